/*
 * Pairs a count with a FrameData so both can be passed between components as one Parcelable; the
 * count is written before the frame and read back in the same order.
 */
package com.evderen.mediaartron.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class PaperbackAlbumEditContentBottomData implements Parcelable {

    private int count;

    private FrameData frame;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public FrameData getFrame() {
        return frame;
    }

    public void setFrame(FrameData frame) {
        this.frame = frame;
    }

    /**
     * Keeps the given FrameData by reference, so later changes to it are visible here until it is
     * parceled.
     */
    public PaperbackAlbumEditContentBottomData(int count, FrameData frame) {
        this.count = count;
        this.frame = frame;
    }

    protected PaperbackAlbumEditContentBottomData(Parcel in) {
        this.count = in.readInt();
        // readParcelable yields null when null was written, so frame can be null after
        // unparceling.
        this.frame = in.readParcelable(FrameData.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.count);
        dest.writeParcelable(this.frame, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PaperbackAlbumEditContentBottomData> CREATOR = new Creator<PaperbackAlbumEditContentBottomData>() {
        @Override
        public PaperbackAlbumEditContentBottomData createFromParcel(Parcel source) {
            return new PaperbackAlbumEditContentBottomData(source);
        }

        @Override
        public PaperbackAlbumEditContentBottomData[] newArray(int size) {
            return new PaperbackAlbumEditContentBottomData[size];
        }
    };
}
