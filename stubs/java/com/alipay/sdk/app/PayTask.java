// Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask, which no registry serves: a payment
// service, so no payment is ever made. Every request answers as one the user cancelled: status
// "6001" with an empty result, which the app treats as unpaid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /** Answers with the keys the app reads: resultStatus, result and memo. */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "用户取消");
        return result;
    }
}
