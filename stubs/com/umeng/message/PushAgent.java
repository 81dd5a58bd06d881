package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.umeng.message.entity.UMessage;

import java.util.UUID;

/**
 * Stand-in for the push service's client, which can't be reached here. register gives this
 * install a device token, made once and kept in its preferences, and answers on the main looper.
 * deliverMessage and clickNotification are the service's side: they hand a pushed message or a
 * tapped notification to the handlers that the app set.
 */
public class PushAgent {
    private static PushAgent instance;

    private final Context context;
    private UmengMessageHandler messageHandler;
    private UmengNotificationClickHandler notificationClickHandler;

    private PushAgent(Context context) {
        this.context = context;
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * The token is made on the device and the answer is always success, whereas the push service
     * issues tokens from its servers and can report failure.
     */
    public void register(final IUmengRegisterCallback callback) {
        SharedPreferences preferences = context.getSharedPreferences("umeng_push", Context.MODE_PRIVATE);
        String token = preferences.getString("device_token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            preferences.edit().putString("device_token", token).apply();
        }
        final String deviceToken = token;
        new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(deviceToken));
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        notificationClickHandler = handler;
    }

    public void deliverMessage(String custom) {
        messageHandler.dealWithCustomMessage(context, new UMessage(custom));
    }

    public void clickNotification(String custom) {
        notificationClickHandler.dealWithCustomAction(context, new UMessage(custom));
    }
}
