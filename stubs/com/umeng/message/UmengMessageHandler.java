package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

/** Stand-in for the push service's handler of a received message. */
public interface UmengMessageHandler {
    void dealWithCustomMessage(Context context, UMessage msg);
}
