/*
 * Holds the editing state of one picture placed in a frame: the transform matrix, the clipped
 * bitmap and its scale, the frame and material edit data, a tip flag, orientation text, a rotation
 * degree and a crop rectangle. Setters that return this let callers chain updates, as
 * LightSetPage.set does. The object travels through a Parcel, where writeToParcel and the Parcel
 * constructor must keep the same field order. release drops the heavy references once the data is
 * no longer needed.
 */
package com.evderen.mediaartron.data.entity;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

public class ImageEditData implements Parcelable {

    //矩阵
    private Matrix mMatrix;

    private Bitmap mClipBitmap;

    //缩放关系
    private float mScaleFactor;

    private FrameData mFrameData;
    //素材编辑内容
    private MaterialEditBean mMaterialEditBean;
    /**
     * Written as 1 or 0 by LightSetPage.set from its isFit argument; it stays 0 unless set.
     */
    private int showTip;
    //是否竖图
    private String isVertical = "";
    private float degree;
    private boolean isLandscapeEditOfLast;
    /**
     * Read and written through getOverlayRect and setOverlayRect, not through accessors named
     * after the field.
     */
    private RectF cropViewRect;

    public ImageEditData() {
    }

    public ImageEditData(Matrix mMatrix, Bitmap mClipBitmap, float mScaleFactor) {
        this.mMatrix = mMatrix;
        this.mClipBitmap = mClipBitmap;
        this.mScaleFactor = mScaleFactor;
    }

    public ImageEditData(Matrix mMatrix, Bitmap mClipBitmap, float mScaleFactor,boolean isLandscapeEditOfLast,RectF cropViewRect,float degree) {
        this.mMatrix = mMatrix;
        this.mClipBitmap = mClipBitmap;
        this.mScaleFactor = mScaleFactor;
        this.degree = degree;
        this.isLandscapeEditOfLast = isLandscapeEditOfLast;
        this.cropViewRect = cropViewRect;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; a mismatch would shift every
     * later read. If reading the matrix or bitmap throws, the exception is swallowed and reading
     * continues with the scale factor.
     */
    protected ImageEditData(Parcel in) {
        try {
            float values[] = in.createFloatArray();
            // A null array means no matrix was written, so mMatrix stays null.
            if (values != null) {
                mMatrix = new Matrix();
                mMatrix.setValues(values);
            }
            mClipBitmap = in.readParcelable(Bitmap.class.getClassLoader());
        } catch (Exception e) {}
        mScaleFactor = in.readFloat();
        mFrameData = in.readParcelable(FrameData.class.getClassLoader());
        mMaterialEditBean = in.readParcelable(MaterialEditBean.class.getClassLoader());
        showTip = in.readInt();
        isVertical = in.readString();
        // The boolean travels as a byte, and any nonzero value reads as true.
        isLandscapeEditOfLast = in.readByte() != 0;
        degree = in.readFloat();
        cropViewRect = in.readParcelable(RectF.class.getClassLoader());
    }

    public ImageEditData(FrameData mFrameData) {
        this.mFrameData = mFrameData;
    }

    /**
     * When landScapeShort is true, mFrameData must be non-null because its size is read; when it
     * is false, the && stops before the frame is touched. Example: a true flag with size "145x195"
     * matches case-insensitively and presets a material bean at x 145, y 107; any other size
     * leaves the bean null.
     */
    public ImageEditData(FrameData mFrameData, boolean landScapeShort) {
        this.mFrameData = mFrameData;
        if (landScapeShort && "145X195".equalsIgnoreCase(mFrameData.getSize())) {
            mMaterialEditBean = new MaterialEditBean();
            mMaterialEditBean.setX(145);
            mMaterialEditBean.setY(107);
        }
    }

    public float getDegree() {
        return degree;
    }

    public void setDegree(float degree) {
        this.degree = degree;
    }

    public boolean isLandscapeEditOfLast() {
        return isLandscapeEditOfLast;
    }

    public ImageEditData setLandscapeEditOfLast(boolean landscapeEditOfLast) {
        this.isLandscapeEditOfLast = landscapeEditOfLast;
        return this;
    }

    public RectF getOverlayRect() {
        return cropViewRect;
    }

    public ImageEditData setOverlayRect(RectF overlayRect) {
        this.cropViewRect = overlayRect;
        return this;
    }

    public int getShowTip() {
        return showTip;
    }

    public ImageEditData setShowTip(int showTip) {
        this.showTip = showTip;
        return this;
    }

    public ImageEditData setMatrix(Matrix matrix) {
        this.mMatrix = matrix;
        return this;
    }

    public float getScaleFactor() {
        return mScaleFactor;
    }

    public ImageEditData setScaleFactor(float mScaleFactor) {
        this.mScaleFactor = mScaleFactor;
        return this;
    }

    public Matrix getMatrix() {
        return mMatrix;
    }

    public Bitmap getClipBitmap() {
        return mClipBitmap;
    }

    public ImageEditData setClipBitmap(Bitmap clipBitmap) {
        this.mClipBitmap = clipBitmap;
        return this;
    }

    public FrameData getFrameData() {
        return mFrameData;
    }

    public void setFrameData(FrameData mFrameData) {
        this.mFrameData = mFrameData;
    }

    public String getIsVertical() {
        return isVertical;
    }

    public void setIsVertical(String isVertical) {
        this.isVertical = isVertical;
    }

    /**
     * Clears the matrix, the bitmap reference and the orientation text, zeroes the scale and
     * releases the material bean. It keeps the frame data, degree, crop rectangle and tip flag.
     * The bitmap is only dereferenced here, not recycled.
     */
    public void release() {
        this.mMatrix = null;
        this.isVertical = null;
        this.mScaleFactor = 0;
        if (mClipBitmap != null) {
            this.mClipBitmap = null;
        }
        if (mMaterialEditBean != null) {
            mMaterialEditBean.release();
        }
    }

    public MaterialEditBean getMaterialEditBean() {
        return mMaterialEditBean;
    }

    public void setMaterialEditBean(MaterialEditBean mMaterialEditBean) {
        this.mMaterialEditBean = mMaterialEditBean;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A Matrix is flattened to its nine values, and null is written as a null array so the
        // reader can tell the two cases apart.
        if (mMatrix != null) {
            float[] values = new float[9];
            mMatrix.getValues(values);
            dest.writeFloatArray(values);
        } else {
            dest.writeFloatArray(null);
        }
        dest.writeParcelable(mClipBitmap, flags);
        dest.writeFloat(mScaleFactor);
        dest.writeParcelable(mFrameData, flags);
        dest.writeParcelable(mMaterialEditBean, flags);
        dest.writeInt(showTip);
        dest.writeString(isVertical);
        dest.writeByte((byte) (isLandscapeEditOfLast ? 1 : 0));
        dest.writeFloat(degree);
        dest.writeParcelable(cropViewRect, flags);
    }

    public static final Creator<ImageEditData> CREATOR = new Creator<ImageEditData>() {
        @Override
        public ImageEditData createFromParcel(Parcel in) {
            return new ImageEditData(in);
        }

        @Override
        public ImageEditData[] newArray(int size) {
            return new ImageEditData[size];
        }
    };
}
