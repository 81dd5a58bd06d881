/*
 * Starts an Alipay or WeChat payment from one JavaScript call, chosen by method code: 3 for
 * Alipay, 4 for WeChat. pay stores the JavaScript callback in a static field before dispatching.
 * The Alipay path invokes that callback from a worker thread with "success" or "err". The WeChat
 * path only sends the request and does not invoke the callback in this class. Missing apps, empty
 * data and unparsable JSON are reported with a toast instead of the callback.
 */
package com.garnolor.android;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.velrezo.garnolor.Utils.ToastHelp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import org.json.JSONObject;

public class PayModule extends ReactContextBaseJavaModule {
    /**
     * Passed both to createWXAPI and to registerApp in wxPay.
     */
    public static String WX_APP_ID = "YOUR_WX_APP_ID";
    /**
     * Holds only the latest pay callback, because each pay call overwrites it, so an earlier
     * request's callback can no longer be answered through this field.
     */
    public static Callback callback = null;

    public PayModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "DRPay";
    }

    @ReactMethod
    public void pay(final String payData, int paymentMethod, Callback paymentCallback) {
        callback = paymentCallback;
        if (TextUtils.isEmpty(payData)) {
            ToastHelp.alert(getReactApplicationContext(), "支付失败,参数为空");
        } else {
            // Any code other than 3 or 4 does nothing and never invokes the callback.
            if (paymentMethod == 3) {
                aliPay(payData);
            }
            else if (paymentMethod == 4) {
                wxPay(payData);
            }
        }
    }

    public void wxPay(String wxPayData) {
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(getReactApplicationContext(), WX_APP_ID);
        iwxapi.registerApp(WX_APP_ID);
        boolean isSupported = iwxapi.isWXAppInstalled();
        if (!isSupported) {
            Log.d("DRPAY", "找不到微信应用，请安装最新版微信");
            ToastHelp.alert(getReactApplicationContext(),"找不到微信应用，请安装最新版微信");
        } else {
            Log.d("DRPAY", "微信支付");
            Log.d("DRPAY", "wxPayData:" + wxPayData);
            ToastHelp.alert(getReactApplicationContext(),"微信支付");
            try {
                JSONObject json = new JSONObject(wxPayData);
                // A retcode key marks an error payload. Otherwise all seven keys must be present,
                // because getString throws on a missing key and control lands in the catch below.
                if(null != json && !json.has("retcode" )){
                    PayReq req = new PayReq();
                    req.appId 			= json.getString("appId");
                    req.partnerId 	= json.getString("partnerId");
                    req.prepayId 	= json.getString("prepayId");
                    req.nonceStr 	= json.getString("nonceStr");
                    req.timeStamp 	= json.getString("timeStamp");
                    // The JSON key is package, stored in packageValue because package is a Java
                    // keyword.
                    req.packageValue = json.getString("package");
                    req.sign 		= json.getString("sign");
                    req.extData 		= "app data"; // optional
                    // sendReq only hands the request to WeChat; no result comes back through this
                    // method.
                    iwxapi.sendReq(req);
                }else{
                    Log.d("DRPAY", "微信支付失败,参数解析错误");
                    ToastHelp.alert(getReactApplicationContext(), "微信支付失败,参数错误");
                }
            } catch(Exception e){
                Log.d("DRPAY", "微信支付失败 Exception");
                ToastHelp.alert(getReactApplicationContext(),"微信支付失败,参数解析错误");
            }
        }
    }

    public void aliPay(final String aliPayData) {
        Log.d("DRPAY", "aliPayData:" + aliPayData);
        boolean isSupported = checkAliPayInstalled(getReactApplicationContext());
        if (!isSupported) {
            Log.d("DRPAY", "找不到支付宝应用，请安装最新版支付宝");
            ToastHelp.alert(getReactApplicationContext(),"找不到支付宝应用，请安装最新版支付宝");
        } else {
            Log.d("DRPAY", "支付宝支付");
            ToastHelp.alert(getReactApplicationContext(),"支付宝支付");
            try {
                Runnable payRunnable = new Runnable() {

                    @Override
                    public void run() {
                        // payV2 blocks until the payment flow finishes, which is why this body
                        // runs on its own thread.
                        PayTask alipay = new PayTask(getCurrentActivity());
                        Map<String, String> result = alipay.payV2(aliPayData, true);
                        Log.d("DRPAY", result.get("resultStatus"));
                        Log.i("DRPAY", result.toString());
                        // Only resultStatus "9000" counts as success; any other status, or a
                        // missing one, reports "err".
                        if (TextUtils.equals(result.get("resultStatus"), "9000")) {
                            Log.d("DRPAY", "支付宝支付成功");
                            callback.invoke("success","支付宝支付成功");
                        } else {
                            Log.d("DRPAY", "支付宝支付失败");
                            callback.invoke("err","支付宝支付失败");
                        }
                    }
                };

                // 必须异步调用
                Thread payThread = new Thread(payRunnable);
                payThread.start();
            } catch (Exception e) {
                Log.d("DRPAY", "支付宝支付失败 Exception");
                ToastHelp.alert(getReactApplicationContext(), "支付宝支付失败");
            }
        }
    }

    /**
     * Installation is detected by asking the package manager whether any activity resolves the
     * alipays: scheme, not by looking up a package name.
     */
    public static boolean checkAliPayInstalled(Context context) {
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        return componentName != null;
    }
}
