/*
 * Gives a menu entry a title and a list of template types, parcelled as the title followed by the
 * list.
 */
package com.evderen.mediaartron.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class SeniorEditLeftMenuItemData implements Parcelable {

    private String title;
    private List<SeniorModuleType> typeList;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<SeniorModuleType> getTypeList() {
        return typeList;
    }

    public void setTypeList(List<SeniorModuleType> typeList) {
        this.typeList = typeList;
    }

    public SeniorEditLeftMenuItemData() {
    }

    public SeniorEditLeftMenuItemData(String title, List<SeniorModuleType> typeList) {
        this.title = title;
        this.typeList = typeList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        // Each type is written through SeniorModuleType.writeToParcel, which writes only its
        // ordinal.
        dest.writeTypedList(this.typeList);
    }

    protected SeniorEditLeftMenuItemData(Parcel in) {
        this.title = in.readString();
        // SeniorModuleType.CREATOR maps each stored ordinal back to its constant, so the list is
        // rebuilt with the same constants in the same order.
        this.typeList = in.createTypedArrayList(SeniorModuleType.CREATOR);
    }

    public static final Creator<SeniorEditLeftMenuItemData> CREATOR = new Creator<SeniorEditLeftMenuItemData>() {
        @Override
        public SeniorEditLeftMenuItemData createFromParcel(Parcel source) {
            return new SeniorEditLeftMenuItemData(source);
        }

        @Override
        public SeniorEditLeftMenuItemData[] newArray(int size) {
            return new SeniorEditLeftMenuItemData[size];
        }
    };
}
