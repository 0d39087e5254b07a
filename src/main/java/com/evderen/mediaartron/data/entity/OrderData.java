package com.evderen.mediaartron.data.entity;

/**
 * The order just created: its id and code, and isZeroPaid 1 when nothing is left to pay.
 */
public class OrderData {
    private String id;
    private String code;
    private int isZeroPaid;

    public String getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public int getIsZeroPaid() {
        return isZeroPaid;
    }
}
