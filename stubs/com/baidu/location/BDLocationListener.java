// Stand-in for Baidu's location SDK, handing on to the platform's LocationManager.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
