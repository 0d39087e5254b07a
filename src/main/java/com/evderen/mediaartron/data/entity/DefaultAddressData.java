/*
 * Display-ready copy of one delivery address: phone, name, a single joined detail line, a default
 * flag and the address id, plus a flag for whether it was opened from an order. setAddress fills
 * it from an AddressData, and Parcel moves it between components, with both sides using the same
 * field order.
 */
package com.evderen.mediaartron.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 默认地址.
 */
public class DefaultAddressData implements Parcelable {

    private String mobileCode;
    private String name;
    private String detail;
    private boolean isDefault;
    private String id;
    /**
     * setAddress does not change this flag, so it keeps its earlier value when an address is
     * copied in.
     */
    private boolean isClickFromOrder;

    public boolean isClickFromOrder() {
        return isClickFromOrder;
    }

    public void setClickFromOrder(boolean clickFromOrder) {
        isClickFromOrder = clickFromOrder;
    }

    public void setAddress(AddressData addressData) {
        id = addressData.getId();
        mobileCode = addressData.getMobileCode();
        name = addressData.getName();
        // Joins province, city, district and street detail with hyphens, so parts A, B, C and D
        // give A-B-C-D; a null part appears as the text null.
        detail = String.format("%s-%s-%s-%s", addressData.getProvinceName(), addressData.getCityName(),
                addressData.getDistrictName(), addressData.getDetail());
        // Only the exact string Y counts as default; null, lowercase y or any other value gives
        // false.
        isDefault = "Y".equals(addressData.getIsDefault());
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean aDefault) {
        isDefault = aDefault;
    }

    public String getMobileCode() {
        return mobileCode;
    }

    public void setMobileCode(String mobileCode) {
        this.mobileCode = mobileCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public DefaultAddressData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mobileCode);
        dest.writeString(this.name);
        dest.writeString(this.detail);
        dest.writeByte(isDefault ? (byte) 1 : (byte) 0);
        dest.writeString(this.id);
        // Written last, after id; the Parcel constructor reads both flags back, treating any
        // non-zero byte as true.
        dest.writeByte(isClickFromOrder ? (byte) 1 : (byte) 0);
    }

    protected DefaultAddressData(Parcel in) {
        this.mobileCode = in.readString();
        this.name = in.readString();
        this.detail = in.readString();
        this.isDefault = in.readByte() != 0;
        this.id = in.readString();
        this.isClickFromOrder = in.readByte() != 0;
    }

    public static final Parcelable.Creator<DefaultAddressData> CREATOR = new Parcelable.Creator<DefaultAddressData>() {
        @Override
        public DefaultAddressData createFromParcel(Parcel source) {
            return new DefaultAddressData(source);
        }

        @Override
        public DefaultAddressData[] newArray(int size) {
            return new DefaultAddressData[size];
        }
    };
}
