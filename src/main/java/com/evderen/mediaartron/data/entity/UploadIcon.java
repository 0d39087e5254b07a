/*
 * Holds a set of user-account values as plain fields with getters and setters, and carries them
 * between Android components as a Parcelable. The values cover names, contact data, region codes
 * and names, coupon and gift-card figures, login details and a token. No method derives or checks
 * anything: each setter stores its argument as given and each getter returns it. writeToParcel
 * writes all 30 fields in declaration order and the Parcel constructor reads them back in that
 * same order, so the two must change together. CREATOR is the framework entry that calls that
 * constructor.
 */
package com.evderen.mediaartron.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class UploadIcon implements Parcelable{

    /**
     * memberLevel : 会员等级
     * photoUrl : 头像地址
     * birthday : 出生日期
     * provinceCode : 省份的行政编码
     * nickname : 昵称
     * loginname : 用户名
     * sex : 性别
     * client : 用户来源
     * loginPlatform : 登录平台
     * signature : 用户简介
     * passId : 用户passport Id
     * registerTime : 注册日期
     * uid : 用户Id
     * email : 电子邮箱
     * mobile : 手机号码
     * lastloginTime : 最后登录时间
     * countyCode : 县级行政编码
     * isDisabled : 是否禁用
     * cityCode : 城市行政编码
     * provinceName : 省份名称
     * countyName : 县级名称
     * coupon : 优惠券
     * utoken : 用户token
     * cityName : 城市名称
     * isSetPwd : 是否已设置密码
     * photoThumbUrl : 头像缩略图
     */

    private String memberLevel;
    /**
     * photoUrl and photoThumbUrl are separate strings; nothing here derives one from the other.
     */
    private String photoUrl;
    private String birthday;
    /**
     * Kept as an int and parcelled with writeInt; this class stores any value as given, with no
     * bounds or reset logic.
     */
    private int errloginTimes;
    /**
     * A float, so it is parcelled with writeFloat and read with readFloat; changing its type means
     * changing both calls together.
     */
    private float giftcardBalance;
    /**
     * An int count, parcelled right after giftcardBalance; its slot in the sequence must match the
     * read side.
     */
    private int couponGiveSize;
    private String provinceCode;
    private String nickname;
    private String loginname;
    /**
     * Kept as a String, so whatever value the source provides passes through unchanged.
     */
    private String sex;
    private String client;
    private String loginPlatform;
    private String signature;
    private String passId;
    private String registerTime;
    private String uid;
    private String email;
    private String mobile;
    private String lastloginTime;
    private String countyCode;
    /**
     * Kept as a String rather than a boolean, unlike isSetPwd, which is an int; callers must
     * compare it against whatever text the source uses.
     */
    private String isDisabled;
    private String cityCode;
    private String provinceName;
    private String countyName;
    /**
     * A String, separate from the int counts couponGiveSize and couponVaildCount; no method here
     * ties them together.
     */
    private String coupon;
    /**
     * Stored and parcelled like every other string, so it travels wherever the whole object is
     * parcelled.
     */
    private String utoken;
    private String cityName;
    /**
     * An int, parcelled with writeInt just before isSetPwd, near the end of the parcel sequence.
     */
    private int couponVaildCount;
    /**
     * An int rather than a boolean, so any integer the source provides is kept; this class gives 0
     * or 1 no special meaning.
     */
    private int isSetPwd;
    private String photoThumbUrl;

    public String getMemberLevel() {
        return memberLevel;
    }

    public void setMemberLevel(String memberLevel) {
        this.memberLevel = memberLevel;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public int getErrloginTimes() {
        return errloginTimes;
    }

    public void setErrloginTimes(int errloginTimes) {
        this.errloginTimes = errloginTimes;
    }

    public float getGiftcardBalance() {
        return giftcardBalance;
    }

    public void setGiftcardBalance(float giftcardBalance) {
        this.giftcardBalance = giftcardBalance;
    }

    public int getCouponGiveSize() {
        return couponGiveSize;
    }

    public void setCouponGiveSize(int couponGiveSize) {
        this.couponGiveSize = couponGiveSize;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getLoginname() {
        return loginname;
    }

    public void setLoginname(String loginname) {
        this.loginname = loginname;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getClient() {
        return client;
    }

    public void setClient(String client) {
        this.client = client;
    }

    public String getLoginPlatform() {
        return loginPlatform;
    }

    public void setLoginPlatform(String loginPlatform) {
        this.loginPlatform = loginPlatform;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getPassId() {
        return passId;
    }

    public void setPassId(String passId) {
        this.passId = passId;
    }

    public String getRegisterTime() {
        return registerTime;
    }

    public void setRegisterTime(String registerTime) {
        this.registerTime = registerTime;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getLastloginTime() {
        return lastloginTime;
    }

    public void setLastloginTime(String lastloginTime) {
        this.lastloginTime = lastloginTime;
    }

    public String getCountyCode() {
        return countyCode;
    }

    public void setCountyCode(String countyCode) {
        this.countyCode = countyCode;
    }

    public String getIsDisabled() {
        return isDisabled;
    }

    public void setIsDisabled(String isDisabled) {
        this.isDisabled = isDisabled;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getCountyName() {
        return countyName;
    }

    public void setCountyName(String countyName) {
        this.countyName = countyName;
    }

    public String getCoupon() {
        return coupon;
    }

    public void setCoupon(String coupon) {
        this.coupon = coupon;
    }

    public String getUtoken() {
        return utoken;
    }

    public void setUtoken(String utoken) {
        this.utoken = utoken;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public int getCouponVaildCount() {
        return couponVaildCount;
    }

    public void setCouponVaildCount(int couponVaildCount) {
        this.couponVaildCount = couponVaildCount;
    }

    public int getIsSetPwd() {
        return isSetPwd;
    }

    public void setIsSetPwd(int isSetPwd) {
        this.isSetPwd = isSetPwd;
    }

    public String getPhotoThumbUrl() {
        return photoThumbUrl;
    }

    public void setPhotoThumbUrl(String photoThumbUrl) {
        this.photoThumbUrl = photoThumbUrl;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are among the parcelled values.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes 25 strings, 4 ints and 1 float in declaration order. Parcel stores values without
        // names, so the reader depends only on position.
        dest.writeString(this.memberLevel);
        dest.writeString(this.photoUrl);
        dest.writeString(this.birthday);
        // The first numeric values are an int, a float, then another int, matched by readInt,
        // readFloat and readInt in the constructor.
        dest.writeInt(this.errloginTimes);
        dest.writeFloat(this.giftcardBalance);
        dest.writeInt(this.couponGiveSize);
        dest.writeString(this.provinceCode);
        dest.writeString(this.nickname);
        dest.writeString(this.loginname);
        dest.writeString(this.sex);
        dest.writeString(this.client);
        dest.writeString(this.loginPlatform);
        dest.writeString(this.signature);
        dest.writeString(this.passId);
        dest.writeString(this.registerTime);
        dest.writeString(this.uid);
        dest.writeString(this.email);
        dest.writeString(this.mobile);
        dest.writeString(this.lastloginTime);
        dest.writeString(this.countyCode);
        dest.writeString(this.isDisabled);
        dest.writeString(this.cityCode);
        dest.writeString(this.provinceName);
        dest.writeString(this.countyName);
        dest.writeString(this.coupon);
        dest.writeString(this.utoken);
        dest.writeString(this.cityName);
        dest.writeInt(this.couponVaildCount);
        dest.writeInt(this.isSetPwd);
        dest.writeString(this.photoThumbUrl);
    }

    /**
     * Leaves every string null and every number zero until the setters fill them.
     */
    public UploadIcon() {
    }

    /**
     * Reads exactly what writeToParcel wrote, in the same order; reading one type in the wrong
     * slot would shift every later field.
     */
    protected UploadIcon(Parcel in) {
        this.memberLevel = in.readString();
        this.photoUrl = in.readString();
        this.birthday = in.readString();
        this.errloginTimes = in.readInt();
        this.giftcardBalance = in.readFloat();
        this.couponGiveSize = in.readInt();
        this.provinceCode = in.readString();
        this.nickname = in.readString();
        this.loginname = in.readString();
        this.sex = in.readString();
        this.client = in.readString();
        this.loginPlatform = in.readString();
        this.signature = in.readString();
        this.passId = in.readString();
        this.registerTime = in.readString();
        this.uid = in.readString();
        this.email = in.readString();
        this.mobile = in.readString();
        this.lastloginTime = in.readString();
        this.countyCode = in.readString();
        this.isDisabled = in.readString();
        this.cityCode = in.readString();
        this.provinceName = in.readString();
        this.countyName = in.readString();
        this.coupon = in.readString();
        this.utoken = in.readString();
        this.cityName = in.readString();
        this.couponVaildCount = in.readInt();
        this.isSetPwd = in.readInt();
        this.photoThumbUrl = in.readString();
    }

    /**
     * Used by Parcel and by Intent extras to recreate instances; newArray just allocates an array
     * of nulls of the requested size.
     */
    public static final Parcelable.Creator<UploadIcon> CREATOR = new Parcelable.Creator<UploadIcon>() {
        @Override
        public UploadIcon createFromParcel(Parcel source) {
            return new UploadIcon(source);
        }

        @Override
        public UploadIcon[] newArray(int size) {
            return new UploadIcon[size];
        }
    };
}
