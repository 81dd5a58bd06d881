package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for AMap's location client: the location service and the device's positioning can't
 * be had here. startLocation answers one fix, on the main looper, from the device's own
 * LocationManager: the newest last known location of its enabled providers (a mock one only with
 * setMockEnable(true)); when the device knows none, a non-zero error code and text.
 */
public class AMapLocationClient {
    private final Context context;
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    /**
     * Each call posts a single fix, whatever the options say, whereas AMap's client keeps
     * reporting until stopLocation unless set to locate once.
     */
    public void startLocation() {
        started = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (started) {
                listener.onLocationChanged(locate());
            }
        });
    }

    public void stopLocation() {
        started = false;
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private AMapLocation locate() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location newest = null;
        try {
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (option.mockEnable || !location.isFromMockProvider())
                        && (newest == null || location.getTime() > newest.getTime())) {
                    newest = location;
                }
            }
        } catch (SecurityException e) {
            return new AMapLocation(e.getMessage());
        }
        return newest == null ? new AMapLocation("no location known") : new AMapLocation(newest);
    }
}
