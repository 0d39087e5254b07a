/*
 * Models one picture placed in a frame: the original and scaled image paths, the frame drawables
 * drawn around it, its display size, its real pixel size and the zoom factor of the scaled image.
 * setDataFromMedia fills the paths and scale from a chosen media item. copy clones everything
 * except the id, and equals compares only the original image path. Every instance gets a random
 * UUID id when built, which the Parcel constructor and the id-taking constructor overwrite. All
 * fields round-trip through a Parcel, with the cache file written as a Serializable.
 */
package com.evderen.mediaartron.data.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.evderen.mediaartron.R;
import com.evderen.mediaartron.ui.fragment.made.picture.ScaleMedia;
import com.bilibili.boxing.model.entity.BaseMedia;

import java.io.File;
import java.util.UUID;

/**
 * 图片内容
 */

public class ImageData implements Parcelable{

    /**
     * Random per object; FrameData.setMemoryImage passes it on to a replacing image, so the id
     * outlives image swaps on a frame.
     */
    private String id = UUID.randomUUID().toString();//唯一标识值

    public String materialId;//素材ID
    // 要被框的部分
    private int frameResourceId;

    /**
     * The only field equals looks at, and the one FrameData.hashCode hashes.
     */
    private String contentImage;//原图
    // 默认显示的图片
    private int defaultResourceId;
    // 不需要拉伸的图片
    private int frameNot9ResourceId;

    // 实际高
    private float height;
    // 实际宽
    private float width;
    // 高分辨率 框内图片实际像素宽
    private float viewWidth;
    // 高分辨率 框内图片实际像素高
    private float viewHeight;


    // 原始图片实际像素宽
    private float realWidth;
    // 原始图片实际像素高
    private float realHeight;

    /**
     * Starts equal to contentImage in the path-taking constructor and in setDataFromMedia; a
     * ScaleMedia replaces it with its own real path.
     */
    private String contentScaleImage;//放大后的图片
    /**
     * Parcelled as a Serializable File rather than a string; copy shares the same File object.
     */
    private File cacheFile;//缓存的高清图

    // 当前放大比例值, 默认值为1
    private float remoteScaleSize = 1L;
    // 默认放大比例
    private int localScaleSize = 1;

    public ImageData() {
    }

    /**
     * Every image built this way starts with the app's default placeholder drawable as
     * defaultResourceId.
     */
    public ImageData(int frameResourceId, int frameNot9ResourceId) {
        this.frameResourceId = frameResourceId;
        this.frameNot9ResourceId = frameNot9ResourceId;
        this.defaultResourceId = R.drawable.ic_default_image;
    }

    /**
     * Display size is the parent size minus 120 on each axis, e.g. an 800 by 600 parent gives
     * width 680 and height 480.
     */
    public ImageData(int frameResourceId, int frameNot9ResourceId, float parentWidth, float parentHeight) {
        this(frameResourceId, frameNot9ResourceId);
        this.height = parentHeight - 120;
        this.width = parentWidth - 120;
    }

    /**
     * The scaled path starts out equal to the original, so code reading either one sees the same
     * image until a scaled version is set.
     */
    public ImageData(int frameResourceId, int frameNot9ResourceId, String contentImage) {
        this(frameResourceId, frameNot9ResourceId);
        this.contentImage = contentImage;
        this.contentScaleImage = contentImage;
    }

    public String getMaterialId() {
        return materialId;
    }

    public void setMaterialId(String materialId) {
        this.materialId = materialId;
    }

    /**
     * A null media clears the material id and both paths to empty strings. The scale is reset to 1
     * before the type check, so a plain media always ends at 1. A ScaleMedia then overrides the
     * scaled path with its real path and sets its real size and scale, with the double scale
     * narrowed to float.
     */
    public void setDataFromMedia(BaseMedia baseMedia) {
        setMaterialId(baseMedia != null ? baseMedia.getId() : "");
        setContentImage(baseMedia != null ? baseMedia.getPath() : "");
        setContentScaleImage(baseMedia != null ? baseMedia.getPath() : "");
        setRemoteScaleSize(1);
        if (baseMedia instanceof ScaleMedia) {
            ScaleMedia scaleMedia = (ScaleMedia) baseMedia;
            setRealWidth(scaleMedia.getRealWidth());
            setRealHeight(scaleMedia.getRealHeight());
            setContentScaleImage(scaleMedia.getRealPath());
            setRemoteScaleSize((float) scaleMedia.getScale());
        }
    }

