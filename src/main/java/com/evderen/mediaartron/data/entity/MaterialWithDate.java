/*
 * Holds one date group of material items, as built by MaterialData's grouping, together with
 * show-all and check-all flags for display. It is Parcelable: the date, then the two flags as
 * bytes, then the item list are written and read back in the same order.
 */
package com.evderen.mediaartron.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class MaterialWithDate implements Parcelable {
    /**
     * 时间
     */
    private String uploadDate;

    private List<MaterialData.MaterialListBean> contentData;
    /**
     * Display flags that change only through their setters and the Parcel round trip.
     */
    private boolean isShowAll;
    private boolean isCheckAll;

    public String getUploadDate() {
        return uploadDate;
    }

    public void setUploadDate(String uploadDate) {
        this.uploadDate = uploadDate;
    }

    public List<MaterialData.MaterialListBean> getContentData() {
        return contentData;
    }

    public void setContentData(List<MaterialData.MaterialListBean> contentData) {
        this.contentData = contentData;
    }

    public boolean isShowAll() {
        return isShowAll;
    }

    public void setShowAll(boolean showAll) {
        isShowAll = showAll;
    }

    public boolean isCheckAll() {
        return isCheckAll;
    }

    public void setCheckAll(boolean checkAll) {
        isCheckAll = checkAll;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.uploadDate);
        // Booleans go out as 1 or 0; the reader treats any nonzero byte as true.
        dest.writeByte(this.isShowAll ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isCheckAll ? (byte) 1 : (byte) 0);
        dest.writeList(this.contentData);
    }

    public MaterialWithDate() {
    }

    protected MaterialWithDate(Parcel in) {
        this.uploadDate = in.readString();
        this.isShowAll = in.readByte() != 0;
        this.isCheckAll = in.readByte() != 0;
        // A new list is created first because readList appends into an existing list.
        this.contentData = new ArrayList<MaterialData.MaterialListBean>();
        in.readList(this.contentData, MaterialData.MaterialListBean.class.getClassLoader());
    }

    public static final Parcelable.Creator<MaterialWithDate> CREATOR = new Parcelable.Creator<MaterialWithDate>() {
        @Override
        public MaterialWithDate createFromParcel(Parcel source) {
            return new MaterialWithDate(source);
        }

        @Override
        public MaterialWithDate[] newArray(int size) {
            return new MaterialWithDate[size];
        }
    };
}
