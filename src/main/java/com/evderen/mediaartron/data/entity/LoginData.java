/*
 * Holds a member record that is built in one of two ways: copied field by field from a stored
 * User, or rebuilt from a Parcel after crossing Android components. The only constructors take a
 * User or a Parcel, so there is no empty record. The Parcel pair writes and reads all 35 fields in
 * one fixed order with matching types. A handful of setters let profile screens change the
 * editable parts in memory: nickname, sex, both birthdays, signature, the region names, the photo
 * and the address detail; everything else keeps the value it arrived with.
 */
package com.evderen.mediaartron.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The member record the account calls answer with (sign-in, member query). birthday2 is the
 * birthday as the profile edits it; utoken is the credential later calls send.
 */
public class LoginData implements Parcelable {
    /**
     * Not taken from User by the User constructor, so it is null there; the Parcel constructor
     * restores whatever value was written.
     */
    private String id;
    private String passId;
    private String uid;
    private String loginname;
    private String nickname;
    private String mobile;
    /**
     * Like id, not copied from User, so it is null after the User constructor.
     */
    private String mobileCode;
    private String email;
    private String sex;
    private String birthday;
    /**
     * Starts as a copy of birthday in the User constructor and has its own setter, so the two can
     * differ once the profile is edited.
     */
    private String birthday2;
    private String signature;
    private String registerTime;
    private String memberLevel;
    private String lastloginTime;
    private String loginPlatform;
    private int errloginTimes;
    private String isDisabled;
    private String provinceCode;
    private String cityCode;
    private String countyCode;
    /**
     * Region names and region codes are separate fields; setProvinceName, setCityName and
     * setCountyName change only the names and leave the codes as they were.
     */
    private String provinceName;
    private String cityName;
    private String countyName;
    private String utoken;
    private String coupon;
    /**
     * Kept as the int that User gives; nothing here maps it to a boolean.
     */
    private int isSetPwd;
    private String headPortraitUrl;
    private String photoThumbUrl;
    private String photoUrl;
    private int couponVaildCount;
    private int couponCount;
    /**
     * The only float field, so it is the one written with writeFloat and read with readFloat;
     * changing its type means changing both of those calls.
     */
    private float giftcardBalance;
    private int couponGiveSize;
    private String addressDetail;

    /**
     * The stored user as a member record, for screens that show the profile without asking the
     * server again.
     */
    public LoginData(User user) {
        // user must not be null: the first getter call would throw a NullPointerException. The
        // copy is by value for the primitives and by reference for the strings, and later changes
        // to user do not reach this record.
        this.passId = user.getPassId();
        this.uid = user.getUid();
        this.loginname = user.getLoginname();
        this.nickname = user.getNickname();
        this.mobile = user.getMobile();
        this.email = user.getEmail();
        this.sex = user.getSex();
        this.birthday = user.getBirthday();
        // Taken from the same getter as birthday, so the edited birthday begins equal to the
        // stored one.
        this.birthday2 = user.getBirthday();
        this.signature = user.getSignature();
        this.registerTime = user.getRegisterTime();
        this.memberLevel = user.getMemberLevel();
        this.lastloginTime = user.getLastloginTime();
        this.loginPlatform = user.getLoginPlatform();
        this.errloginTimes = user.getErrloginTimes();
        this.isDisabled = user.getIsDisabled();
        this.provinceCode = user.getProvinceCode();
        this.cityCode = user.getCityCode();
        this.countyCode = user.getCountyCode();
        this.provinceName = user.getProvinceName();
        this.cityName = user.getCityName();
        this.countyName = user.getCountyName();
        this.utoken = user.getUtoken();
        this.coupon = user.getCoupon();
        this.isSetPwd = user.getIsSetPwd();
        this.headPortraitUrl = user.getPhotoUrl();
        this.photoThumbUrl = user.getPhotoThumbUrl();
        this.photoUrl = user.getPhotoUrl();
        this.couponVaildCount = user.getCouponVaildCount();
        this.couponCount = user.getCouponVaildCount();
        this.giftcardBalance = user.getGiftcardBalance();
        this.couponGiveSize = user.getCouponGiveSize();
        this.addressDetail = user.getAddressDetail();
    }

    public String getId() {
        return id;
    }

    public String getPassId() {
        return passId;
    }

    public String getUid() {
        return uid;
    }

    public String getLoginname() {
        return loginname;
    }

    public String getNickname() {
        return nickname;
    }

    /**
     * Changes only this in-memory record; nothing in this class passes the new value back to User.
     */
    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getMobile() {
        return mobile;
    }

    public String getMobileCode() {
        return mobileCode;
    }

