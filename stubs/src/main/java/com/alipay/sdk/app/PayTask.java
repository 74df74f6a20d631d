// Stands in for the Alipay payment SDK (a billing service, not rebuilt): every payment answers unpaid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static boolean nextPaid;

    /**
     * The activity is ignored; the real SDK uses it to open its payment screens.
     */
    public PayTask(Activity activity) {
    }

    /** For tests only: the next payV2 answers paid (9000) instead of cancelled (6001). */
    public static void answerNextPaid() {
        nextPaid = true;
    }

    public synchronized Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", nextPaid ? "9000" : "6001");
        result.put("result", "");
        result.put("memo", nextPaid ? "" : "用户中途取消");
        nextPaid = false;
        return result;
    }
}
