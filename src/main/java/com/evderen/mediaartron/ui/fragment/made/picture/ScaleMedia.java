/*
 * Extends boxing's ImageMedia with the original image's path, width and height plus a scale factor
 * relating a cropped copy to that original. The extra fields travel through Parcel after the
 * parent's data, and release() blanks both the inherited and the extra fields.
 */
package com.evderen.mediaartron.ui.fragment.made.picture;

import android.os.Parcel;
import android.os.Parcelable;

import com.bilibili.boxing.model.entity.impl.ImageMedia;

import java.io.File;

/**
 * 扩展 boxing 的 ImageMedia
 * 用于记录裁剪之后的照片与原照片的缩放
 */
public class ScaleMedia extends ImageMedia implements Parcelable {

    private String realPath; //旧的图片地址
    private double scale; //缩放值
    private float realWidth,realHeight; //旧的图片的原始长宽

    /**
     * path is the cropped file, while realPath, width and height describe the original; the File
     * and Builder constructors leave these extra fields at their defaults (null path, zeros).
     */
    public ScaleMedia(String id, String path,String realPath, float width, float height,double scale) {
        super(id, path);
        this.realPath = realPath;
        this.realWidth = width;
        this.realHeight = height;
        this.scale = scale;
    }

    public ScaleMedia(File file) {
        super(file);
    }

    public ScaleMedia(Builder builder) {
        super(builder);
    }

    /**
     * Reads the extra fields in exactly the order writeToParcel writes them: scale, realPath,
     * realHeight, realWidth. Changing one order without the other misreads the data.
     */
    protected ScaleMedia(Parcel source) {
        super(source);
        scale = source.readDouble();
        realPath = source.readString();
        realHeight = source.readFloat();
        realWidth = source.readFloat();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeDouble(scale);
        dest.writeString(realPath);
        dest.writeFloat(realHeight);
        dest.writeFloat(realWidth);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getRealPath() {
        return realPath;
    }

    public double getScale() {
        return scale;
    }

    public void setScale(double scale) {
        this.scale = scale;
    }

    public float getRealHeight() {
        return realHeight;
    }

    public float getRealWidth() {
        return realWidth;
    }

    /**
     * Blanks the path, id and realPath, sets the size string to "0" and zeros the dimensions and
     * scale; the object itself stays usable afterwards.
     */
    public void release(){
        mPath = "";
        mId = "";
        mSize = "0";
        realWidth = 0;
        realHeight = 0;
        realPath = "";
        scale = 0;
    }

    /**
     * Parcel reads use this CREATOR to rebuild the object, so a parcelled instance comes back as
     * ScaleMedia with its extra fields rather than as plain ImageMedia.
     */
    public static final Creator<ScaleMedia> CREATOR = new Creator<ScaleMedia>() {
        @Override
        public ScaleMedia createFromParcel(Parcel source) {
            return new ScaleMedia(source);
        }

        @Override
        public ScaleMedia[] newArray(int size) {
            return new ScaleMedia[size];
        }
    };
}
