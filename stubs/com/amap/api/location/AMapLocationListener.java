package com.amap.api.location;

/** Stand-in for AMap's listener of location results. */
public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
