/*
 * Bridges React Native to ShareSDK for sharing and third-party login on QQ, WeChat, WeChat Moments
 * and Sina Weibo, under the module name "ThirdOAuthModule". Sharing builds Platform.ShareParams
 * per channel and passes them to the platform. Login first clears any stored authorization, then
 * requests the user profile, and on completion turns it into JSON for the JS callback. Both flows
 * map a platform name to a TYPE_ constant through getChannelType. Results arrive later in
 * listeners, and errors and cancels only show toasts, so JS hears back only on a successful login.
 */
package com.velrezo.garnolor;

import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.google.gson.Gson;
import com.velrezo.garnolor.Utils.ToastHelp;

import java.util.HashMap;
import java.util.Map;

public class GarnolorAuthOrShare extends ReactContextBaseJavaModule {

    public GarnolorAuthOrShare(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "ThirdOAuthModule";
    }

    /**
     * These serve only as switch keys, so their values just need to be distinct.
     */
    private static final int TYPE_QQ = 0;
    private static final int TYPE_WECHAT = 1;
    private static final int TYPE_WECHATMOMENTS = 2;
    private static final int TYPE_SINA = 3;

    /**
     * Only these four names are mapped; for any other name get returns null, and unboxing that to
     * int throws.
     */
    private int getChannelType(String channelName) {
        // The map is rebuilt on every call.
        Map<String, Integer> map = new HashMap<>();
        map.put(QQ.NAME, TYPE_QQ);
        map.put(Wechat.NAME, TYPE_WECHAT);
        map.put(WechatMoments.NAME, TYPE_WECHATMOMENTS);
        map.put(SinaWeibo.NAME, TYPE_SINA);
        return map.get(channelName);
    }


    //*************************begin分享*******************************

    @ReactMethod
    public void sendWxContentWithTitle(String title, String content, String linkUrl, int inScene, String thumbUrl) {
        String channelName = Wechat.NAME;
        // Only 1 selects Moments; any other value, 0 included, shares to WeChat friends.
        if (inScene == 1) {
            channelName = WechatMoments.NAME;
        }
        onShare(title, content, linkUrl, thumbUrl, channelName);
    }

    @ReactMethod
    public void sendSinaWbContentWithTitle(String title, String content, String linkUrl, String thumbUrl) {
        onShare(title, content, linkUrl, thumbUrl, SinaWeibo.NAME);
    }


