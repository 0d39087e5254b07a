/*
 * Describes one image as a Parcelable: its position index, a local path, paths for the original
 * image and two thumbnail sizes, an id, an uploader id and a template number, plus the original
 * pixel size and a zoom scale. Every accessor simply stores or returns a value, with no checks.
 * writeToParcel and the Parcel constructor move index, localPath, the three image paths, id,
 * passportId and templateNumber in one fixed order, which both must keep.
 */
package com.evderen.mediaartron.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class UploadMaterialData implements Parcelable {
    /**
     * A plain int with no bounds check; it is the first value in the parcel.
     */
    private int index;
    private String localPath;
    private String originalImagePath;// 原始图片地址
    private String smallThumbnailImagePath;// 小缩略图地址

    private String id;// 唯一标识
    private String bigThumbnailImagePath;// 大缩略图地址
    private String passportId;// 素材上传者通行证ID
    private int originalImageWidth;// 原始图片宽度
    private int originalImageHeight;// 原始图片高度
    /**
     * A double with no range check; it is stored and returned as given.
     */
    private double zoomScale;// 缩放比例
    /**
     * Held as a String, unlike the int template numbers in TextEditBean.
     */
    private String templateNumber;


    @Override
    public String toString() {
        // Prints six of the fields for logging; index, templateNumber, the sizes and zoomScale are
        // not included.
        return "UploadMaterialData{" +
                "originalImagePath='" + originalImagePath + '\'' +
                ", smallThumbnailImagePath='" + smallThumbnailImagePath + '\'' +
                ", id='" + id + '\'' +
                ", bigThumbnailImagePath='" + bigThumbnailImagePath + '\'' +
                ", passportId='" + passportId + '\'' +
                ", localPath='" + localPath + '\'' +
                '}';
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getOriginalImagePath() {
        return originalImagePath;
    }

    public void setOriginalImagePath(String originalImagePath) {
        this.originalImagePath = originalImagePath;
    }

    public String getSmallThumbnailImagePath() {
        return smallThumbnailImagePath;
    }

    public void setSmallThumbnailImagePath(String smallThumbnailImagePath) {
        this.smallThumbnailImagePath = smallThumbnailImagePath;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBigThumbnailImagePath() {
        return bigThumbnailImagePath;
    }

    public void setBigThumbnailImagePath(String bigThumbnailImagePath) {
        this.bigThumbnailImagePath = bigThumbnailImagePath;
    }

    public String getPassportId() {
        return passportId;
    }

    public void setPassportId(String passportId) {
        this.passportId = passportId;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getTemplateNumber() {
        return templateNumber;
    }

    public void setTemplateNumber(String templateNumber) {
        this.templateNumber = templateNumber;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes one int and then seven strings; the Parcel constructor must read them back in
        // this order, since Parcel keeps no field names.
        dest.writeInt(this.index);
        dest.writeString(this.localPath);
        dest.writeString(this.originalImagePath);
        dest.writeString(this.smallThumbnailImagePath);
        dest.writeString(this.id);
        dest.writeString(this.bigThumbnailImagePath);
        dest.writeString(this.passportId);
        dest.writeString(this.templateNumber);
    }

    /**
     * Leaves strings null and numbers zero.
     */
    public UploadMaterialData() {
    }

    /**
     * Mirrors writeToParcel field by field, starting with the int index.
     */
    protected UploadMaterialData(Parcel in) {
        this.index = in.readInt();
        this.localPath = in.readString();
        this.originalImagePath = in.readString();
        this.smallThumbnailImagePath = in.readString();
        this.id = in.readString();
        this.bigThumbnailImagePath = in.readString();
        this.passportId = in.readString();
        this.templateNumber = in.readString();
    }

    /**
     * Framework entry for rebuilding instances; newArray allocates an array of nulls of the
     * requested size.
     */
    public static final Parcelable.Creator<UploadMaterialData> CREATOR = new Parcelable.Creator<UploadMaterialData>() {
        @Override
        public UploadMaterialData createFromParcel(Parcel source) {
            return new UploadMaterialData(source);
        }

        @Override
        public UploadMaterialData[] newArray(int size) {
            return new UploadMaterialData[size];
        }
    };

    public int getOriginalImageWidth() {
        return originalImageWidth;
    }

    public void setOriginalImageWidth(int originalImageWidth) {
        this.originalImageWidth = originalImageWidth;
    }

    public double getZoomScale() {
        return zoomScale;
    }

    public void setZoomScale(double zoomScale) {
        this.zoomScale = zoomScale;
    }

    public int getOriginalImageHeight() {
        return originalImageHeight;
    }

    public void setOriginalImageHeight(int originalImageHeight) {
        this.originalImageHeight = originalImageHeight;
    }
}
