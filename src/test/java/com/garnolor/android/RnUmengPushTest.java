/*
 * Tests the RNUmengPush module together with the push handlers that MainApplication installs,
 * using PushAgent's deliverMessage and clickNotification to play the push service. A received
 * message becomes a JavaScript device event only when the context reports a running JavaScript
 * instance. RunningContext simulates this by sending every emitted event to answers.
 */
package com.garnolor.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.TextUtils;

import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.umeng.message.PushAgent;

import org.junit.Test;

public class RnUmengPushTest extends ReactNative {
    private final PushAgent pushService = PushAgent.getInstance(application);

    @Test
    public void deviceTokenIsTheOneThePushServiceGave() throws Exception {
        call("RNUmengPush", "getDeviceToken", answers);
        // Only non-emptiness is checked, because the token comes from the registration in
        // MainApplication.onCreate.
        assertFalse(TextUtils.isEmpty((String) answers.next()[0]));
    }

    @Test
    public void tappedNotificationReachesTheLaunchCallback() throws Exception {
        // The callback must be registered before the tap for the notification's custom payload to
        // reach it.
        call("RNUmengPush", "getLunchRemoteNotifation", answers);
        pushService.clickNotification("{\"page\":\"order\",\"id\":\"42\"}");
        assertEquals("{\"page\":\"order\",\"id\":\"42\"}", answers.next()[0]);
        // A JavaScript callback may be invoked only once.
        pushService.clickNotification("{\"page\":\"order\",\"id\":\"43\"}");
        assertTrue(answers.isEmpty());
    }

    /** A context whose JavaScript instance runs: it hands emitted device events to answers. */
    private class RunningContext extends ReactApplicationContext {
        RunningContext() {
            super(application);
        }

        @Override
        public boolean hasActiveCatalystInstance() {
            return true;
        }

        @Override
        @SuppressWarnings("unchecked")
        public <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface) {
            // The emitter's emit(eventName, data) fits Callback.invoke's varargs, so the event
            // name and its payload arrive together as one answer.
            return (T) (DeviceEventManagerModule.RCTDeviceEventEmitter) answers::invoke;
        }
    }

    @Test
    public void receivedMessageIsEmittedOnlyWhileJavaScriptRuns() throws Exception {
        pushService.deliverMessage("新订单");
        assertTrue(answers.isEmpty());

        // Starting again with the running context rebuilds the modules, so they emit through it.
        start(new RunningContext());
        pushService.deliverMessage("新订单");
        assertArrayEquals(new Object[]{"garnolor-Upush", "新订单"}, answers.next());
    }
}