    public String getEmail() {
        return email;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getBirthday2() {
        return birthday2;
    }

    public void setBirthday2(String birthday2) {
        this.birthday2 = birthday2;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getRegisterTime() {
        return registerTime;
    }

    public String getMemberLevel() {
        return memberLevel;
    }

    public String getLastloginTime() {
        return lastloginTime;
    }

    public String getLoginPlatform() {
        return loginPlatform;
    }

    public int getErrloginTimes() {
        return errloginTimes;
    }

    public String getIsDisabled() {
        return isDisabled;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getCountyCode() {
        return countyCode;
    }

    public String getProvinceName() {
        return provinceName;
    }

    /**
     * Only the name changes here; provinceCode keeps its old value.
     */
    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCountyName() {
        return countyName;
    }

    public void setCountyName(String countyName) {
        this.countyName = countyName;
    }

    public String getUtoken() {
        return utoken;
    }

    public String getCoupon() {
        return coupon;
    }

    public int getIsSetPwd() {
        return isSetPwd;
    }

    public String getHeadPortraitUrl() {
        return headPortraitUrl;
    }

    public String getPhotoThumbUrl() {
        return photoThumbUrl;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    /**
     * Changes photoUrl alone; headPortraitUrl and photoThumbUrl keep their values.
     */
    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public int getCouponVaildCount() {
        return couponVaildCount;
    }

    public int getCouponCount() {
        return couponCount;
    }

    public float getGiftcardBalance() {
        return giftcardBalance;
    }

    public int getCouponGiveSize() {
        return couponGiveSize;
    }

    public String getAddressDetail() {
        return addressDetail;
    }

    public void setAddressDetail(String addressDetail) {
        this.addressDetail = addressDetail;
    }

    /**
     * 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the 35 fields in declaration order: 29 with writeString, five with writeInt and
     * giftcardBalance with writeFloat. The reading constructor follows the same sequence and
     * types, since a value read with the wrong type throws the stream out of step and corrupts
     * every field after it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.passId);
        dest.writeString(this.uid);
        dest.writeString(this.loginname);
        dest.writeString(this.nickname);
        dest.writeString(this.mobile);
        dest.writeString(this.mobileCode);
        dest.writeString(this.email);
        dest.writeString(this.sex);
        dest.writeString(this.birthday);
        dest.writeString(this.birthday2);
        dest.writeString(this.signature);
        dest.writeString(this.registerTime);
        dest.writeString(this.memberLevel);
        dest.writeString(this.lastloginTime);
        dest.writeString(this.loginPlatform);
        dest.writeInt(this.errloginTimes);
        dest.writeString(this.isDisabled);
        dest.writeString(this.provinceCode);
        dest.writeString(this.cityCode);
        dest.writeString(this.countyCode);
        dest.writeString(this.provinceName);
        dest.writeString(this.cityName);
        dest.writeString(this.countyName);
        dest.writeString(this.utoken);
        dest.writeString(this.coupon);
        dest.writeInt(this.isSetPwd);
        dest.writeString(this.headPortraitUrl);
        dest.writeString(this.photoThumbUrl);
        dest.writeString(this.photoUrl);
        dest.writeInt(this.couponVaildCount);
        dest.writeInt(this.couponCount);
        dest.writeFloat(this.giftcardBalance);
        dest.writeInt(this.couponGiveSize);
        dest.writeString(this.addressDetail);
    }

    /**
     * Mirrors writeToParcel line for line, id first and addressDetail last; a field added to one
     * method has to be added at the same place in the other.
     */
    protected LoginData(Parcel in) {
        this.id = in.readString();
        this.passId = in.readString();
        this.uid = in.readString();
        this.loginname = in.readString();
        this.nickname = in.readString();
        this.mobile = in.readString();
        this.mobileCode = in.readString();
        this.email = in.readString();
        this.sex = in.readString();
        this.birthday = in.readString();
        this.birthday2 = in.readString();
        this.signature = in.readString();
        this.registerTime = in.readString();
        this.memberLevel = in.readString();
        this.lastloginTime = in.readString();
        this.loginPlatform = in.readString();
        this.errloginTimes = in.readInt();
        this.isDisabled = in.readString();
        this.provinceCode = in.readString();
        this.cityCode = in.readString();
        this.countyCode = in.readString();
        this.provinceName = in.readString();
        this.cityName = in.readString();
        this.countyName = in.readString();
        this.utoken = in.readString();
        this.coupon = in.readString();
        this.isSetPwd = in.readInt();
        this.headPortraitUrl = in.readString();
        this.photoThumbUrl = in.readString();
        this.photoUrl = in.readString();
        this.couponVaildCount = in.readInt();
        this.couponCount = in.readInt();
        this.giftcardBalance = in.readFloat();
        this.couponGiveSize = in.readInt();
        this.addressDetail = in.readString();
    }

    /**
     * createFromParcel hands the Parcel to the constructor above; newArray only allocates an array
     * of nulls of the given size.
     */
    public static final Creator<LoginData> CREATOR = new Creator<LoginData>() {
        @Override
        public LoginData createFromParcel(Parcel source) {
            return new LoginData(source);
        }

        @Override
        public LoginData[] newArray(int size) {
            return new LoginData[size];
        }
    };
}
