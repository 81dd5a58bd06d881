package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

/** Stand-in for the push service's handler of a tapped notification. */
public interface UmengNotificationClickHandler {
    void dealWithCustomAction(Context context, UMessage msg);
}
