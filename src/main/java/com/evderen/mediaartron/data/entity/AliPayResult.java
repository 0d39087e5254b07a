package com.evderen.mediaartron.data.entity;

import android.text.TextUtils;

import java.util.Map;

/**
 * The answer of the Alipay SDK's payV2, which comes as a map with the keys resultStatus, result
 * and memo. A resultStatus of "9000" means the payment went through.
 */
public class AliPayResult {
    private String resultStatus;
    private String result;

    /**
     * An empty result, for a payment that did not go through the Alipay SDK.
     */
    public AliPayResult() {
    }

    public AliPayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        for (String key : rawResult.keySet()) {
            if (TextUtils.equals(key, "resultStatus")) {
                resultStatus = rawResult.get(key);
            } else if (TextUtils.equals(key, "result")) {
                result = rawResult.get(key);
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
