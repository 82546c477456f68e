/*
 * Callback for each Baidu fix from BDLocationUtils; the argument can be null.
 */
package com.cyvavio.ddsccp.location;

import com.baidu.location.BDLocation;

public interface IBDLocationListener {
    public void onLocationChanged(BDLocation bdLocation);
}
