package cn.sharesdk.framework;

/** Stand-in for ShareSDK's store of a platform's authorization: the signed-in account and token. */
public class PlatformDb {
    String userId;
    String userName;
    String token;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }
}
