package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Alipay SDK's PayTask (com.alipay.sdk:alipaysdk-android), the members the app
 * calls. The real SDK pays through the Alipay app or Alipay's own servers, the billing service
 * itself, which is not rebuilt here: this stand-in takes the order and leaves it unpaid, answering
 * as Alipay does for a payment that did not go through (resultStatus 4000).
 */
public class PayTask {
    public PayTask(Activity activity) {
    }

    /** Blocks like the real call; the answer is never "9000" (paid). */
    public synchronized Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "4000");
        result.put("result", "");
        result.put("memo", "Alipay is not available: the order is left unpaid");
        return result;
    }
}
