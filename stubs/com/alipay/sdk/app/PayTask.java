package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Alipay's payment SDK, a billing service that can't be had here. payV2 answers
 * unpaid (resultStatus "4000"); only a test's own call to answerPaidForTest makes it answer paid.
 */
public class PayTask {
    private static volatile boolean paid;

    public PayTask(Activity activity) {
    }

    public static void answerPaidForTest(boolean answerPaid) {
        paid = answerPaid;
    }

    /**
     * The order and showLoading are ignored and the answer comes at once, whereas Alipay's payV2
     * blocks until the payment ends.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", paid ? "9000" : "4000");
        result.put("memo", paid ? "" : "no payment service here");
        result.put("result", "");
        return result;
    }
}
