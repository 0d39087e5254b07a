/*
 * Holds one page of an address listing: the AddressData entries plus totals and a more-pages flag.
 * Each field is set and read through plain accessors with no checks between them, so totalCount
 * need not match the size of the list.
 */
package com.evderen.mediaartron.data.entity;

import java.util.List;

public class AddressBean {

    private int totalPageCount;
    private boolean isMore;
    private int totalCount;

    /**
     * Null until setAddressList is called.
     */
    private List<AddressData> addressList;

    public List<AddressData> getAddressList() {
        return addressList;
    }

    public void setAddressList(List<AddressData> addressList) {
        this.addressList = addressList;
    }


    public int getTotalPageCount() {
        return totalPageCount;
    }

    public void setTotalPageCount(int totalPageCount) {
        this.totalPageCount = totalPageCount;
    }


    public boolean isMore() {
        return isMore;
    }

    public void setMore(boolean more) {
        isMore = more;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }


}
