package com.evderen.mediaartron.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Holds one menu entry: a title and the list of layout types grouped under it. It can be sent
 * through a Parcel. The title is written before the type list, and the parcel constructor reads
 * them back in that order. The list is rebuilt with ModuleType.CREATOR, so the list read back is a
 * new list rather than the one that was written.
 */
public class VoyageEditLeftMenuItemData implements Parcelable {
    private String title;
    private List<ModuleType> typeList;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<ModuleType> getTypeList() {
        return typeList;
    }

    public void setTypeList(List<ModuleType> typeList) {
        this.typeList = typeList;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        // If typeList is null, writeTypedList records that, and createTypedArrayList reads it back
        // as null.
        dest.writeTypedList(this.typeList);
    }

    public VoyageEditLeftMenuItemData() {
    }

    public VoyageEditLeftMenuItemData(String title, List<ModuleType> typeList) {
        this.title = title;
        this.typeList = typeList;
    }

    protected VoyageEditLeftMenuItemData(Parcel in) {
        this.title = in.readString();
        this.typeList = in.createTypedArrayList(ModuleType.CREATOR);
    }

    public static final Creator<VoyageEditLeftMenuItemData> CREATOR = new Creator<VoyageEditLeftMenuItemData>() {
        @Override
        public VoyageEditLeftMenuItemData createFromParcel(Parcel source) {
            return new VoyageEditLeftMenuItemData(source);
        }

        @Override
        public VoyageEditLeftMenuItemData[] newArray(int size) {
            return new VoyageEditLeftMenuItemData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
