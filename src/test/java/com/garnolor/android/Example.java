package com.garnolor.android;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.facebook.react.bridge.Callback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/**
 * Starts the program: MainApplication under Robolectric, its modules built as React Native builds
 * them, and a few of their methods called as JavaScript calls them, printing what each callback
 * gets. Run it with: mvn test -Dtest=Example
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

    @Test
    public void run() throws Exception {
        ReactNative reactNative = new ReactNative();
        // The device has a location fix: Beijing.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLongitude(116.397);
        fix.setLatitude(39.908);
        fix.setTime(System.currentTimeMillis());
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        reactNative.call("DRDeviceInfo", "GetDeviceUUID", print("DRDeviceInfo.GetDeviceUUID"));
        reactNative.call("DRDeviceInfo", "GetDeviceType", print("DRDeviceInfo.GetDeviceType"));
        reactNative.call("DRDeviceInfo", "GetAppVersion", print("DRDeviceInfo.GetAppVersion"));
        reactNative.call("RNUmengPush", "getDeviceToken", print("RNUmengPush.getDeviceToken"));
        reactNative.call("GarnolorAction", "GetNowLoaction", print("GarnolorAction.GetNowLoaction"));
        shadowOf(Looper.getMainLooper()).idle();
        reactNative.call("GarnolorAction", "GetLocation", print("GarnolorAction.GetLocation"));
        reactNative.call("ThirdOAuthModule", "getWXAppIsInstall", print("ThirdOAuthModule.getWXAppIsInstall"));
        reactNative.call("GetPicturesNative", "getAlbums", print("GetPicturesNative.getAlbums"));
    }

    private static Callback print(String name) {
        return args -> System.out.println(name + " -> " + Arrays.toString(args));
    }
}
