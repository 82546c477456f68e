// Stand-in for Baidu's location SDK, handing on to the platform's LocationManager.
// Only the scan span and the GPS choice change what the platform is asked; the rest has no
// counterpart there.
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode {
        Hight_Accuracy
    }

    int scanSpan = 0;
    boolean openGps = false;

    public void setLocationMode(LocationMode mode) {
    }

    /** The interval between fixes in ms. */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    /** GPS when true, else the network provider. */
    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setCoorType(String coorType) {
    }

    public void setIgnoreKillProcess(boolean ignoreKillProcess) {
    }

    public void disableCache(boolean disableCache) {
    }
}
