/*
 * Records where one material sits in an edited work: 1-based page and slot numbers, position,
 * size, rotation, scale and template data, plus a section id. Constructors and the three set
 * overloads fill different subsets of these fields, and release zeroes only the geometry. Each
 * instance draws a random UUID id that fastjson skips on serialization; neither id nor
 * pageSectionId is written to a Parcel, so a copy rebuilt from one gets a fresh UUID and
 * pageSectionId 2.
 */
package com.evderen.mediaartron.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.UUID;

public class MaterialEditBean  implements Parcelable {
    /**
     * Local identity only; generated anew by every constructor that does not take an explicit id,
     * including the Parcel one.
     */
    @JSONField(serialize = false)
    private String id = UUID.randomUUID().toString();
    private String materialId;
    private int pageNumber = 1; // 所属页号， 从1开始
    private int materialNumber = 1; // 所属素材在页面中的位置序号， 从1开始
    private float x;
    private float y;
    private float width;
    private float height;
    private float rotate;
    private float scale;
    private int isDefaultTemplate = 1; // 是否默认模板
    private int templateNumber = 1; // 模板序号
    /**
     * Default section id; it is not parcelled, so it is back to 2 after a round trip.
     */
    private int pageSectionId = 2;


    public MaterialEditBean(){
    }
    /**
     * Delegates to the no-arg constructor, which adds nothing beyond the field initializers; only
     * pageNumber changes.
     */
    public MaterialEditBean(int pageNum){
        this();
        pageNumber = pageNum;
    }
    /**
     * Position, rotation and scale stay 0 and the slot number 1 until a set call fills them.
     */
    public MaterialEditBean(int pageNum, float width, float height){
        this();
        pageNumber = pageNum;
        this.width = width;
        this.height = height;
    }
    /**
     * Leaves pageNumber at its default 1 and all geometry at 0.
     */
    public MaterialEditBean(int materialNum, int templateNum){
        this();
        this.materialNumber = materialNum;
        this.templateNumber = templateNum;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; field initializers have already
     * run, so id is a new UUID and pageSectionId is 2.
     */
    protected MaterialEditBean(Parcel in) {
        materialId = in.readString();
        pageNumber = in.readInt();
        materialNumber = in.readInt();
        x = in.readFloat();
        y = in.readFloat();
        width = in.readFloat();
        height = in.readFloat();
        rotate = in.readFloat();
        scale = in.readFloat();
        isDefaultTemplate = in.readInt();
        templateNumber = in.readInt();
    }

    public static final Creator<MaterialEditBean> CREATOR = new Creator<MaterialEditBean>() {
        @Override
        public MaterialEditBean createFromParcel(Parcel in) {
            return new MaterialEditBean(in);
        }

        @Override
        public MaterialEditBean[] newArray(int size) {
            return new MaterialEditBean[size];
        }
    };

    /**
     * Sets every parcelled field; id keeps its generated UUID and pageSectionId stays 2.
     */
    public MaterialEditBean(String materialId, int pageNumber, int materialNumber, float x, float y, float width, float height, float rotate, float scale, int isDefaultTemplate, int templateNumber) {
        this.materialId = materialId;
        this.pageNumber = pageNumber;
        this.materialNumber = materialNumber;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.rotate = rotate;
        this.scale = scale;
        this.isDefaultTemplate = isDefaultTemplate;
        this.templateNumber = templateNumber;
    }

    /**
     * The only constructor taking an explicit id and pageSectionId, so a placement can keep a
     * known identity.
     */
    public MaterialEditBean(String id, String materialId, int pageNumber, int materialNumber, float x, float y, float width, float height, float rotate, float scale, int isDefaultTemplate, int templateNumber, int pageSectionId) {
        this.id = id;
        this.materialId = materialId;
        this.pageNumber = pageNumber;
        this.materialNumber = materialNumber;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.rotate = rotate;
        this.scale = scale;
        this.isDefaultTemplate = isDefaultTemplate;
        this.templateNumber = templateNumber;
        this.pageSectionId = pageSectionId;
    }

    public int getPageSectionId() {
        return pageSectionId;
    }

    public void setPageSectionId(int pageSectionId) {
        this.pageSectionId = pageSectionId;
    }

    /**
     * Overwrites every field except id and pageSectionId.
     */
    public void set(String materialId, int pageNumber, int materialNumber, float x, float y, float width, float height, float rotate, float scale, int isDefaultTemplate, int templateNumber) {
        this.materialId = materialId;
        this.pageNumber = pageNumber;
        this.materialNumber = materialNumber;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.rotate = rotate;
        this.scale = scale;
        this.isDefaultTemplate = isDefaultTemplate;
        this.templateNumber = templateNumber;
    }

    /**
     * Like the previous overload but keeps the current pageNumber.
     */
    public void set(String materialId, int materialNumber, float x, float y, float width, float height, float rotate, float scale, int isDefaultTemplate, int templateNumber) {
        this.materialId = materialId;
        this.materialNumber = materialNumber;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.rotate = rotate;
        this.scale = scale;
        this.isDefaultTemplate = isDefaultTemplate;
        this.templateNumber = templateNumber;
    }

    /**
     * Updates geometry only; material, page, slot and template fields are kept.
     */
    public void set(float x, float y, float width, float height, float rotate, float scale) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.rotate = rotate;
        this.scale = scale;
    }

    /**
     * Zeroes position, size, rotation and scale while keeping id, material, page, slot, template
     * and section fields.
     */
    public void release() {
        x = y = width = height = rotate = scale = 0;
    }

    public String getMaterialId() {
        return materialId;
    }

    public void setMaterialId(String materialId) {
        this.materialId = materialId;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public int getMaterialNumber() {
        return materialNumber;
    }

    public void setMaterialNumber(int materialNumber) {
        this.materialNumber = materialNumber;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public float getRotate() {
        return rotate;
    }

    public void setRotate(float rotate) {
        this.rotate = rotate;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public int getIsDefaultTemplate() {
        return isDefaultTemplate;
    }

    public void setIsDefaultTemplate(int isDefaultTemplate) {
        this.isDefaultTemplate = isDefaultTemplate;
    }

    public int getTemplateNumber() {
        return templateNumber;
    }

    public void setTemplateNumber(int templateNumber) {
        this.templateNumber = templateNumber;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order here must match the Parcel constructor; id and pageSectionId are not written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(materialId);
        dest.writeInt(pageNumber);
        dest.writeInt(materialNumber);
        dest.writeFloat(x);
        dest.writeFloat(y);
        dest.writeFloat(width);
        dest.writeFloat(height);
        dest.writeFloat(rotate);
        dest.writeFloat(scale);
        dest.writeInt(isDefaultTemplate);
        dest.writeInt(templateNumber);
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }



    /**
     * pageSectionId is not included.
     */
    @Override
    public String toString() {
        return "MaterialEditBean{" +
                "id='" + id + '\'' +
                ", materialId='" + materialId + '\'' +
                ", pageNumber=" + pageNumber +
                ", materialNumber=" + materialNumber +
                ", x=" + x +
                ", y=" + y +
                ", width=" + width +
                ", height=" + height +
                ", rotate=" + rotate +
                ", scale=" + scale +
                ", isDefaultTemplate=" + isDefaultTemplate +
                ", templateNumber=" + templateNumber +
                '}';
    }
}
