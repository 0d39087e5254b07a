// Stand-in for com.bilibili.boxing.model.entity.impl.ImageMedia of the Boxing picker library
// (bilibili/boxing), written from the app's calls: an image with a selection flag.
package com.bilibili.boxing.model.entity.impl;

import android.os.Parcel;

import com.bilibili.boxing.model.entity.BaseMedia;

import java.io.File;
import java.net.URLConnection;

/**
 * Adds a selection flag and a MIME type to BaseMedia's fields, treats two entries with the same
 * path as equal, and flags GIFs larger than 1 MiB. It writes the base fields to a Parcel first,
 * then the flag and the type, which is the order the Parcel constructor reads them back.
 */
public class ImageMedia extends BaseMedia {
    /** GIFs above this many bytes are refused when picked. */
    private static final long MAX_GIF_SIZE = 1024 * 1024;

    private boolean mIsSelected;
    private String mMimeType;

    public ImageMedia(String id, String path) {
        super(id, path);
    }

    public ImageMedia(File file) {
        super(file.getAbsolutePath(), file.getAbsolutePath());
        mSize = String.valueOf(file.length());
        mMimeType = URLConnection.guessContentTypeFromName(file.getName());
    }

    public ImageMedia(Builder builder) {
        super(builder.mId, builder.mPath);
        mSize = builder.mSize;
        mMimeType = builder.mMimeType;
    }

    protected ImageMedia(Parcel in) {
        super(in);
        mIsSelected = in.readByte() != 0;
        mMimeType = in.readString();
    }

    public boolean isSelected() {
        return mIsSelected;
    }

    public void setSelected(boolean selected) {
        mIsSelected = selected;
    }

    public boolean isGifOverSize() {
        return "image/gif".equals(mMimeType) && getSize() > MAX_GIF_SIZE;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeByte((byte) (mIsSelected ? 1 : 0));
        dest.writeString(mMimeType);
    }

    /** Two entries for the same file are the same image. */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ImageMedia)) {
            return false;
        }
        String path = ((ImageMedia) o).mPath;
        return mPath == null ? path == null : mPath.equals(path);
    }

    @Override
    public int hashCode() {
        return mPath == null ? 0 : mPath.hashCode();
    }

    public static final Creator<ImageMedia> CREATOR = new Creator<ImageMedia>() {
        @Override
        public ImageMedia createFromParcel(Parcel source) {
            return new ImageMedia(source);
        }

        @Override
        public ImageMedia[] newArray(int size) {
            return new ImageMedia[size];
        }
    };

    public static class Builder {
        private final String mId;
        private final String mPath;
        private String mSize;
        private String mMimeType;

        public Builder(String id, String path) {
            mId = id;
            mPath = path;
        }

        public Builder setSize(String size) {
            mSize = size;
            return this;
        }

        public Builder setMimeType(String mimeType) {
            mMimeType = mimeType;
            return this;
        }

        public ImageMedia build() {
            return new ImageMedia(this);
        }
    }
}
