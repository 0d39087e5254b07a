/*
 * Pairs a count with a frame, parcels the two in that order, and treats two entries as equal when
 * their frames are equal, so collection lookups match entries by frame alone.
 */
package com.evderen.mediaartron.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class LightSetEditContentBottomData  implements Parcelable {

    private int count;
    private FrameData frame;

    public LightSetEditContentBottomData(int count, FrameData frame) {
        this.count = count;
        this.frame = frame;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public FrameData getMemoryFrame() {
        return frame;
    }

    public void setFrame(FrameData frame) {
        this.frame = frame;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.count);
        dest.writeParcelable(this.frame, flags);
    }

    /**
     * Reads in writeToParcel order: the count first, then the frame.
     */
    protected LightSetEditContentBottomData(Parcel in) {
        this.count = in.readInt();
        this.frame = in.readParcelable(ImageEditData.class.getClassLoader());
    }

    public static final Creator<LightSetEditContentBottomData> CREATOR = new Creator<LightSetEditContentBottomData>() {
        @Override
        public LightSetEditContentBottomData createFromParcel(Parcel source) {
            return new LightSetEditContentBottomData(source);
        }

        @Override
        public LightSetEditContentBottomData[] newArray(int size) {
            return new LightSetEditContentBottomData[size];
        }
    };
    @Override
    public boolean equals(Object obj) {
        if(obj instanceof LightSetEditContentBottomData){
            LightSetEditContentBottomData temp = (LightSetEditContentBottomData) obj;
            return this.frame.equals(temp.getMemoryFrame());
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        return frame != null ? frame.hashCode() : 0;
    }
}
