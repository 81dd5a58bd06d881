package com.tencent.mm.opensdk.modelbase;

import android.os.Bundle;

/**
 * Stand-in for the WeChat SDK's response: its type and error code, as the WeChat app writes them
 * into the intent that it returns (toBundle) and the app's SDK reads them back (fromBundle).
 */
public class BaseResp {
    private static final String KEY_TYPE = "_wxapi_command_type";
    private static final String KEY_ERR_CODE = "_wxapi_baseresp_errcode";

    public int errCode;
    private final int type;

    public BaseResp(int type, int errCode) {
        this.type = type;
        this.errCode = errCode;
    }

    public int getType() {
        return type;
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_TYPE, type);
        bundle.putInt(KEY_ERR_CODE, errCode);
        return bundle;
    }

    /** The response in these extras, or null where they hold none. */
    public static BaseResp fromBundle(Bundle bundle) {
        if (bundle == null || !bundle.containsKey(KEY_TYPE)) {
            return null;
        }
        return new BaseResp(bundle.getInt(KEY_TYPE), bundle.getInt(KEY_ERR_CODE));
    }
}