    public float getViewWidth() {
        return viewWidth;
    }

    public void setViewWidth(float viewWidth) {
        this.viewWidth = viewWidth;
    }

    public float getViewHeight() {
        return viewHeight;
    }

    public void setViewHeight(float viewHeight) {
        this.viewHeight = viewHeight;
    }

    public int getFrameResourceId() {
        return frameResourceId;
    }

    public int getFrameNot9ResourceId() {
        return frameNot9ResourceId;
    }

    public String getContentImage() {
        return contentImage;
    }

    public int getDefaultResourceId() {
        return defaultResourceId;
    }

    public void setContentImage(String contentImage) {
        this.contentImage = contentImage;
    }

    public String getContentScaleImage() {
        return contentScaleImage;
    }

    public void setContentScaleImage(String contentScaleImage) {
        this.contentScaleImage = contentScaleImage;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getRealWidth() {
        return realWidth;
    }

    public void setRealWidth(float realWidth) {
        this.realWidth = realWidth;
    }

    public float getRealHeight() {
        return realHeight;
    }

    public void setRealHeight(float realHeight) {
        this.realHeight = realHeight;
    }

    public File getCacheFile() {
        return cacheFile;
    }

    public void setCacheFile(File cacheFile) {
        this.cacheFile = cacheFile;
    }

    public float getRemoteScaleSize() {
        return remoteScaleSize;
    }

    public void setRemoteScaleSize(float remoteScaleSize) {
        this.remoteScaleSize = remoteScaleSize;
    }

    public int getLocalScaleSize() {
        return localScaleSize;
    }

    public void setLocalScaleSize(int localScaleSize) {
        this.localScaleSize = localScaleSize;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes all sixteen fields including id, so the unparceled object keeps the same
        // identity; the Parcel constructor must read in this exact order.
        dest.writeString(this.id);
        dest.writeString(this.materialId);
        dest.writeInt(this.frameResourceId);
        dest.writeString(this.contentImage);
        dest.writeInt(this.defaultResourceId);
        dest.writeInt(this.frameNot9ResourceId);
        dest.writeFloat(this.height);
        dest.writeFloat(this.width);
        dest.writeFloat(this.viewWidth);
        dest.writeFloat(this.viewHeight);
        dest.writeFloat(this.realWidth);
        dest.writeFloat(this.realHeight);
        dest.writeString(this.contentScaleImage);
        dest.writeSerializable(this.cacheFile);
        dest.writeFloat(this.remoteScaleSize);
        dest.writeInt(this.localScaleSize);
    }

    protected ImageData(Parcel in) {
        this.id = in.readString();
        this.materialId = in.readString();
        this.frameResourceId = in.readInt();
        this.contentImage = in.readString();
        this.defaultResourceId = in.readInt();
        this.frameNot9ResourceId = in.readInt();
        this.height = in.readFloat();
        this.width = in.readFloat();
        this.viewWidth = in.readFloat();
        this.viewHeight = in.readFloat();
        this.realWidth = in.readFloat();
        this.realHeight = in.readFloat();
        this.contentScaleImage = in.readString();
        this.cacheFile = (File) in.readSerializable();
        this.remoteScaleSize = in.readFloat();
        this.localScaleSize = in.readInt();
    }

    /**
     * Takes no id, so the field initializer's fresh UUID stays; copy relies on this to give the
     * clone its own identity.
     */
    private ImageData(String materialId, int frameResourceId, String contentImage, int defaultResourceId, int frameNot9ResourceId, float height, float width, float viewWidth, float viewHeight, float realWidth, float realHeight, String contentScaleImage, File cacheFile, float remoteScaleSize, int localScaleSize) {
        this.materialId = materialId;
        this.frameResourceId = frameResourceId;
        this.contentImage = contentImage;
        this.defaultResourceId = defaultResourceId;
        this.frameNot9ResourceId = frameNot9ResourceId;
        this.height = height;
        this.width = width;
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        this.realWidth = realWidth;
        this.realHeight = realHeight;
        this.contentScaleImage = contentScaleImage;
        this.cacheFile = cacheFile;
        this.remoteScaleSize = remoteScaleSize;
        this.localScaleSize = localScaleSize;
    }

    /**
     * Sets the id explicitly but takes no cache file, so cacheFile stays null on objects built
     * here.
     */
    public ImageData(String id, String materialId, int frameResourceId, String contentImage, int defaultResourceId, int frameNot9ResourceId, float height, float width, float viewWidth, float viewHeight, float realWidth, float realHeight, String contentScaleImage, float remoteScaleSize, int localScaleSize) {
        this.id = id;
        this.materialId = materialId;
        this.frameResourceId = frameResourceId;
        this.contentImage = contentImage;
        this.defaultResourceId = defaultResourceId;
        this.frameNot9ResourceId = frameNot9ResourceId;
        this.height = height;
        this.width = width;
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        this.realWidth = realWidth;
        this.realHeight = realHeight;
        this.contentScaleImage = contentScaleImage;
        this.remoteScaleSize = remoteScaleSize;
        this.localScaleSize = localScaleSize;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ImageData> CREATOR = new Creator<ImageData>() {
        @Override
        public ImageData createFromParcel(Parcel source) {
            return new ImageData(source);
        }

        @Override
        public ImageData[] newArray(int size) {
            return new ImageData[size];
        }
    };

    /**
     * Leaves out id and localScaleSize, so two objects can print alike while differing in those
     * fields.
     */
    @Override
    public String toString() {
        return "ImageData{" +
                "materialId='" + materialId + '\'' +
                ", frameResourceId=" + frameResourceId +
                ", contentImage='" + contentImage + '\'' +
                ", defaultResourceId=" + defaultResourceId +
                ", frameNot9ResourceId=" + frameNot9ResourceId +
                ", height=" + height +
                ", width=" + width +
                ", viewWidth=" + viewWidth +
                ", viewHeight=" + viewHeight +
                ", realWidth=" + realWidth +
                ", realHeight=" + realHeight +
                ", contentScaleImage='" + contentScaleImage + '\'' +
                ", cacheFile=" + cacheFile +
                ", remoteScaleSize=" + remoteScaleSize +
                '}';
    }

    /**
     * Copies every field except id. The copy gets a new UUID, so it equals the original by content
     * path but carries a different id.
     */
    public ImageData copy() {
        return new ImageData(this.materialId, this.frameResourceId, this.contentImage, this.defaultResourceId, this.frameNot9ResourceId, this.height, this.width, this.viewWidth, this.viewHeight, this.realWidth, this.realHeight, this.contentScaleImage, this.cacheFile, this.remoteScaleSize, this.localScaleSize);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setFrameResourceId(int frameResourceId) {
        this.frameResourceId = frameResourceId;
    }

    public void setDefaultResourceId(int defaultResourceId) {
        this.defaultResourceId = defaultResourceId;
    }

    public void setFrameNot9ResourceId(int frameNot9ResourceId) {
        this.frameNot9ResourceId = frameNot9ResourceId;
    }

    /**
     * Equality rests on the original image path alone, compared with TextUtils.equals, which
     * treats two null paths as equal; scale, size and id are ignored.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof ImageData ?
                TextUtils.equals(this.contentImage, ((ImageData) obj).getContentImage())
                : super.equals(obj);
    }

    /**
     * Sets both paths to empty strings rather than null, so after release this image equals any
     * other image whose original path is empty.
     */
    public void release() {
        this.contentScaleImage = "";
        this.contentImage = "";
    }
}
