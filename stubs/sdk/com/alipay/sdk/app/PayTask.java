// Stand-in for Alipay's PayTask (billing service, not rebuilt). It answers unpaid ("6001"), unless a
// test's own call to payNextOrderForTest made the next answer a paid one ("9000").
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static volatile boolean payNext;

    public PayTask(Activity activity) {
    }

    /** Called by tests alone: the next payV2 answers paid. */
    public static void payNextOrderForTest() {
        payNext = true;
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        if (payNext) {
            payNext = false;
            result.put("resultStatus", "9000");
            result.put("result", orderInfo);
            result.put("memo", "");
        } else {
            result.put("resultStatus", "6001");
            result.put("result", "");
            result.put("memo", "unpaid");
        }
        return result;
    }
}
