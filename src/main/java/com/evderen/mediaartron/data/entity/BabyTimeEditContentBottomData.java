/*
 * Pairs a count with a FrameData and can be parcelled. Equality and hashing depend only on the
 * frame, so two instances with different counts but equal frames compare equal.
 */
package com.evderen.mediaartron.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class BabyTimeEditContentBottomData implements Parcelable {
    private int count;
    private FrameData frame;

    public BabyTimeEditContentBottomData(int count, FrameData frameData) {
        this.count = count;
        this.frame = frameData;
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
     * Reads count first and then the frame, the same order writeToParcel uses.
     */
    protected BabyTimeEditContentBottomData(Parcel in) {
        this.count = in.readInt();
        this.frame = in.readParcelable(ImageEditData.class.getClassLoader());
    }

    public static final Creator<BabyTimeEditContentBottomData> CREATOR = new Creator<BabyTimeEditContentBottomData>() {
        @Override
        public BabyTimeEditContentBottomData createFromParcel(Parcel source) {
            return new BabyTimeEditContentBottomData(source);
        }

        @Override
        public BabyTimeEditContentBottomData[] newArray(int size) {
            return new BabyTimeEditContentBottomData[size];
        }
    };

    /**
     * For another BabyTimeEditContentBottomData, delegates to FrameData.equals on the two frames
     * and ignores count. For any other type it falls back to Object's identity comparison.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof BabyTimeEditContentBottomData) {
            FrameData frame = ((BabyTimeEditContentBottomData) obj).getMemoryFrame();
            return this.frame.equals(frame);
        }
        return super.equals(obj);
    }

    /**
     * Hashes only the frame, giving 0 for a null frame, which keeps it consistent with equals
     * ignoring count.
     */
    @Override
    public int hashCode() {
        return frame != null ? frame.hashCode() : 0;
    }
}
