/*
 * Tests the DRPay module's pay method, where type 3 selects Alipay and 4 selects WeChat. Whether
 * each app is present is set through Robolectric's package manager, and outcomes are read from
 * toasts, started intents and the callback. PayTask's paid flag outlives a test, so unpaid clears
 * it after each one. WeChat's result comes back through WXPayEntryActivity, which passes the SDK's
 * response to the callback given to the latest pay call.
 */
package com.garnolor.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;

import com.alipay.sdk.app.PayTask;
import com.garnolor.android.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class PayModuleTest extends ReactNative {
    /**
     * The object is left without its closing brace. Tests finish it either with a sign field,
     * giving a complete order, or with only a brace, giving an order that lacks sign.
     */
    private static final String ORDER = "{\"appId\":\"wx1\",\"partnerId\":\"p1\",\"prepayId\":\"pre1\","
            + "\"nonceStr\":\"n1\",\"timeStamp\":\"1700000000\",\"package\":\"Sign=WXPay\"";

    @After
    public void unpaid() {
        PayTask.answerPaidForTest(false);
    }

    private void installWechat() {
        // WeChat counts as present once a package named com.tencent.mm is installed.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(application.getPackageManager()).installPackage(wechat);
    }

    private Intent wechatResult(int errCode) {
        // The SDK's response bundle, carrying the pay command type and the given error code, as
        // the entry activity receives it.
        return new Intent(application, WXPayEntryActivity.class)
                .putExtras(new BaseResp(ConstantsAPI.COMMAND_PAY_BY_WX, errCode).toBundle());
    }

    @Test
    public void emptyPayDataToastsAndNeverAnswers() throws Exception {
        // An empty order only shows a toast and never calls back.
        call("DRPay", "pay", "", 3, answers);
        assertEquals("支付失败,参数为空", ShadowToast.getTextOfLatestToast());
        assertTrue(answers.isEmpty());
    }

    @Test
    public void alipayNeedsTheAppThenAnswersErrUnpaidAndSuccessPaid() throws Exception {
        call("DRPay", "pay", "order", 3, answers);
        assertEquals("找不到支付宝应用，请安装最新版支付宝", ShadowToast.getTextOfLatestToast());

        ResolveInfo alipay = new ResolveInfo();
        alipay.activityInfo = new ActivityInfo();
        alipay.activityInfo.packageName = "com.eg.android.AlipayGphone";
        alipay.activityInfo.name = "Entry";
        // Once an activity resolves that URI, pay runs and answers err until PayTask is switched
        // to answer paid.
        shadowOf(application.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("alipays://platformapi/startApp")), alipay);
        call("DRPay", "pay", "order", 3, answers);
        assertArrayEquals(new Object[]{"err", "支付宝支付失败"}, answers.next());

        PayTask.answerPaidForTest(true);
        call("DRPay", "pay", "order", 3, answers);
        assertArrayEquals(new Object[]{"success", "支付宝支付成功"}, answers.next());
    }

    @Test
    public void wechatPayNeedsTheApp() throws Exception {
        // WeChat is not installed in this test, so even a complete order only shows a toast.
        call("DRPay", "pay", ORDER + ",\"sign\":\"s1\"}", 4, answers);
        assertEquals("找不到微信应用，请安装最新版微信", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wechatPayHandsTheOrderToWechat() throws Exception {
        installWechat();
        call("DRPay", "pay", ORDER + ",\"sign\":\"s1\"}", 4, answers);
        // The request goes to the WeChat package with each order field in the SDK's payreq extras;
        // for example, appId wx1 becomes _wxapi_payreq_appid.
        Intent request = shadowOf(application).getNextStartedActivity();
        assertEquals("com.tencent.mm", request.getPackage());
        Bundle order = request.getExtras();
        assertEquals("wx1", order.getString("_wxapi_payreq_appid"));
        assertEquals("p1", order.getString("_wxapi_payreq_partnerid"));
        assertEquals("pre1", order.getString("_wxapi_payreq_prepayid"));
        assertEquals("n1", order.getString("_wxapi_payreq_noncestr"));
        assertEquals("1700000000", order.getString("_wxapi_payreq_timestamp"));
        assertEquals("Sign=WXPay", order.getString("_wxapi_payreq_packagevalue"));
        assertEquals("s1", order.getString("_wxapi_payreq_sign"));
    }

    @Test
    public void wechatPayRejectsAnErrorAnswerOrAnIncompleteOrder() throws Exception {
        installWechat();
        // A retcode field marks the order as an error answer. The next order lacks sign and fails
        // to parse, and each failure shows its own toast.
        call("DRPay", "pay", "{\"retcode\":-1}", 4, answers);
        assertEquals("微信支付失败,参数错误", ShadowToast.getTextOfLatestToast());
        call("DRPay", "pay", ORDER + "}", 4, answers);
        assertEquals("微信支付失败,参数解析错误", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(application).getNextStartedActivity());
    }

    @Test
    public void wechatsPayResultReachesTheCallback() throws Exception {
        // WeChat is not installed here and pay only shows a toast, yet the callback passed here
        // still receives the result, so pay keeps the callback before it checks for the app.
        call("DRPay", "pay", ORDER + ",\"sign\":\"s1\"}", 4, answers);
        ActivityController<WXPayEntryActivity> entry =
                Robolectric.buildActivity(WXPayEntryActivity.class, wechatResult(0)).create();
        // errCode 0 answers success together with the code, and the entry activity finishes
        // itself.
        assertArrayEquals(new Object[]{"success", 0}, answers.next());
        assertTrue(entry.get().isFinishing());

        // newIntent delivers later results to the same activity: -2 answers the cancel message and
        // -1 the failure message, both as err.
        entry.newIntent(wechatResult(-2));
        assertArrayEquals(new Object[]{"err", "取消微信支付"}, answers.next());
        entry.newIntent(wechatResult(-1));
        assertArrayEquals(new Object[]{"err", "微信支付失败"}, answers.next());
    }
}
