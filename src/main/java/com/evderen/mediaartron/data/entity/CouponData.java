/*
 * Wraps one page of coupon results together with paging counters and a coupon id, and exposes the
 * coupons to generic list loading through IsLoadMore. getList returns the coupons list, not
 * couponList, and isMore always answers false, so a caller driven by IsLoadMore sees a single page
 * with no further loading. The whole object, both lists included, round-trips through Parcel, with
 * each Coupon written by its own writeToParcel.
 */
package com.evderen.mediaartron.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.evderen.mediaartron.ui.callback.IsLoadMore;

import java.util.List;

public class CouponData implements Parcelable, IsLoadMore<Coupon> {

    private String couponId;
    private int pageTotal;
    private List<Coupon> coupons;
    /**
     * A second list kept apart from coupons; it is parcelled and printed, but getList never
     * returns it.
     */
    private List<Coupon> couponList;
    private int pageNo;
    private int recordCount;
    private int pageSize;

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public void setPageTotal(int pageTotal) {
        this.pageTotal = pageTotal;
    }

    public void setCoupons(List<Coupon> coupons) {
        this.coupons = coupons;
    }

    public void setCouponList(List<Coupon> couponList) {
        this.couponList = couponList;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public void setRecordCount(int recordCount) {
        this.recordCount = recordCount;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getPageTotal() {
        return pageTotal;
    }

    public List<Coupon> getCoupons() {
        return coupons;
    }

    public List<Coupon> getCouponList() {
        return couponList;
    }

    public int getPageNo() {
        return pageNo;
    }

    public int getRecordCount() {
        return recordCount;
    }

    public int getPageSize() {
        return pageSize;
    }

    @Override
    public List<Coupon> getList() {
        return coupons;
    }

    @Override
    public boolean isMore() {
        return false;
    }

    public CouponData() {
    }

    @Override
    public String toString() {
        return "CouponData{" +
               "pageTotal=" + pageTotal +
               ", coupons=" + coupons +
               ", couponList=" + couponList +
               ", pageNo=" + pageNo +
               ", recordCount=" + recordCount +
               ", pageSize=" + pageSize +
               '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.pageTotal);
        // writeTypedList writes a count and then each Coupon without class names, so the reader
        // must supply Coupon.CREATOR. A null list is written as a marker and read back as null,
        // not empty.
        dest.writeTypedList(this.coupons);
        dest.writeTypedList(this.couponList);
        dest.writeInt(this.pageNo);
        dest.writeInt(this.recordCount);
        dest.writeInt(this.pageSize);
        // Written last although declared first; toString leaves it out.
        dest.writeString(this.couponId);
    }

    /**
     * Reads in the order writeToParcel writes: pageTotal, both lists, the three counters, then
     * couponId.
     */
    protected CouponData(Parcel in) {
        this.pageTotal = in.readInt();
        this.coupons = in.createTypedArrayList(Coupon.CREATOR);
        this.couponList = in.createTypedArrayList(Coupon.CREATOR);
        this.pageNo = in.readInt();
        this.recordCount = in.readInt();
        this.pageSize = in.readInt();
        this.couponId = in.readString();
    }

    public static final Parcelable.Creator<CouponData> CREATOR = new Parcelable.Creator<CouponData>() {
        @Override
        public CouponData createFromParcel(Parcel source) {
            return new CouponData(source);
        }

        @Override
        public CouponData[] newArray(int size) {
            return new CouponData[size];
        }
    };
}
