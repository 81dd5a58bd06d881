package com.tencent.mm.opensdk.openapi;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * Stand-in for the WeChat SDK, the door to the WeChat app and WeChat Pay, neither of which runs
 * here. WeChat counts as installed when its package is; sendReq hands the request to that app and
 * never pays by itself; handleIntent reads the response that the app put into the intent.
 */
public class WXAPIFactory {
    private static final String WECHAT_PACKAGE = "com.tencent.mm";

    /**
     * The appId argument is ignored here, whereas the WeChat SDK keeps it as the app's id;
     * requests carry only the id that registerApp was given.
     */
    public static IWXAPI createWXAPI(final Context context, final String appId) {
        return new IWXAPI() {
            private String registeredAppId;

            @Override
            public boolean registerApp(String id) {
                registeredAppId = id;
                return true;
            }

            @Override
            public boolean isWXAppInstalled() {
                try {
                    context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            @Override
            public boolean sendReq(BaseReq req) {
                if (registeredAppId == null || !isWXAppInstalled()) {
                    return false;
                }
                Bundle bundle = new Bundle();
                req.toBundle(bundle);
                bundle.putString("_wxapi_appid", registeredAppId);
                Intent intent = new Intent().setPackage(WECHAT_PACKAGE).putExtras(bundle)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    context.startActivity(intent);
                    return true;
                } catch (ActivityNotFoundException e) {
                    return false;
                }
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                BaseResp resp = BaseResp.fromBundle(intent.getExtras());
                if (resp == null) {
                    return false;
                }
                handler.onResp(resp);
                return true;
            }
        };
    }
}
