// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app): no payment provider here, so a payment answers unpaid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * payV2 answers resultStatus "6001" (the user cancelled). Only tests may set {@link #paidForTests}:
 * no app code sets it; a test sets it to make payV2 answer "9000".
 */
public class PayTask {
    /** Tests only. */
    public static volatile boolean paidForTests;

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", paidForTests ? "9000" : "6001");
        result.put("result", "");
        result.put("memo", paidForTests ? "" : "用户中途取消");
        return result;
    }
}
