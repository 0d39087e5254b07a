/*
 * Carries one batch of cart items and a more flag, exposed through the IsLoadMore contract as
 * getList and isMore.
 */
package com.evderen.mediaartron.data.entity;

import com.evderen.mediaartron.ui.callback.IsLoadMore;

import java.util.List;

public class ShoppingCartData implements IsLoadMore<ShoppingCartItemData> {

    private boolean isMore;
    /**
     * Returned as-is by getList, so it stays null until setTrolleies is called.
     */
    private List<ShoppingCartItemData> trolleies;


    public boolean isIsMore() {
        return isMore;
    }

    /**
     * setIsMore and setMore both write the same field, which isIsMore and isMore both read.
     */
    public void setIsMore(boolean isMore) {
        this.isMore = isMore;
    }

    public List<ShoppingCartItemData> getTrolleies() {
        return trolleies;
    }

    public void setTrolleies(List<ShoppingCartItemData> trolleies) {
        this.trolleies = trolleies;
    }

    public ShoppingCartData() {
    }

    @Override
    public boolean isMore() {
        return isMore;
    }

    @Override
    public List<ShoppingCartItemData> getList() {
        return trolleies;
    }

    public void setMore(boolean isMore) {
        this.isMore = isMore;
    }
}
