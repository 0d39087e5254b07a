/*
 * Pairs a count with a FrameData and writes both to a Parcel. Equality and hash code use only the
 * frame, so two items with the same frame but different counts compare equal.
 */
package com.evderen.mediaartron.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class SeniorEditContentBottomData implements Parcelable {

    private int count;
    private FrameData frame;

    public SeniorEditContentBottomData(int count, FrameData frame) {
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
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.count);
        dest.writeParcelable(this.frame, flags);
    }

    protected SeniorEditContentBottomData(Parcel in) {
        this.count = in.readInt();
        // Reads the count first, then the frame, matching the order in writeToParcel.
        this.frame = in.readParcelable(ImageEditData.class.getClassLoader());
    }

    public static final Creator<SeniorEditContentBottomData> CREATOR = new Creator<SeniorEditContentBottomData>() {
        @Override
        public SeniorEditContentBottomData createFromParcel(Parcel source) {
            return new SeniorEditContentBottomData(source);
        }

        @Override
        public SeniorEditContentBottomData[] newArray(int size) {
            return new SeniorEditContentBottomData[size];
        }
    };


    @Override
    public boolean equals(Object obj) {
        if (obj instanceof SeniorEditContentBottomData) {
            // Ignores count; hashCode below also hashes only the frame, which keeps equal objects'
            // hash codes equal.
            return this.frame.equals(((SeniorEditContentBottomData) obj).getMemoryFrame());
        }
        // For any other type, Object's identity comparison applies, which returns false here.
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        return frame != null ? frame.hashCode() : 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
