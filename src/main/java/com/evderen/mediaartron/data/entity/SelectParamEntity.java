/*
 * Carries the parameter choices made for one product, all as strings, between screens: setters
 * fill the choices, and the Parcelable methods flatten the seven fields into a Parcel and rebuild
 * them, so the object can travel in an Intent or Bundle. The write and read methods must keep the
 * same field order.
 */
package com.evderen.mediaartron.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The parameters the user picked for a product: size, colour, frame type, page count, material,
 * style and the price shown for them.
 */
public class SelectParamEntity implements Parcelable {
    private String size;
    private String color;
    private String frameType;
    private String page;
    private String material;
    private String style;
    private String price;

    /**
     * Empty constructor for filling by setters; the Parcel constructor below is the one CREATOR
     * uses.
     */
    public SelectParamEntity() {
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getFrameType() {
        return frameType;
    }

    public void setFrameType(String frameType) {
        this.frameType = frameType;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setMaterial(String material) {
        this.material = material;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    /**
     * price has no setter; in this class it is assigned only when the object is rebuilt from a
     * Parcel.
     */
    public String getPrice() {
        return price;
    }

    /**
     * 0 because none of the fields is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.size);
        dest.writeString(this.color);
        dest.writeString(this.frameType);
        dest.writeString(this.page);
        dest.writeString(this.material);
        dest.writeString(this.style);
        dest.writeString(this.price);
    }

    /**
     * Must read in exactly the order writeToParcel wrote; swapping two lines would put, for
     * example, the colour into size.
     */
    protected SelectParamEntity(Parcel in) {
        this.size = in.readString();
        this.color = in.readString();
        this.frameType = in.readString();
        this.page = in.readString();
        this.material = in.readString();
        this.style = in.readString();
        this.price = in.readString();
    }

    /**
     * Android looks up this static CREATOR field to rebuild the object; without it, unparcelling
     * fails.
     */
    public static final Creator<SelectParamEntity> CREATOR = new Creator<SelectParamEntity>() {
        @Override
        public SelectParamEntity createFromParcel(Parcel source) {
            return new SelectParamEntity(source);
        }

        @Override
        public SelectParamEntity[] newArray(int size) {
            return new SelectParamEntity[size];
        }
    };
}
