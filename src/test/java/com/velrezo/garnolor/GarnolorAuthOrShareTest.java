/*
 * Tests ThirdOAuthModule's sharing and sign-in against ShareSDK platforms whose shared parameters
 * and held accounts the test can set and read. Sign-in answers are JSON strings, which the test
 * parses back with Gson. QQ and WeChat answers are reduced to the eight fields of AccountQQCommand
 * and AccountWxCommand, while Sina Weibo's answer is passed through whole.
 */
package com.velrezo.garnolor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garnolor.android.ReactNative;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class GarnolorAuthOrShareTest extends ReactNative {

    /** An answer of the sign-in service in which each key's value is the key with a suffix. */
    private static HashMap<String, Object> answer(String... keys) {
        // For example, answer("gender") maps gender to gender-value, so each checked field shows
        // which key it came from.
        HashMap<String, Object> answer = new HashMap<>();
        for (String key : keys) {
            answer.put(key, key + "-value");
        }
        return answer;
    }

    private JsonObject nextAccount() throws Exception {
        // The account arrives as the callback's first argument, a JSON string.
        return new Gson().fromJson((String) answers.next()[0], JsonObject.class);
    }

    @Test
    public void wechatShareIsAWebpageToFriendsOrMoments() throws Exception {
        // Scene 0 shares to the Wechat platform, and 1, below, to WechatMoments.
        call("ThirdOAuthModule", "sendWxContentWithTitle", "标题", "内容", "https://a.example/x", 0, "https://a.example/t.png");
        Platform.ShareParams shared = ShareSDK.getPlatform(Wechat.NAME).getShared();
        assertEquals("标题", shared.get("title"));
        assertEquals("内容", shared.get("text"));
        assertEquals("https://a.example/x", shared.get("url"));
        assertEquals("https://a.example/t.png", shared.get("imageUrl"));
        assertEquals(Platform.SHARE_WEBPAGE, shared.get("shareType"));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

        // An empty image URL is accepted; only the title is checked for this share.
        call("ThirdOAuthModule", "sendWxContentWithTitle", "朋友圈", "内容", "https://a.example/x", 1, "");
        assertEquals("朋友圈", ShareSDK.getPlatform(WechatMoments.NAME).getShared().get("title"));
    }

    @Test
    public void sinaShareIsTheTextWithTheLinkAndTheImage() throws Exception {
        call("ThirdOAuthModule", "sendSinaWbContentWithTitle", "标题", "内容", "https://a.example/x", "https://a.example/t.png");
        Platform.ShareParams shared = ShareSDK.getPlatform(SinaWeibo.NAME).getShared();
        // The link is appended to the text with no separator, and no title is set for Weibo.
        assertEquals("内容https://a.example/x", shared.get("text"));
        assertEquals("https://a.example/t.png", shared.get("imageUrl"));
        assertFalse(shared.containsKey("title"));
    }

    @Test
    public void qqLoginAnswersTheStoredAccountAndTheRestOfTheAnswer() throws Exception {
        // The held user id and name become openid and nickname, so the answer's own nickname-value
        // is not used. The other six fields come from the answer.
        ShareSDK.getPlatform(QQ.NAME).holdAccountForTest("qq-openid", "小明", answer("nickname", "gender",
                "figureurl", "figureurl_1", "figureurl_2", "figureurl_qq_1", "figureurl_qq_2"));
        call("ThirdOAuthModule", "goToQQOAuth", answers);
        JsonObject account = nextAccount();
        assertEquals("qq-openid", account.get("openid").getAsString());
        assertEquals("小明", account.get("nickname").getAsString());
        assertEquals("gender-value", account.get("gender").getAsString());
        assertEquals("figureurl_qq_2-value", account.get("figureurl_qq_2").getAsString());
        // Exactly eight keys, so nothing beyond AccountQQCommand's fields reaches the JSON.
        assertEquals(8, account.size());
    }

    @Test
    public void wechatLoginAnswersTheAccountFromTheAnswer() throws Exception {
        HashMap<String, Object> answer = answer("openid", "nickname", "province", "city", "country", "headimgurl", "unionid");
        // sex is a number in the answer and stays a number in the JSON.
        answer.put("sex", 2);
        ShareSDK.getPlatform(Wechat.NAME).holdAccountForTest("wx-user", "小红", answer);
        call("ThirdOAuthModule", "goToWeiXinOAuth", answers);
        JsonObject account = nextAccount();
        // Unlike QQ, openid comes from the answer, not from the held user id wx-user.
        assertEquals("openid-value", account.get("openid").getAsString());
        assertEquals(2, account.get("sex").getAsInt());
        assertEquals("unionid-value", account.get("unionid").getAsString());
        assertEquals(8, account.size());
    }

    @Test
    public void sinaLoginAnswersTheWholeAnswer() throws Exception {
        ShareSDK.getPlatform(SinaWeibo.NAME).holdAccountForTest("123", "微博用户", answer("idstr", "screen_name"));
        call("ThirdOAuthModule", "goToSinaWBOAuth", answers);
        // Compared as JSON trees, so key order does not matter.
        assertEquals(new Gson().toJsonTree(answer("idstr", "screen_name")), nextAccount());
    }

    @Test
    public void loginDropsTheStoredAuthorizationFirstAndFailsWithNoAccount() throws Exception {
        Platform sina = ShareSDK.getPlatform(SinaWeibo.NAME);
        // An account with an empty answer still counts as a sign-in, and the authorization stays
        // valid afterwards.
        sina.holdAccountForTest("123", "微博用户", answer());
        call("ThirdOAuthModule", "goToSinaWBOAuth", answers);
        answers.next();
        assertTrue(sina.isAuthValid());

        // With nothing held, sign-in fails: the stored authorization was removed before the
        // attempt, nothing is answered, and a toast reports the failure.
        sina.holdAccountForTest(null, null, null);
        call("ThirdOAuthModule", "goToSinaWBOAuth", answers);
        assertFalse(sina.isAuthValid());
        assertTrue(answers.isEmpty());
        assertEquals("授权失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void appsCountAsInstalled() throws Exception {
        call("ThirdOAuthModule", "getQQAppIsInstall", answers);
        call("ThirdOAuthModule", "getWXAppIsInstall", answers);
        call("ThirdOAuthModule", "getSinaWbAppIsInstall", answers);
        for (int i = 0; i < 3; i++) {
            // The answers come in call order, QQ, WeChat and Sina Weibo, and each is YES.
            assertEquals("YES", answers.next()[0]);
        }
    }
}
