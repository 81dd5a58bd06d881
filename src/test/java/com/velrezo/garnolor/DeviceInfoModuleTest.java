/*
 * Tests DRDeviceInfo, whose methods answer device and app facts through callbacks, or through a
 * promise for the status bar height. Robolectric's ShadowBuild, resources and package manager play
 * the device.
 */
package com.velrezo.garnolor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.facebook.react.bridge.PromiseImpl;
import com.garnolor.android.ReactNative;

import org.junit.Test;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

import java.util.UUID;

public class DeviceInfoModuleTest extends ReactNative {

    @Test
    public void deviceUuidIsStableAndInUuidForm() throws Exception {
        call("DRDeviceInfo", "GetDeviceUUID", answers);
        call("DRDeviceInfo", "GetDeviceUUID", answers);
        // Both calls answer the same string, and it survives a round trip through UUID.fromString
        // unchanged, so it is in canonical form.
        String uuid = (String) answers.next()[0];
        assertEquals(uuid, answers.next()[0]);
        assertEquals(uuid, UUID.fromString(uuid).toString());
    }

    @Test
    public void deviceTypeNamesMakerAndModel() throws Exception {
        ShadowBuild.setManufacturer("Xiaomi");
        ShadowBuild.setModel("MI 9");
        call("DRDeviceInfo", "GetDeviceType", answers);
        String type = (String) answers.next()[0];
        // Only containment is checked, because the type string also carries the Android release.
        assertTrue(type, type.contains("Xiaomi") && type.contains("MI 9"));
    }

    @Test
    public void appVersionIsTheManifestsVersionName() throws Exception {
        call("DRDeviceInfo", "GetAppVersion", answers);
        // 1.0.0 is the versionName from the manifest that Robolectric loads for the test.
        assertEquals("1.0.0", answers.next()[0]);
    }

    @Test
    public void requestSourceIsAndroidAsWritten() throws Exception {
        call("DRDeviceInfo", "GetRequestSource", answers);
        assertEquals(" android", answers.next()[0]);
    }

    @Test
    public void statusBarHeightResolvesTheSystemsHeightInPixels() throws Exception {
        // PromiseImpl resolves through its first callback, so the resolved value lands in answers;
        // null leaves it without a reject callback.
        call("DRDeviceInfo", "getStatusBarHeight", new PromiseImpl(answers, null));
        // The system's status bar is 24dp; Robolectric's default screen is mdpi.
        assertEquals(24, answers.next()[0]);
    }

    @Test
    public void installAppMarketOpensTheMarketOrToastsWhenThereIsNone() throws Exception {
        call("DRDeviceInfo", "getInstallAppMarket");
        Intent intent = shadowOf(application).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=com.garnolor.android", intent.getDataString());

        // checkActivities(true) makes starting an activity that nothing resolves throw, and the
        // module answers that case with a toast.
        shadowOf(application).checkActivities(true);
        call("DRDeviceInfo", "getInstallAppMarket");
        assertEquals("您的手机没有安装Android应用市场", ShadowToast.getTextOfLatestToast());
    }
}
