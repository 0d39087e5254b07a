/*
 * Holds one user's profile, login token, region and coupon and gift card figures as plain fields.
 * The public LoginData constructor passes through a private constructor into the full constructor,
 * so id stays null; only the full constructor or setId gives it a value. update(LoginData) later
 * refreshes the same object in place. Both paths read from LoginData, but they fill some fields
 * differently: identity, mobile, birthday and photo values are read from different getters. In
 * update, the token and some identity fields keep their old value when the incoming one is empty.
 */
package com.evderen.mediaartron.data.entity;

import android.text.TextUtils;

/**
 * 用户信息
 */
public class User {
    /**
     * Nullable local key: the LoginData constructors and the no-argument constructor leave it
     * null.
     */
    private Long id;
    private String passId;

    private String uid;
    private String loginname;
    private String nickname;
    private String mobile;
    private String email;
    private String sex;//性别
    private String birthday;
    private String signature;
    private String registerTime;
    private String memberLevel;
    private String lastloginTime;
    private String loginPlatform;
    private int errloginTimes;//登录错误次数
    private String isDisabled;

    private String provinceCode;
    private String cityCode;
    private String countyCode;
    private String provinceName;
    private String cityName;
    private String countyName;
    private String utoken;//用户凭证
    private String coupon;//优惠券
    private int isSetPwd;//是否设置密码
    private String photoThumbUrl;
    private String photoUrl;
    private int couponVaildCount; //优惠券数量
    private float giftcardBalance;//礼品卡余额
    private int couponGiveSize; //赠送优惠券数量
    private String addressDetail; //详细地址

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

    /**
     * data must not be null, since every argument is read from it. Birthday comes only from
     * getBirthday2. Both photoThumbUrl and photoUrl get the same head portrait URL. The coupon
     * count comes from getCouponVaildCount, while update reads getCouponCount instead.
     */
    public User(LoginData data) {
        this(data.getUid(), data.getPassId(), data.getLoginname(), data.getNickname(), data.getMobile(), data.getEmail(), data.getSex(), data.getBirthday2(),
                data.getSignature(), data.getRegisterTime(), data.getMemberLevel(), data.getLastloginTime(), data.getLoginPlatform(), data.getErrloginTimes(),
                data.getIsDisabled(), data.getProvinceCode(), data.getCityCode(), data.getCountyCode(), data.getProvinceName(), data.getCityName(), data.getCountyName(), data.getUtoken(),
                data.getCoupon(), data.getIsSetPwd(), data.getHeadPortraitUrl(), data.getHeadPortraitUrl(), data.getCouponVaildCount(), data.getGiftcardBalance(), data.getCouponGiveSize(), data.getAddressDetail());
    }

    /**
     * This takes uid before passId, but forwards them as passId then uid, matching the full
     * constructor's order. Keep the two orders distinct when adding or moving parameters, because
     * both are Strings and a swap would compile silently.
     */
    private User(String uid, String passId, String loginname, String nickname, String mobile, String email, String sex, String birthday, String signature, String registerTime,
                 String memberLevel, String lastloginTime, String loginPlatform, int errloginTimes, String isDisabled,
                 String provinceCode, String cityCode, String countyCode, String provinceName, String cityName, String countyName, String utoken,
                 String coupon, int isSetPwd, String photoThumbUrl, String photoUrl, int couponVaildCount, float giftcardBalance, int couponGiveSize, String addressDetail) {
        this(null, passId, uid, loginname, nickname, mobile, email, sex, birthday, signature, registerTime,
                memberLevel, lastloginTime, loginPlatform, errloginTimes, isDisabled,
                provinceCode, cityCode, countyCode, provinceName, cityName, countyName, utoken,
                coupon, isSetPwd, photoThumbUrl, photoUrl, couponVaildCount, giftcardBalance, couponGiveSize, addressDetail);
    }

    /**
     * Every parameter is copied unchanged into the field of the same name. Note that passId comes
     * before uid here, the reverse of the private constructor.
     */
    public User(Long id, String passId, String uid, String loginname, String nickname, String mobile, String email,
                String sex, String birthday, String signature, String registerTime, String memberLevel, String lastloginTime,
                String loginPlatform, int errloginTimes, String isDisabled, String provinceCode, String cityCode, String countyCode, String provinceName,
                String cityName, String countyName, String utoken, String coupon, int isSetPwd, String photoThumbUrl, String photoUrl, int couponVaildCount,
                float giftcardBalance, int couponGiveSize, String addressDetail) {
        this.id = id;
        this.passId = passId;
        this.uid = uid;
        this.loginname = loginname;
        this.nickname = nickname;
        this.mobile = mobile;
        this.email = email;
        this.sex = sex;
        this.birthday = birthday;
        this.signature = signature;
        this.registerTime = registerTime;
        this.memberLevel = memberLevel;
        this.lastloginTime = lastloginTime;
        this.loginPlatform = loginPlatform;
        this.errloginTimes = errloginTimes;
        this.isDisabled = isDisabled;
        this.provinceCode = provinceCode;
        this.cityCode = cityCode;
        this.countyCode = countyCode;
        this.provinceName = provinceName;
        this.cityName = cityName;
        this.countyName = countyName;
        this.utoken = utoken;
        this.coupon = coupon;
        this.isSetPwd = isSetPwd;
        this.photoThumbUrl = photoThumbUrl;
        this.photoUrl = photoUrl;
        this.couponVaildCount= couponVaildCount;
        this.giftcardBalance= giftcardBalance;
        this.couponGiveSize= couponGiveSize;
        this.addressDetail = addressDetail;
    }

