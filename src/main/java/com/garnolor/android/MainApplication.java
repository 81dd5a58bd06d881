/*
 * Sets up the app process. It provides a React Native host that serves MainReactPackage and
 * GarnolorPackage, and on create it registers with the Umeng push agent. The static fields lng,
 * lat and deviceToken are state for the whole process: modules read them, and a location call
 * writes lng and lat. deviceToken stays null until the registration callback's onSuccess runs, so
 * a caller early in start-up can see null. Received custom messages and tapped notifications are
 * handed to RnUmengPush's static methods.
 */
package com.garnolor.android;

import android.app.Application;
import android.content.Context;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.shell.MainReactPackage;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import java.util.Arrays;
import java.util.List;

public class MainApplication extends Application implements ReactApplication {
    /**
     * The last location fix, longitude and latitude; 0 until one is stored.
     */
    public static double lng, lat;
    /**
     * The token the push service gave this install.
     */
    public static String deviceToken;

    private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
        @Override
        public boolean getUseDeveloperSupport() {
            // With developer support off, React Native loads the packaged JavaScript bundle and
            // shows no developer menu.
            return false;
        }

        @Override
        protected List<ReactPackage> getPackages() {
            // The ReactNative test base calls this protected method by reflection to build the
            // same modules, so its name and signature must stay as they are.
            return Arrays.<ReactPackage>asList(
                    new MainReactPackage(),
                    new GarnolorPackage());
        }
    };

    @Override
    public ReactNativeHost getReactNativeHost() {
        return mReactNativeHost;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        PushAgent pushAgent = PushAgent.getInstance(this);
        pushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String token) {
                // Only the success path stores anything; otherwise deviceToken keeps its previous
                // value.
                deviceToken = token;
            }
        });
        // A received message goes to JavaScript as an event, a tapped notification to the
        // launch-notification callback.
        pushAgent.setMessageHandler(new UmengMessageHandler() {
            @Override
            public void dealWithCustomMessage(Context context, UMessage msg) {
                RnUmengPush.Emitter(msg.custom);
            }
        });
        pushAgent.setNotificationClickHandler(new UmengNotificationClickHandler() {
            @Override
            public void dealWithCustomAction(Context context, UMessage msg) {
                RnUmengPush.send(msg.custom);
            }
        });
    }
}