    /**
     * 分享
     */
    private void onShare(String title, String content, String linkUrl,String thumbUrl,String channelName) {
        Log.d("SHARE","title:"+title+",content:"+content+",shareUrl:"+linkUrl+",imageUrl:"+thumbUrl);
        Platform.ShareParams sp = new Platform.ShareParams();
        // The image URL is set for every channel.
        sp.setImageUrl(thumbUrl);
        switch (getChannelType(channelName)) {
            // WECHAT falls through into the MOMENTS case, so both send a webpage share with title,
            // text and link.
            case TYPE_WECHAT:
                //微信好友
            case TYPE_WECHATMOMENTS:
                //微信朋友圈
                sp.setTitle(title);
                sp.setText(content);
                sp.setUrl(linkUrl);
                sp.setShareType(Platform.SHARE_WEBPAGE);
                break;
            case TYPE_QQ:
            default:
                // QQ, Sina and any other channel get only plain text with the link glued on, with
                // no separator, title or share type; content "Hi" and link "L" give "HiL".
                sp.setText( content+ linkUrl);
                break;
        }
        Platform platform = ShareSDK.getPlatform(channelName);
        // The listener is replaced on each share, and its callbacks only show toasts, with nothing
        // sent back to JS.
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
                ToastHelp.alert(getReactApplicationContext(), "分享成功");
            }

            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
                ToastHelp.alert(getReactApplicationContext(), "分享错误");
                throwable.printStackTrace();
            }

            @Override
            public void onCancel(Platform platform, int action) {
                ToastHelp.alert(getReactApplicationContext(), "取消分享");
            }
        });

        platform.share(sp);
    }
    //*************************end分享*******************************


    //*************************begin是否安装*******************************

    @ReactMethod
    public void getQQAppIsInstall(Callback callback) {
        // Answers "YES" without checking the device; the other two checks below do the same.
        callback.invoke("YES");
    }

    @ReactMethod
    public void getWXAppIsInstall(Callback callback) {
        callback.invoke("YES");
    }

    @ReactMethod
    public void getSinaWbAppIsInstall(Callback callback) {

        callback.invoke("YES");
    }
    //*************************end是否安装*******************************

    //*************************begin登录*******************************

    @ReactMethod
    public void goToQQOAuth(Callback callback) {
        authLogin(QQ.NAME, callback);
    }

    @ReactMethod
    public void goToWeiXinOAuth(Callback callback) {
        authLogin(Wechat.NAME, callback);
    }

    @ReactMethod
    public void goToSinaWBOAuth(Callback callback) {
        authLogin(SinaWeibo.NAME, callback);
    }

    /**
     * 第三方登录
     */
    private void authLogin(String channelName, final Callback callback) {
        final Platform platform = ShareSDK.getPlatform(channelName);
        // A still-valid authorization is removed first, so each login authorizes again rather than
        // reusing the stored account.
        if (platform.isAuthValid()) {
            platform.removeAccount(true);
        }
        platform.SSOSetting(false);
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                PlatformDb platDB = platform.getDb();

                // Uses the enclosing method's channelName; Sina and any unmapped channel go to
                // onSinaAuth.
                switch (getChannelType(channelName)) {
                    case TYPE_QQ:
                        onQQAuth(platDB, hashMap, callback);
                        break;

                    case TYPE_WECHAT:
                        onWechatAuth(platDB, hashMap, callback);
                        break;

                    case TYPE_SINA:
                    default:
                        onSinaAuth(platDB, hashMap, callback);
                        break;
                }
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                ToastHelp.alert(getReactApplicationContext(), "授权失败");
                Log.d("SHARESDK","授权失败");
                throwable.printStackTrace();
            }

            @Override
            public void onCancel(Platform platform, int i) {
                ToastHelp.alert(getReactApplicationContext(), "取消授权");
            }
        });

        // Requests the current user's profile, authorizing first when needed; the profile arrives
        // in onComplete above.
        platform.showUser(null);
    }

    /**
     * QQ授权回调
     */
    private void onQQAuth(PlatformDb platDB, HashMap<String, Object> hashMap, Callback callback) {
        AccountQQCommand qq = new AccountQQCommand();
        // The id and nickname come from the platform's stored account, and the remaining fields
        // come from the profile map.
        qq.setOpenid(platDB.getUserId());
        qq.setNickname(platDB.getUserName());
        qq.setGender(hashMap.get("gender").toString());
        qq.setFigureurl(hashMap.get("figureurl").toString());
        qq.setFigureurl_1(hashMap.get("figureurl_1").toString());
        qq.setFigureurl_2(hashMap.get("figureurl_2").toString());
        qq.setFigureurl_qq_1(hashMap.get("figureurl_qq_1").toString());
        qq.setFigureurl_qq_2(hashMap.get("figureurl_qq_2").toString());

        // Gson serializes the object's fields by name, and that JSON string is what JS receives.
        callback.invoke(new Gson().toJson(qq));
    }

    /**
     * 微信授权回调
     */
    private void onWechatAuth(PlatformDb platDB, HashMap<String, Object> hashMap, Callback callback) {
        AccountWxCommand wx = new AccountWxCommand();
        wx.setOpenid(hashMap.get("openid").toString());
        wx.setNickname(hashMap.get("nickname").toString());
        // Sex is cast to Integer, while every other field is converted with toString.
        wx.setSex((Integer) hashMap.get("sex"));
        wx.setProvince(hashMap.get("province").toString());
        wx.setCity(hashMap.get("city").toString());
        wx.setCountry(hashMap.get("country").toString());
        wx.setHeadimgurl(hashMap.get("headimgurl").toString());
        wx.setUnionid(hashMap.get("unionid").toString());

        callback.invoke(new Gson().toJson(wx));
    }

    /**
     * 新浪授权回调
     */
    private void onSinaAuth(PlatformDb platDB, HashMap<String, Object> hashMap, Callback callback) {
        // Sina's raw profile map is passed through unchanged as JSON.
        callback.invoke(new Gson().toJson(hashMap));
    }
    //*************************end登录*******************************
}
