/*
 * Keeps one delivery address as plain fields behind getters and setters and carries it between
 * Android components as a Parcel. writeToParcel and the Parcel constructor go through the same
 * twelve fields in the same order and with the same types, so the two have to change together:
 * adding, dropping or reordering a field on one side only makes every later read pick up the wrong
 * value. CREATOR is the entry point the platform calls to rebuild an instance on the receiving
 * side.
 */
package com.evderen.mediaartron.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One delivery address of the account. isDefault is "Y" for the default address and "N"
 * otherwise. position is the row the address has in the address list while it is being edited,
 * and -1 for a new address.
 */
public class AddressData implements Parcelable {
    private String id;
    private String name;
    private String mobileCode;
    /**
     * Each region is held twice, as a numeric id and as a display name; nothing in this class ties
     * the two together, so setting one leaves the other as it was.
     */
    private int provinceId;
    private String provinceName;
    private int cityId;
    private String cityName;
    private int districtId;
    private String districtName;
    private String detail;
    private String isDefault;
    /**
     * The initializer only matters for the no-argument constructor. The Parcel constructor
     * overwrites it with the written value, so an address parcelled while still new comes back as
     * -1 and not as 0.
     */
    private int position = -1;

    /**
     * An empty address to fill in: the strings start null and the three region ids start at 0.
     */
    public AddressData() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobileCode() {
        return mobileCode;
    }

    public void setMobileCode(String mobileCode) {
        this.mobileCode = mobileCode;
    }

    public int getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(int provinceId) {
        this.provinceId = provinceId;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public int getDistrictId() {
        return districtId;
    }

    public void setDistrictId(int districtId) {
        this.districtId = districtId;
    }

    public String getDistrictName() {
        return districtName;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in declaration order; writeString accepts null, so a field never set
     * arrives as null after readString and not as an empty string.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.mobileCode);
        dest.writeInt(this.provinceId);
        dest.writeString(this.provinceName);
        dest.writeInt(this.cityId);
        dest.writeString(this.cityName);
        dest.writeInt(this.districtId);
        dest.writeString(this.districtName);
        dest.writeString(this.detail);
        dest.writeString(this.isDefault);
        dest.writeInt(this.position);
    }

    /**
     * Reads in exactly the order writeToParcel wrote. A Parcel keeps no field names, so this
     * sequence alone decides which value lands in which field.
     */
    protected AddressData(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.mobileCode = in.readString();
        this.provinceId = in.readInt();
        this.provinceName = in.readString();
        this.cityId = in.readInt();
        this.cityName = in.readString();
        this.districtId = in.readInt();
        this.districtName = in.readString();
        this.detail = in.readString();
        this.isDefault = in.readString();
        this.position = in.readInt();
    }

    /**
     * createFromParcel hands the Parcel to the constructor above; newArray only allocates an array
     * of nulls of the given size.
     */
    public static final Creator<AddressData> CREATOR = new Creator<AddressData>() {
        @Override
        public AddressData createFromParcel(Parcel source) {
            return new AddressData(source);
        }

        @Override
        public AddressData[] newArray(int size) {
            return new AddressData[size];
        }
    };
}
