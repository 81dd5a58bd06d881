package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.UUID;

/**
 * Stand-in for one ShareSDK platform, a share and sign-in service that can't be reached here.
 * share keeps what was shared and reports completion. showUser signs in to the account that the
 * service holds for the platform, which only a test's own call to holdAccountForTest sets, and
 * answers it; with none held it reports an error. The authorization is kept in the PlatformDb.
 */
public class Platform {
    public static final int SHARE_WEBPAGE = 4;
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;
    private ShareParams shared;
    private String heldUserId;
    private String heldUserName;
    private HashMap<String, Object> heldAnswer;

    Platform() {
    }

    public static class ShareParams extends HashMap<String, Object> {
        public void setTitle(String title) {
            put("title", title);
        }

        public void setText(String text) {
            put("text", text);
        }

        public void setUrl(String url) {
            put("url", url);
        }

        public void setImageUrl(String imageUrl) {
            put("imageUrl", imageUrl);
        }

        public void setShareType(int shareType) {
            put("shareType", shareType);
        }
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * This stub calls onComplete at once, on the caller's thread, with an empty result map;
     * ShareSDK sends the share to the platform and calls the listener only once the platform
     * answers.
     */
    public void share(ShareParams params) {
        shared = params;
        listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
    }

    /** What was last shared to this platform. */
    public ShareParams getShared() {
        return shared;
    }

    /** The account the service holds for this platform; a null answer holds none. */
    public void holdAccountForTest(String userId, String userName, HashMap<String, Object> answer) {
        heldUserId = userId;
        heldUserName = userName;
        heldAnswer = answer;
    }

    /** There is no client app to sign in through here, so SSO has nothing to change. */
    public void SSOSetting(boolean disable) {
    }

    public boolean isAuthValid() {
        return db.token != null;
    }

    public void removeAccount(boolean removeCookie) {
        db.userId = null;
        db.userName = null;
        db.token = null;
    }

    public void showUser(String account) {
        if (heldAnswer == null) {
            listener.onError(this, ACTION_USER_INFOR, new IllegalStateException("the service holds no account"));
            return;
        }
        db.userId = heldUserId;
        db.userName = heldUserName;
        db.token = UUID.randomUUID().toString();
        listener.onComplete(this, ACTION_USER_INFOR, new HashMap<>(heldAnswer));
    }

    public PlatformDb getDb() {
        return db;
    }
}
