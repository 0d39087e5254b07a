/*
 * Groups light set module types under a title for a menu entry and carries them through a Parcel,
 * with the title first and the typed list second.
 */
package com.evderen.mediaartron.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class LightSetEditLeftMenuItemData implements Parcelable {
    private String title; //主题标题
    private List<LightSetModuleType> typeList; //包含的版式

    public LightSetEditLeftMenuItemData(String title, List<LightSetModuleType> typeList) {
        this.title = title;
        this.typeList = typeList;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<LightSetModuleType> getTypeList() {
        return typeList;
    }

    public void setTypeList(List<LightSetModuleType> typeList) {
        this.typeList = typeList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        // The list is written as typed Parcelables, so each LightSetModuleType supplies its own
        // writeToParcel and is rebuilt through LightSetModuleType.CREATOR when read back.
        dest.writeTypedList(this.typeList);
    }

    public LightSetEditLeftMenuItemData() {
    }

    /**
     * Must read in the same order that writeToParcel writes: the title, then the type list.
     */
    protected LightSetEditLeftMenuItemData(Parcel in) {
        this.title = in.readString();
        this.typeList = in.createTypedArrayList(LightSetModuleType.CREATOR);
    }

    public static final Creator<LightSetEditLeftMenuItemData> CREATOR = new Creator<LightSetEditLeftMenuItemData>() {
        @Override
        public LightSetEditLeftMenuItemData createFromParcel(Parcel source) {
            return new LightSetEditLeftMenuItemData(source);
        }

        @Override
        public LightSetEditLeftMenuItemData[] newArray(int size) {
            return new LightSetEditLeftMenuItemData[size];
        }
    };
}
