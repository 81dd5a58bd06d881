/*
 * Passes the push device token and incoming push messages to JavaScript. Static fields let
 * non-React code call send and Emitter. The constructor stores the context that Emitter uses. send
 * answers a one-time callback, and Emitter broadcasts a garnolor-Upush event.
 */
package com.garnolor.android;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.modules.core.DeviceEventManagerModule;

public class RnUmengPush extends ReactContextBaseJavaModule {
    public static ReactApplicationContext rContext = null;
    public static Callback messageCallback = null;

    public RnUmengPush(ReactApplicationContext reactContext) {
        super(reactContext);
        rContext = reactContext;
    }

    @Override
    public String getName() {
        return "RNUmengPush";
    }

    @ReactMethod
    public void getDeviceToken(Callback callback){
        // Returns MainApplication.deviceToken as it is at the moment of the call.
        callback.invoke(MainApplication.deviceToken);
    }

    @ReactMethod
    public void getLunchRemoteNotifation(Callback callback){
        // Held until send delivers a message, then cleared: a callback may be invoked only once.
        messageCallback = callback;
    }

    public static void send(String message){
        if (messageCallback!=null){
            messageCallback.invoke(message);
            messageCallback = null;
        }
    }

    public static void Emitter(String message){
        // Without an active JavaScript instance the message is dropped rather than queued.
        if(rContext.hasActiveCatalystInstance()){
            rContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("garnolor-Upush", message);
        }
    }

}