    /**
     * Leaves every reference field null and every number at zero, so callers must fill the object
     * through the setters.
     */
    public User() {
    }

    public String getUid() {
        return uid;
    }

    public String getPassId() {
        return passId;
    }

    public String getLoginname() {
        return loginname;
    }

    public String getNickname() {
        return nickname;
    }

    public String getMobile() {
        return mobile;
    }

    public String getEmail() {
        return email;
    }

    public String getSex() {
        return sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getSignature() {
        return signature;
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

    public String getCityName() {
        return cityName;
    }

    public String getCountyName() {
        return countyName;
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

    public String getPhotoThumbUrl() {
        return photoThumbUrl;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }


    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setPassId(String passId) {
        this.passId = passId;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setLoginname(String loginname) {
        this.loginname = loginname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setRegisterTime(String registerTime) {
        this.registerTime = registerTime;
    }

    public void setMemberLevel(String memberLevel) {
        this.memberLevel = memberLevel;
    }

    public void setLastloginTime(String lastloginTime) {
        this.lastloginTime = lastloginTime;
    }

    public void setLoginPlatform(String loginPlatform) {
        this.loginPlatform = loginPlatform;
    }

    public void setErrloginTimes(int errloginTimes) {
        this.errloginTimes = errloginTimes;
    }

    public void setIsDisabled(String isDisabled) {
        this.isDisabled = isDisabled;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setCountyCode(String countyCode) {
        this.countyCode = countyCode;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setCountyName(String countyName) {
        this.countyName = countyName;
    }

    public void setUtoken(String utoken) {
        this.utoken = utoken;
    }

    public void setCoupon(String coupon) {
        this.coupon = coupon;
    }

    public void setIsSetPwd(int isSetPwd) {
        this.isSetPwd = isSetPwd;
    }

    public void setPhotoThumbUrl(String photoThumbUrl) {
        this.photoThumbUrl = photoThumbUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getAddressDetail() {
        return addressDetail;
    }

    public void setAddressDetail(String addressDetail) {
        this.addressDetail = addressDetail;
    }

    public int getCouponVaildCount() {
        return couponVaildCount;
    }

    public void setCouponVaildCount(int couponVaildCount) {
        this.couponVaildCount = couponVaildCount;
    }

    /**
     * 更新数据
     */
    public void update(LoginData data) {
        // Only one branch of this identity chain runs. If passId is non-empty, uid is left as it
        // was even when data has a uid. For example, passId "" and uid "u1" updates uid only. Only
        // when both are empty is data.getId() copied into passId and uid together; if all three
        // are empty, neither field changes.
        if (!TextUtils.isEmpty(data.getPassId())) {
            passId = data.getPassId();
        } else if (!TextUtils.isEmpty(data.getUid())) {
            uid = data.getUid();
        } else if (!TextUtils.isEmpty(data.getId())) {
            passId = data.getId();
            uid = data.getId();
        }
        // From here on, profile and region fields are replaced as given, so a response that lacks
        // them clears the stored values.
        loginname = data.getLoginname();
        nickname = data.getNickname();
        // The mobile value falls back to the mobile code. If both are empty, the mobile number
        // already stored is kept.
        if (!TextUtils.isEmpty(data.getMobile())) {
            mobile = data.getMobile();
        } else if (!TextUtils.isEmpty(data.getMobileCode())) {
            mobile = data.getMobileCode();
        }
        email = data.getEmail();
        sex = data.getSex();

        // Prefers getBirthday2 to match the LoginData constructor, and falls back to getBirthday.
        // If both are empty, the stored birthday stays.
        if (!TextUtils.isEmpty(data.getBirthday2())) {
            birthday = data.getBirthday2();
        } else if (!TextUtils.isEmpty(data.getBirthday())) {
            birthday = data.getBirthday();
        }
        signature = data.getSignature();
        registerTime = data.getRegisterTime();
        memberLevel = data.getMemberLevel();
        lastloginTime = data.getLastloginTime();
        loginPlatform = data.getLoginPlatform();
        errloginTimes = data.getErrloginTimes();
        isDisabled = data.getIsDisabled();
        provinceCode = data.getProvinceCode();
        cityCode = data.getCityCode();
        countyCode = data.getCountyCode();
        provinceName = data.getProvinceName();
        cityName = data.getCityName();
        countyName = data.getCountyName();

        // The token is replaced only by a non-empty value, so a response with an empty token keeps
        // the current one.
        if (!TextUtils.isEmpty(data.getUtoken())) {
            utoken = data.getUtoken();
        }
        coupon = data.getCoupon();
        isSetPwd = data.getIsSetPwd();
        // A non-empty head portrait URL fills both photo fields. Otherwise the thumbnail and full
        // URLs are copied separately, and either may be null.
        if (!TextUtils.isEmpty(data.getHeadPortraitUrl())) {
            photoThumbUrl = data.getHeadPortraitUrl();
            photoUrl = data.getHeadPortraitUrl();
        } else {
            photoThumbUrl = data.getPhotoThumbUrl();
            photoUrl = data.getPhotoUrl();
        }
        // This reads getCouponCount, a different getter from the one the LoginData constructor
        // uses for the same field.
        couponVaildCount= data.getCouponCount();
        giftcardBalance = data.getGiftcardBalance();
        couponGiveSize = data.getCouponGiveSize();
        addressDetail = data.getAddressDetail();
    }


}
