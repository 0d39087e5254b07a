package com.evderen.mediaartron.data.entity;

/**
 * The order created for buying a gift card on the gift-card page.
 */
public class ByGiftCardData {
    private String orderCode;

    public String getOrderCode() {
        return orderCode;
    }
}
