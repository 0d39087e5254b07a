/*
 * Holds one coupon as a set of mutable fields: id, name, amount, validity dates, type codes and a
 * local checked flag. It crosses components through Parcel, with writeToParcel and the Parcel
 * constructor handling fields in one shared order. Equality in lists, sets and maps rests on
 * couponCode alone, through equals and hashCode.
 */
package com.evderen.mediaartron.data.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class Coupon implements Parcelable {

    /**
     * Declared first but written and read last among the strings, after worksTypeCode.
     */
    private String couponid;
    private String viewEnabled;
    private String couponName;
    private float prefeAmount;
    private String validStartDate;
    private String validEndDate;
    private String prefeType;
    private String couponCode;
    private String productType;
    private String givSize;
    private String productTypeName;
    private String viewStatus;
    private String worksTypeCode;
    /**
     * Local selection state; it is parcelled but left out of toString and equality, so two coupons
     * that differ only in this flag are equal.
     */
    private boolean isChecked;

    public String getCouponid() {
        return couponid;
    }

    public void setCouponid(String couponid) {
        this.couponid = couponid;
    }

    public String getProductTypeName() {
        return productTypeName;
    }

    public void setProductTypeName(String productTypeName) {
        this.productTypeName = productTypeName;
    }

    public String getGivSize() {
        return givSize;
    }

    public void setGivSize(String givSize) {
        this.givSize = givSize;
    }

    public void setViewEnabled(String viewEnabled) {
        this.viewEnabled = viewEnabled;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    public void setPrefeAmount(float prefeAmount) {
        this.prefeAmount = prefeAmount;
    }

    public void setValidStartDate(String validStartDate) {
        this.validStartDate = validStartDate;
    }

    public void setValidEndDate(String validEndDate) {
        this.validEndDate = validEndDate;
    }

    public void setPrefeType(String prefeType) {
        this.prefeType = prefeType;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public String getViewEnabled() {
        return viewEnabled;
    }

    public String getCouponName() {
        return couponName;
    }

    public float getPrefeAmount() {
        return prefeAmount;
    }

    public String getValidStartDate() {
        return validStartDate;
    }

    public String getValidEndDate() {
        return validEndDate;
    }

    public String getPrefeType() {
        return prefeType;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public String getProductType() {
        return productType;
    }

    public String getViewStatus() {
        return viewStatus;
    }

    public void setViewStatus(String viewStatus) {
        this.viewStatus = viewStatus;
    }

    public String getWorksTypeCode() {
        return worksTypeCode;
    }

    public void setWorksTypeCode(String worksTypeCode) {
        this.worksTypeCode = worksTypeCode;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public Coupon() {
    }

    /**
     * Sets only worksTypeCode and leaves couponCode null, which puts every coupon built this way
     * into the code-less group described at equals.
     */
    public Coupon(String worksTypeCode) {
        this.worksTypeCode = worksTypeCode;
    }

    @Override
    public String toString() {
        // Leaves out couponid, worksTypeCode and isChecked, so log output cannot tell apart
        // coupons that differ only in those fields.
        return "Coupon{" +
               "viewEnabled='" + viewEnabled + '\'' +
               ", couponName='" + couponName + '\'' +
               ", prefeAmount=" + prefeAmount +
               ", validStartDate='" + validStartDate + '\'' +
               ", validEndDate='" + validEndDate + '\'' +
               ", prefeType='" + prefeType + '\'' +
               ", couponCode='" + couponCode + '\'' +
               ", productType='" + productType + '\'' +
               ", givSize='" + givSize + '\'' +
               ", productTypeName='" + productTypeName + '\'' +
               ", viewStatus='" + viewStatus + '\'' +
               '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format: twelve strings, one float after couponName, then a
        // trailing byte. The Parcel constructor must read them in the same sequence, and a field
        // added on one side must be added at the same spot on the other.
        dest.writeString(this.viewEnabled);
        dest.writeString(this.couponName);
        dest.writeFloat(this.prefeAmount);
        dest.writeString(this.validStartDate);
        dest.writeString(this.validEndDate);
        dest.writeString(this.prefeType);
        dest.writeString(this.couponCode);
        dest.writeString(this.productType);
        dest.writeString(this.givSize);
        dest.writeString(this.productTypeName);
        dest.writeString(this.viewStatus);
        dest.writeString(this.worksTypeCode);
        dest.writeString(this.couponid);
        // Stores isChecked as 1 or 0; the reader treats any non-zero byte as true.
        dest.writeByte(isChecked ? (byte) 1 : (byte) 0);
    }

    protected Coupon(Parcel in) {
        this.viewEnabled = in.readString();
        this.couponName = in.readString();
        this.prefeAmount = in.readFloat();
        this.validStartDate = in.readString();
        this.validEndDate = in.readString();
        this.prefeType = in.readString();
        this.couponCode = in.readString();
        this.productType = in.readString();
        this.givSize = in.readString();
        this.productTypeName = in.readString();
        this.viewStatus = in.readString();
        this.worksTypeCode = in.readString();
        this.couponid = in.readString();
        this.isChecked = in.readByte() != 0;
    }

    public static final Parcelable.Creator<Coupon> CREATOR = new Parcelable.Creator<Coupon>() {
        @Override
        public Coupon createFromParcel(Parcel source) {
            return new Coupon(source);
        }

        @Override
        public Coupon[] newArray(int size) {
            return new Coupon[size];
        }
    };

    /**
     * Two coupons are equal when their couponCode strings match, and all other fields are ignored.
     * So List.contains, indexOf and remove match by code. Two coupons without a code are equal,
     * and one without a code equals no coupon that has one. Anything that is not a Coupon falls
     * back to identity.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Coupon) {
            return TextUtils.equals(couponCode, ((Coupon) obj).getCouponCode());
        } else {
            return super.equals(obj);
        }
    }

    @Override
    public int hashCode() {
        // Agrees with equals: equal codes give equal hashes, and every code-less coupon hashes to
        // 0. So adding two new Coupon() objects to a HashSet leaves its size at 1.
        return couponCode != null ? couponCode.hashCode() : 0;
    }
}
