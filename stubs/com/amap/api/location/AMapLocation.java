package com.amap.api.location;

import android.location.Location;

/**
 * Stand-in for AMap's location result: a fix (error code 0) or a failure (error code 1 and its
 * text). It does no reverse geocoding, so address and street are empty.
 */
public class AMapLocation extends Location {
    private final int errorCode;
    private final String errorInfo;

    AMapLocation(Location fix) {
        super(fix);
        errorCode = 0;
        errorInfo = "success";
    }

    AMapLocation(String errorInfo) {
        super("amap");
        errorCode = 1;
        this.errorInfo = errorInfo;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getAddress() {
        return "";
    }

    public String getStreet() {
        return "";
    }

    /**
     * This stub gives the provider's name as a String, whereas AMap's getLocationType gives an int
     * code.
     */
    public String getLocationType() {
        return getProvider();
    }

    public String getLocationDetail() {
        return errorInfo;
    }
}
