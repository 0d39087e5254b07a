// Stand-in for com.bilibili.boxing.model.entity.BaseMedia of the Boxing picker library
// (bilibili/boxing), written from the app's calls: a picked media file with id, path and size.
package com.bilibili.boxing.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class BaseMedia implements Parcelable {
    protected String mPath;
    protected String mId;
    /** Size in bytes, kept as text the way callers set it. */
    protected String mSize;

    public BaseMedia() {
    }

    public BaseMedia(String id, String path) {
        mId = id;
        mPath = path;
    }

    protected BaseMedia(Parcel in) {
        mPath = in.readString();
        mId = in.readString();
        mSize = in.readString();
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getPath() {
        return mPath;
    }

    public void setPath(String path) {
        mPath = path;
    }

    /**
     * @return the size in bytes, 0 when unknown.
     */
    public long getSize() {
        try {
            return mSize == null ? 0 : Long.parseLong(mSize);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public void setSize(String size) {
        mSize = size;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mPath);
        dest.writeString(mId);
        dest.writeString(mSize);
    }
}
