package com.umeng.message;

/** Stand-in for the push service's registration answer: the token given to this install. */
public interface IUmengRegisterCallback {
    void onSuccess(String deviceToken);
}
