/*
 * Exposes device and app facts to React Native under the module name "DRDeviceInfo". Most calls
 * answer through a callback with values from Utils, and the status bar height comes back through a
 * promise. It also opens the app's page in an installed app store.
 */
package com.velrezo.garnolor;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.velrezo.garnolor.Utils.Utils;

public class DeviceInfoModule extends ReactContextBaseJavaModule {


    public DeviceInfoModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "DRDeviceInfo";
    }

    @ReactMethod
    public void GetDeviceUUID(Callback callback) {
        callback.invoke(Utils.getUUID());
    }

    @ReactMethod
    public void GetDeviceType(Callback callback) {
        callback.invoke(Utils.getDeviceType());
    }

    @ReactMethod
    public void GetAppVersion(Callback callback) {
        callback.invoke(Utils.getAppVersion(this.getReactApplicationContext()));
    }

    @ReactMethod
    public void GetRequestSource(Callback callback){
        // A fixed string with a leading space, returned as is.
        callback.invoke(" android");
    }

    @ReactMethod
    public void getStatusBarHeight(Promise promise){
        // The promise is only resolved; this method has no rejection path.
        promise.resolve(Utils.getStatusBarHeight(this.getReactApplicationContext()));
    }

    @ReactMethod
    public void getInstallAppMarket() {
        try {
            Uri uri = Uri.parse("market://details?id=" + this.getReactApplicationContext().getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // Needed because the activity is started from the application context rather than from
            // an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.getReactApplicationContext().startActivity(intent);
        } catch (Exception e) { // 市场不存在时的异常处理
            // When no app handles the URI, startActivity throws and the user gets this short toast
            // instead.
            Toast.makeText(
                    this.getReactApplicationContext(),
                    "您的手机没有安装Android应用市场", Toast.LENGTH_SHORT)
                    .show();
            e.printStackTrace();
        }
    }
}
