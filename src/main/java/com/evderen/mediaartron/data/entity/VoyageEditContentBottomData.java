package com.evderen.mediaartron.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Pairs a count with a FrameData and can be sent through a Parcel. Equality and hash use only the
 * frame, so two items with the same frame but different counts are equal, and a hash-based
 * collection treats them as one entry.
 */
public class VoyageEditContentBottomData implements Parcelable {
    private int count;
    private FrameData frame;

    public VoyageEditContentBottomData(int count, FrameData frame) {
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

    protected VoyageEditContentBottomData(Parcel in) {

        this.count = in.readInt();
        // The read order matches writeToParcel: count first, then frame.
        this.frame = in.readParcelable(ImageEditData.class.getClassLoader());
    }

    public static final Creator<VoyageEditContentBottomData> CREATOR = new Creator<VoyageEditContentBottomData>() {
        @Override
        public VoyageEditContentBottomData createFromParcel(Parcel source) {
            return new VoyageEditContentBottomData(source);
        }

        @Override
        public VoyageEditContentBottomData[] newArray(int size) {
            return new VoyageEditContentBottomData[size];
        }
    };

    @Override
    public boolean equals(Object obj) {
        // Against another instance, only the frames are compared, so this object's frame must be
        // non-null. For any other type, Object's identity check decides.
        if (obj instanceof VoyageEditContentBottomData) {
            VoyageEditContentBottomData data = (VoyageEditContentBottomData) obj;
            return frame.equals(data.getMemoryFrame());
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // A null frame hashes to 0, which keeps hashing consistent with the frame-only equals.
        return frame != null ? frame.hashCode() : 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
