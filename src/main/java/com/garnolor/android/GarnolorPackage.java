/*
 * Gives React Native the six native modules this app adds, all built on the same
 * ReactApplicationContext, and no view managers. MainApplication's host lists this package after
 * MainReactPackage, and the ReactNative test base reads that same list to build the modules that
 * the tests call.
 */
package com.garnolor.android;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.velrezo.garnolor.DeviceInfoModule;
import com.velrezo.garnolor.GarnolorAuthOrShare;
import com.velrezo.garnolor.GetPicturesModule;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Registers this project's native modules with React Native.
 */
public class GarnolorPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // A new set of modules is built on every call. Each module is registered under the name
        // its getName returns, and in the test base a later module with the same name replaces an
        // earlier one.
        return Arrays.<NativeModule>asList(
                new Garnolor(reactContext),
                new PayModule(reactContext),
                new RnUmengPush(reactContext),
                new DeviceInfoModule(reactContext),
                new GarnolorAuthOrShare(reactContext),
                new GetPicturesModule(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
