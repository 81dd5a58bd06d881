package com.amap.api.location;

/**
 * Stand-in for AMap's location options. The stand-in client always answers one fix from the last
 * known locations, with no Wi-Fi scan, so only setMockEnable changes what it does.
 */
public class AMapLocationClientOption {
    boolean mockEnable;

    public enum AMapLocationMode {
        Battery_Saving
    }

    public void setLocationMode(AMapLocationMode mode) {
    }

    public void setOnceLocation(boolean once) {
    }

    public void setOnceLocationLatest(boolean latest) {
    }

    public void setWifiActiveScan(boolean scan) {
    }

    public void setMockEnable(boolean mockEnable) {
        this.mockEnable = mockEnable;
    }
}
