package com.tencent.mm.opensdk.modelbase;

import android.os.Bundle;

/** Stand-in for the WeChat SDK's request: it writes itself into the extras handed to WeChat. */
public abstract class BaseReq {
    public abstract void toBundle(Bundle bundle);
}
