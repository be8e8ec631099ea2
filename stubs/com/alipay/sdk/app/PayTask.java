// Stand-in for the Alipay SDK (com.alipay.sdk.app.PayTask): payV2 answers unpaid (resultStatus "6001", cancelled by the
// user). Only a test's own call to setTestResultPaid(true) makes the next payV2 answer paid ("9000").
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class PayTask {
    private static final AtomicBoolean nextPaid = new AtomicBoolean(false);

    public PayTask(Activity activity) {
    }

    /** For tests only: true makes the next payV2 call (one call) answer paid. */
    public static void setTestResultPaid(boolean paid) {
        nextPaid.set(paid);
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        // Returns at once and shows nothing, while Alipay's payV2 blocks as its payment screen
        // runs.
        boolean paid = nextPaid.getAndSet(false);
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", paid ? "9000" : "6001");
        result.put("result", "");
        result.put("memo", paid ? "paid" : "cancelled");
        return result;
    }
}
