package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Alipay SDK's PayTask (the payment service and the Alipay app are not available
 * here). Every payment answers unpaid: resultStatus "4000" (order payment failed).
 */
public class PayTask {
    public PayTask(Activity activity) {
    }

    public synchronized Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "4000");
        result.put("result", "");
        result.put("memo", "Alipay is not available");
        return result;
    }

    /**
     * Fixed text here; the real SDK returns its own version.
     */
    public String getVersion() {
        return "stand-in";
    }
}
