package com.umeng.message.entity;

/** Stand-in for a pushed message of the push service: its custom text. */
public class UMessage {
    public final String custom;

    public UMessage(String custom) {
        this.custom = custom;
    }
}
