/*
 * Drives the app from start to finish without asserting anything. The ReactNative base builds the
 * modules, then run calls several @ReactMethods in turn. Each print callback writes the module,
 * the method and the arguments it received to standard output.
 */
package com.garnolor.android;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.facebook.react.bridge.Callback;

import org.junit.Test;

import java.util.Arrays;

/**
 * Starts the program: MainApplication, its modules built as React Native builds them, and a few
 * of their methods called as JavaScript calls them, printing what each callback gets.
 * Run it with: mvn test -Dtest=Example
 */
public class Example extends ReactNative {

    @Test
    public void run() throws Exception {
        // The fix must exist before GetNowLoaction is called, or that call has nothing to answer
        // or store.
        setDeviceLocation(116.397, 39.908);
        call("DRDeviceInfo", "GetDeviceUUID", print("DRDeviceInfo.GetDeviceUUID"));
        call("DRDeviceInfo", "GetDeviceType", print("DRDeviceInfo.GetDeviceType"));
        call("DRDeviceInfo", "GetAppVersion", print("DRDeviceInfo.GetAppVersion"));
        call("RNUmengPush", "getDeviceToken", print("RNUmengPush.getDeviceToken"));
        call("GarnolorAction", "GetNowLoaction", print("GarnolorAction.GetNowLoaction"));
        // Idling the main looper lets the work that GetNowLoaction posted finish, so GetLocation
        // then finds a stored, non-zero fix and answers at once.
        shadowOf(Looper.getMainLooper()).idle();
        call("GarnolorAction", "GetLocation", print("GarnolorAction.GetLocation"));
        call("ThirdOAuthModule", "getWXAppIsInstall", print("ThirdOAuthModule.getWXAppIsInstall"));
        call("GetPicturesNative", "getAlbums", print("GetPicturesNative.getAlbums"));
    }

    private static Callback print(String name) {
        // A callback that only prints, so nothing waits on it or checks how often it is invoked.
        return args -> System.out.println(name + " -> " + Arrays.toString(args));
    }
}
