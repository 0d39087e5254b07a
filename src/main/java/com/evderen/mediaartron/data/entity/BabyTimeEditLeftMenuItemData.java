/*
 * Holds a menu entry's title and its list of BabyTimeModuleType values, and can be written to and
 * rebuilt from a Parcel.
 */
package com.evderen.mediaartron.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 宝贝时光编辑页左侧菜单内容实体类
 */
public class BabyTimeEditLeftMenuItemData implements Parcelable {
    private String title;
    /**
     * The constructor and the setter both store the list by reference; nothing here copies it.
     */
    private List<BabyTimeModuleType> typeList;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<BabyTimeModuleType> getTypeList() {
        return typeList;
    }

    public void setTypeList(List<BabyTimeModuleType> typeList) {
        this.typeList = typeList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the title and then the typed list, the order the Parcel constructor reads in;
     * writeTypedList relies on each BabyTimeModuleType being Parcelable.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeTypedList(this.typeList);
    }

    public BabyTimeEditLeftMenuItemData() {
    }

    public BabyTimeEditLeftMenuItemData(String title, List<BabyTimeModuleType> typeList) {
        this.title = title;
        this.typeList = typeList;
    }

    /**
     * createTypedArrayList rebuilds each entry through BabyTimeModuleType.CREATOR into a new
     * ArrayList, so the restored list is not the object that was written.
     */
    protected BabyTimeEditLeftMenuItemData(Parcel in) {
        this.title = in.readString();
        this.typeList = in.createTypedArrayList(BabyTimeModuleType.CREATOR);
    }

    public static final Creator<BabyTimeEditLeftMenuItemData> CREATOR = new Creator<BabyTimeEditLeftMenuItemData>() {
        @Override
        public BabyTimeEditLeftMenuItemData createFromParcel(Parcel source) {
            return new BabyTimeEditLeftMenuItemData(source);
        }

        @Override
        public BabyTimeEditLeftMenuItemData[] newArray(int size) {
            return new BabyTimeEditLeftMenuItemData[size];
        }
    };
}
