/*
 * Holds the app-pay fields returned for a gift-card order, read only through getters; Gson fills
 * them, as the @SerializedName annotation shows.
 */
package com.evderen.mediaartron.data.entity;

import com.google.gson.annotations.SerializedName;

/**
 * The WeChat app-pay parameters for a gift-card order.
 */
public class WeChatAppPayOrderData {
    private String appid;
    private String mch_id;
    private String prepay_id;
    /**
     * The JSON key package is a reserved word in Java, so it is mapped onto packageX.
     */
    @SerializedName("package")
    private String packageX;
    private String nonce_str;
    private long timestamp;
    private String secondSignature;

    public String getAppid() {
        return appid;
    }

    public String getMch_id() {
        return mch_id;
    }

    public String getPrepay_id() {
        return prepay_id;
    }

    public String getPackageX() {
        return packageX;
    }

    public String getNonce_str() {
        return nonce_str;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getSecondSignature() {
        return secondSignature;
    }
}
