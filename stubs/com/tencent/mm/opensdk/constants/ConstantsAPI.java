package com.tencent.mm.opensdk.constants;

/** Stand-in for the WeChat SDK's constants: the type of a pay request and its result. */
public final class ConstantsAPI {
    public static final int COMMAND_PAY_BY_WX = 5;
}
