/*
 * Maps User rows to the USER table, which has 31 columns: a Long key, 25 text columns and five
 * numeric ones. The key sits in the _id INTEGER PRIMARY KEY column. An entity inserted without an
 * id gets the row id SQLite assigns, and updateKeyAfterInsert copies it back onto the entity.
 * bindValues writes fields into slots 1 to 31 in Properties order, binding text only when set and
 * the numeric primitives always, and readEntity reads the same columns from a cursor at an offset.
 * No session is kept and no relation queries exist.
 */
package com.evderen.mediaartron.data.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.evderen.mediaartron.data.entity.User;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "USER".
*/
public class UserDao extends AbstractDao<User, Long> {

    /**
     * Matches the quoted name USER that createTable and dropTable write out in their SQL.
     */
    public static final String TABLENAME = "USER";

    /**
     * Properties of entity User.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Unlike the text columns, the key column is named _id and typed Long. Its ordinal 0 means
         * it is bound at slot 1 and read at offset + 0.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property PassId = new Property(1, String.class, "passId", false, "PASS_ID");
        public final static Property Uid = new Property(2, String.class, "uid", false, "UID");
        public final static Property Loginname = new Property(3, String.class, "loginname", false, "LOGINNAME");
        public final static Property Nickname = new Property(4, String.class, "nickname", false, "NICKNAME");
        public final static Property Mobile = new Property(5, String.class, "mobile", false, "MOBILE");
        public final static Property Email = new Property(6, String.class, "email", false, "EMAIL");
        public final static Property Sex = new Property(7, String.class, "sex", false, "SEX");
        public final static Property Birthday = new Property(8, String.class, "birthday", false, "BIRTHDAY");
        public final static Property Signature = new Property(9, String.class, "signature", false, "SIGNATURE");
        public final static Property RegisterTime = new Property(10, String.class, "registerTime", false, "REGISTER_TIME");
        public final static Property MemberLevel = new Property(11, String.class, "memberLevel", false, "MEMBER_LEVEL");
        public final static Property LastloginTime = new Property(12, String.class, "lastloginTime", false, "LASTLOGIN_TIME");
        public final static Property LoginPlatform = new Property(13, String.class, "loginPlatform", false, "LOGIN_PLATFORM");
        /**
         * The first of the primitive columns. Primitives at ordinals 14, 24, 27, 28 and 29 have no
         * null state and are stored in NOT NULL columns.
         */
        public final static Property ErrloginTimes = new Property(14, int.class, "errloginTimes", false, "ERRLOGIN_TIMES");
        public final static Property IsDisabled = new Property(15, String.class, "isDisabled", false, "IS_DISABLED");
        public final static Property ProvinceCode = new Property(16, String.class, "provinceCode", false, "PROVINCE_CODE");
        public final static Property CityCode = new Property(17, String.class, "cityCode", false, "CITY_CODE");
        public final static Property CountyCode = new Property(18, String.class, "countyCode", false, "COUNTY_CODE");
        public final static Property ProvinceName = new Property(19, String.class, "provinceName", false, "PROVINCE_NAME");
        public final static Property CityName = new Property(20, String.class, "cityName", false, "CITY_NAME");
        public final static Property CountyName = new Property(21, String.class, "countyName", false, "COUNTY_NAME");
        public final static Property Utoken = new Property(22, String.class, "utoken", false, "UTOKEN");
        public final static Property Coupon = new Property(23, String.class, "coupon", false, "COUPON");
        /**
         * IS_SET_PWD is an int column, always written and never NULL.
         */
        public final static Property IsSetPwd = new Property(24, int.class, "isSetPwd", false, "IS_SET_PWD");
        public final static Property PhotoThumbUrl = new Property(25, String.class, "photoThumbUrl", false, "PHOTO_THUMB_URL");
        public final static Property PhotoUrl = new Property(26, String.class, "photoUrl", false, "PHOTO_URL");
        /**
         * The column name keeps the spelling COUPON_VAILD_COUNT, and queries must use that exact
         * name.
         */
        public final static Property CouponVaildCount = new Property(27, int.class, "couponVaildCount", false, "COUPON_VAILD_COUNT");
        /**
         * The only float property: it is stored as REAL, bound with bindDouble and read back with
         * getFloat.
         */
        public final static Property GiftcardBalance = new Property(28, float.class, "giftcardBalance", false, "GIFTCARD_BALANCE");
        public final static Property CouponGiveSize = new Property(29, int.class, "couponGiveSize", false, "COUPON_GIVE_SIZE");
        /**
         * Ordinal 30 is the last column, so bindValues uses slots 1 to 31 and readEntity reads
         * offset + 0 through offset + 30.
         */
        public final static Property AddressDetail = new Property(30, String.class, "addressDetail", false, "ADDRESS_DETAIL");
    }

    /**
     * Neither constructor stores the session in this class, and attachEntity is not overridden
     * here.
     */
    public UserDao(DaoConfig config) {
        super(config);
    }
    
    public UserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, calling this on a database that already has USER does nothing
        // instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is an INTEGER PRIMARY KEY, so it aliases the SQLite rowid and an insert with a NULL
        // id is given a new row id instead of failing.
        db.execSQL("CREATE TABLE " + constraint + "\"USER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"PASS_ID\" TEXT," + // 1: passId
                "\"UID\" TEXT," + // 2: uid
                "\"LOGINNAME\" TEXT," + // 3: loginname
                "\"NICKNAME\" TEXT," + // 4: nickname
                "\"MOBILE\" TEXT," + // 5: mobile
                "\"EMAIL\" TEXT," + // 6: email
                "\"SEX\" TEXT," + // 7: sex
                "\"BIRTHDAY\" TEXT," + // 8: birthday
                "\"SIGNATURE\" TEXT," + // 9: signature
                "\"REGISTER_TIME\" TEXT," + // 10: registerTime
                "\"MEMBER_LEVEL\" TEXT," + // 11: memberLevel
                "\"LASTLOGIN_TIME\" TEXT," + // 12: lastloginTime
                "\"LOGIN_PLATFORM\" TEXT," + // 13: loginPlatform
                "\"ERRLOGIN_TIMES\" INTEGER NOT NULL ," + // 14: errloginTimes
                "\"IS_DISABLED\" TEXT," + // 15: isDisabled
                "\"PROVINCE_CODE\" TEXT," + // 16: provinceCode
                "\"CITY_CODE\" TEXT," + // 17: cityCode
                "\"COUNTY_CODE\" TEXT," + // 18: countyCode
                "\"PROVINCE_NAME\" TEXT," + // 19: provinceName
                "\"CITY_NAME\" TEXT," + // 20: cityName
                "\"COUNTY_NAME\" TEXT," + // 21: countyName
                "\"UTOKEN\" TEXT," + // 22: utoken
                "\"COUPON\" TEXT," + // 23: coupon
                "\"IS_SET_PWD\" INTEGER NOT NULL ," + // 24: isSetPwd
                "\"PHOTO_THUMB_URL\" TEXT," + // 25: photoThumbUrl
                "\"PHOTO_URL\" TEXT," + // 26: photoUrl
                "\"COUPON_VAILD_COUNT\" INTEGER NOT NULL ," + // 27: couponVaildCount
                "\"GIFTCARD_BALANCE\" REAL NOT NULL ," + // 28: giftcardBalance
                "\"COUPON_GIVE_SIZE\" INTEGER NOT NULL ," + // 29: couponGiveSize
                "\"ADDRESS_DETAIL\" TEXT);"); // 30: addressDetail
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER\"";
        // With ifExists false, dropping a table that is not there makes execSQL fail.
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, User entity) {
        // Resets all 31 slots to NULL before binding, so every text field left unset is written as
        // NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves slot 1 NULL, which lets SQLite assign the row id on insert.
            stmt.bindLong(1, id);
        }
 
        String passId = entity.getPassId();
        if (passId != null) {
            // Each text field follows the same rule: bound at ordinal + 1 when non-null, otherwise
            // left NULL. passId is ordinal 1, so it goes to slot 2.
            stmt.bindString(2, passId);
        }
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(3, uid);
        }
 
        String loginname = entity.getLoginname();
        if (loginname != null) {
            stmt.bindString(4, loginname);
        }
 
        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(5, nickname);
        }
 
        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(6, mobile);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(7, email);
        }
 
        String sex = entity.getSex();
        if (sex != null) {
            stmt.bindString(8, sex);
        }
 
        String birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindString(9, birthday);
        }
 
        String signature = entity.getSignature();
        if (signature != null) {
            stmt.bindString(10, signature);
        }
 
        String registerTime = entity.getRegisterTime();
        if (registerTime != null) {
            stmt.bindString(11, registerTime);
        }
 
        String memberLevel = entity.getMemberLevel();
        if (memberLevel != null) {
            stmt.bindString(12, memberLevel);
        }
 
        String lastloginTime = entity.getLastloginTime();
        if (lastloginTime != null) {
            stmt.bindString(13, lastloginTime);
        }
 
        String loginPlatform = entity.getLoginPlatform();
        if (loginPlatform != null) {
            stmt.bindString(14, loginPlatform);
        }
        // errloginTimes is an int, so it is bound every time with no null check; bindLong widens
        // it, so 2 becomes the long 2 in slot 15.
        stmt.bindLong(15, entity.getErrloginTimes());
 
        String isDisabled = entity.getIsDisabled();
        if (isDisabled != null) {
            // isDisabled is text, not a boolean, so it follows the nullable string path.
            stmt.bindString(16, isDisabled);
        }
 
        String provinceCode = entity.getProvinceCode();
        if (provinceCode != null) {
            stmt.bindString(17, provinceCode);
        }
 
        String cityCode = entity.getCityCode();
        if (cityCode != null) {
            stmt.bindString(18, cityCode);
        }
 
        String countyCode = entity.getCountyCode();
        // The three region codes fill slots 17 to 19 and the three names fill slots 20 to 22, each
        // only when set.
        if (countyCode != null) {
            stmt.bindString(19, countyCode);
        }
 
        String provinceName = entity.getProvinceName();
        if (provinceName != null) {
            stmt.bindString(20, provinceName);
        }
 
        String cityName = entity.getCityName();
        if (cityName != null) {
            stmt.bindString(21, cityName);
        }
 
        String countyName = entity.getCountyName();
        if (countyName != null) {
            stmt.bindString(22, countyName);
        }
 
        String utoken = entity.getUtoken();
        if (utoken != null) {
            // The value is bound as given, with no change before binding.
            stmt.bindString(23, utoken);
        }
 
        String coupon = entity.getCoupon();
        if (coupon != null) {
            stmt.bindString(24, coupon);
        }
        // isSetPwd is an int column, so 0 is written as 0 rather than NULL.
        stmt.bindLong(25, entity.getIsSetPwd());
 
        String photoThumbUrl = entity.getPhotoThumbUrl();
        if (photoThumbUrl != null) {
            stmt.bindString(26, photoThumbUrl);
        }
 
        String photoUrl = entity.getPhotoUrl();
        if (photoUrl != null) {
            stmt.bindString(27, photoUrl);
        }
        stmt.bindLong(28, entity.getCouponVaildCount());
        // The float balance is widened to double for bindDouble, so a value such as 12.5f is
        // stored exactly as 12.5.
        stmt.bindDouble(29, entity.getGiftcardBalance());
        // couponGiveSize, ordinal 29, fills the last numeric slot (30); only addressDetail
        // follows.
        stmt.bindLong(30, entity.getCouponGiveSize());
 
        String addressDetail = entity.getAddressDetail();
        if (addressDetail != null) {
            // Slot 31 is the highest index bound. A new column needs a slot 32 here and in the
            // other overload.
            stmt.bindString(31, addressDetail);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, User entity) {
        // Repeats the DatabaseStatement overload slot for slot on the framework SQLiteStatement;
        // any change to column order must be made in both.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // As above, a null id leaves the slot NULL so that SQLite supplies the row id.
            stmt.bindLong(1, id);
        }
 
        String passId = entity.getPassId();
        if (passId != null) {
            stmt.bindString(2, passId);
        }
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(3, uid);
        }
 
        String loginname = entity.getLoginname();
        if (loginname != null) {
            stmt.bindString(4, loginname);
        }
 
        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(5, nickname);
        }
 
        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(6, mobile);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(7, email);
        }
 
        String sex = entity.getSex();
        if (sex != null) {
            stmt.bindString(8, sex);
        }
 
        String birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindString(9, birthday);
        }
 
        String signature = entity.getSignature();
        if (signature != null) {
            stmt.bindString(10, signature);
        }
 
        String registerTime = entity.getRegisterTime();
        if (registerTime != null) {
            stmt.bindString(11, registerTime);
        }
 
        String memberLevel = entity.getMemberLevel();
        if (memberLevel != null) {
            stmt.bindString(12, memberLevel);
        }
 
        String lastloginTime = entity.getLastloginTime();
        if (lastloginTime != null) {
            stmt.bindString(13, lastloginTime);
        }
 
        String loginPlatform = entity.getLoginPlatform();
        if (loginPlatform != null) {
            stmt.bindString(14, loginPlatform);
        }
        // Binds errloginTimes to slot 15 unconditionally, as the other overload does.
        stmt.bindLong(15, entity.getErrloginTimes());
 
        String isDisabled = entity.getIsDisabled();
        if (isDisabled != null) {
            stmt.bindString(16, isDisabled);
        }
 
        String provinceCode = entity.getProvinceCode();
        if (provinceCode != null) {
            // Region codes again go to slots 17 to 19, matching the other overload.
            stmt.bindString(17, provinceCode);
        }
 
        String cityCode = entity.getCityCode();
        if (cityCode != null) {
            stmt.bindString(18, cityCode);
        }
 
        String countyCode = entity.getCountyCode();
        if (countyCode != null) {
            stmt.bindString(19, countyCode);
        }
 
        String provinceName = entity.getProvinceName();
        if (provinceName != null) {
            stmt.bindString(20, provinceName);
        }
 
        String cityName = entity.getCityName();
        if (cityName != null) {
            stmt.bindString(21, cityName);
        }
 
        String countyName = entity.getCountyName();
        if (countyName != null) {
            stmt.bindString(22, countyName);
        }
 
        String utoken = entity.getUtoken();
        if (utoken != null) {
            stmt.bindString(23, utoken);
        }
 
        String coupon = entity.getCoupon();
        if (coupon != null) {
            stmt.bindString(24, coupon);
        }
        // isSetPwd is bound to slot 25 unconditionally.
        stmt.bindLong(25, entity.getIsSetPwd());
 
        String photoThumbUrl = entity.getPhotoThumbUrl();
        if (photoThumbUrl != null) {
            stmt.bindString(26, photoThumbUrl);
        }
 
        String photoUrl = entity.getPhotoUrl();
        if (photoUrl != null) {
            // photoUrl goes to slot 27, followed by the three numeric values at slots 28 to 30.
            stmt.bindString(27, photoUrl);
        }
        stmt.bindLong(28, entity.getCouponVaildCount());
        // Widens the float balance to double, as the other overload does.
        stmt.bindDouble(29, entity.getGiftcardBalance());
        stmt.bindLong(30, entity.getCouponGiveSize());
 
        String addressDetail = entity.getAddressDetail();
        if (addressDetail != null) {
            // addressDetail, the last column, goes to slot 31.
            stmt.bindString(31, addressDetail);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The Long key is read with getLong at offset + 0, and a NULL there gives a null key
        // rather than a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public User readEntity(Cursor cursor, int offset) {
        // Arguments follow ordinal order, each read at offset + ordinal; with offset 0,
        // errloginTimes comes from column 14 and addressDetail from column 30. Text columns are
        // checked with isNull first, while the five numeric columns are read directly because they
        // are NOT NULL.
        User entity = new User( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // passId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // uid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // loginname
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // nickname
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // mobile
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // email
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // sex
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // birthday
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // signature
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // registerTime
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // memberLevel
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // lastloginTime
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // loginPlatform
            cursor.getInt(offset + 14), // errloginTimes
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // isDisabled
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // provinceCode
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // cityCode
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // countyCode
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // provinceName
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // cityName
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // countyName
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // utoken
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // coupon
            cursor.getInt(offset + 24), // isSetPwd
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // photoThumbUrl
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // photoUrl
            cursor.getInt(offset + 27), // couponVaildCount
            cursor.getFloat(offset + 28), // giftcardBalance
            cursor.getInt(offset + 29), // couponGiveSize
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30) // addressDetail
        );
        // Returns a fresh User; the overload below reuses an existing instance.
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, User entity, int offset) {
        // Fills an existing User in place from the same columns, so a reloaded instance matches
        // the row field by field.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPassId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLoginname(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setNickname(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMobile(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setEmail(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSex(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setBirthday(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setSignature(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setRegisterTime(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setMemberLevel(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setLastloginTime(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setLoginPlatform(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        // Read directly with getInt, since the column is NOT NULL.
        entity.setErrloginTimes(cursor.getInt(offset + 14));
        entity.setIsDisabled(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setProvinceCode(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setCityCode(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setCountyCode(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setProvinceName(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setCityName(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setCountyName(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setUtoken(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setCoupon(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        // isSetPwd is read straight from column offset + 24.
        entity.setIsSetPwd(cursor.getInt(offset + 24));
        entity.setPhotoThumbUrl(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setPhotoUrl(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setCouponVaildCount(cursor.getInt(offset + 27));
        // The REAL column is read back as float, narrowing the stored double, so values written
        // from a float round-trip unchanged.
        entity.setGiftcardBalance(cursor.getFloat(offset + 28));
        entity.setCouponGiveSize(cursor.getInt(offset + 29));
        // offset + 30 is the last column this entity reads, so a joined cursor may carry other
        // columns after it.
        entity.setAddressDetail(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(User entity, long rowId) {
        // Writes the row id that SQLite assigned back onto the entity. For example, a User
        // inserted with a null id into an empty table gets row id 1, and getId then returns 1.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(User entity) {
        if(entity != null) {
            // Returns null for a User that has not been inserted and has no id.
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(User entity) {
        // Calls getId directly, so the entity must be non-null; a User that has not been inserted
        // and has no id reports false.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Marks User instances as modifiable, which matches the setter-based readEntity overload
        // above.
        return true;
    }

}
