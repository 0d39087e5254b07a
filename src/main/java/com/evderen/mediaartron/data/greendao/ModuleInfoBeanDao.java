/*
 * Maps ModuleInfoBean objects to rows of MODULE_INFO_BEAN, a table with no primary key. The key
 * type is Void: readKey, getKey and updateKeyAfterInsert all return null, and hasKey always
 * returns false. Four text columns may hold NULL, while the double price and the boolean flag are
 * NOT NULL. Properties, createTable, both bindValues overloads and both readEntity methods share
 * one column order. The boolean is stored as the integer 1 or 0.
 */
package com.evderen.mediaartron.data.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.evderen.mediaartron.data.entity.ModuleInfoBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "MODULE_INFO_BEAN".
*/
public class ModuleInfoBeanDao extends AbstractDao<ModuleInfoBean, Void> {

    /**
     * Same name as the one written literally into createTable and dropTable.
     */
    public static final String TABLENAME = "MODULE_INFO_BEAN";

    /**
     * Properties of entity ModuleInfoBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * No property is flagged as primary key, so none of the six columns identifies a row.
         */
        public final static Property Name = new Property(0, String.class, "name", false, "NAME");
        public final static Property Price = new Property(1, String.class, "price", false, "PRICE");
        /**
         * Written with bindDouble and read with getDouble, so the value keeps double precision
         * both ways.
         */
        public final static Property PriceDouble = new Property(2, double.class, "priceDouble", false, "PRICE_DOUBLE");
        public final static Property ImageUrl = new Property(3, String.class, "imageUrl", false, "IMAGE_URL");
        public final static Property WorksTypeCode = new Property(4, String.class, "worksTypeCode", false, "WORKS_TYPE_CODE");
        /**
         * The boolean maps to an INTEGER NOT NULL column holding 1 or 0.
         */
        public final static Property IsNewModule = new Property(5, boolean.class, "isNewModule", false, "IS_NEW_MODULE");
    }


    /**
     * Takes the table metadata from the config without a session.
     */
    public ModuleInfoBeanDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Also hands the session to the base class.
     */
    public ModuleInfoBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The trailing space keeps the keyword separate from the quoted table name when true.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // No column is declared PRIMARY KEY, so SQLite gives rows only its implicit rowid.
        db.execSQL("CREATE TABLE " + constraint + "\"MODULE_INFO_BEAN\" (" + //
                "\"NAME\" TEXT," + // 0: name
                "\"PRICE\" TEXT," + // 1: price
                "\"PRICE_DOUBLE\" REAL NOT NULL ," + // 2: priceDouble
                "\"IMAGE_URL\" TEXT," + // 3: imageUrl
                "\"WORKS_TYPE_CODE\" TEXT," + // 4: worksTypeCode
                "\"IS_NEW_MODULE\" INTEGER NOT NULL );"); // 5: isNewModule
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, a missing table is not an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MODULE_INFO_BEAN\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ModuleInfoBean entity) {
        // Clearing first lets each null string among name, price, imageUrl and worksTypeCode be
        // stored as NULL. Without it, a reused statement would keep the previous entity's value.
        stmt.clearBindings();
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(1, name);
        }
 
        String price = entity.getPrice();
        if (price != null) {
            stmt.bindString(2, price);
        }
        stmt.bindDouble(3, entity.getPriceDouble());
 
        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(4, imageUrl);
        }
 
        String worksTypeCode = entity.getWorksTypeCode();
        if (worksTypeCode != null) {
            stmt.bindString(5, worksTypeCode);
        }
        // true binds 1 and false binds 0.
        stmt.bindLong(6, entity.getIsNewModule() ? 1L: 0L);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ModuleInfoBean entity) {
        // Mirrors the DatabaseStatement overload for an Android SQLiteStatement, so both must stay
        // in step.
        stmt.clearBindings();
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(1, name);
        }
 
        String price = entity.getPrice();
        if (price != null) {
            stmt.bindString(2, price);
        }
        stmt.bindDouble(3, entity.getPriceDouble());
 
        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(4, imageUrl);
        }
 
        String worksTypeCode = entity.getWorksTypeCode();
        if (worksTypeCode != null) {
            stmt.bindString(5, worksTypeCode);
        }
        stmt.bindLong(6, entity.getIsNewModule() ? 1L: 0L);
    }

    /** @inheritdoc */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        // Always null, as there is no key column to read.
        return null;
    }    

    /** @inheritdoc */
    @Override
    public ModuleInfoBean readEntity(Cursor cursor, int offset) {
        // isNewModule reads back as true for any non-zero stored value: 1 gives true, 0 gives
        // false, and a stored 2 would also give true.
        ModuleInfoBean entity = new ModuleInfoBean( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // name
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // price
            cursor.getDouble(offset + 2), // priceDouble
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // imageUrl
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // worksTypeCode
            cursor.getShort(offset + 5) != 0 // isNewModule
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ModuleInfoBean entity, int offset) {
        // Overwrites all six fields of the given entity in place, with the same null checks and
        // boolean test as the constructor call above.
        entity.setName(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setPrice(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPriceDouble(cursor.getDouble(offset + 2));
        entity.setImageUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setWorksTypeCode(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIsNewModule(cursor.getShort(offset + 5) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected final Void updateKeyAfterInsert(ModuleInfoBean entity, long rowId) {
        // The entity has no primary key
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(ModuleInfoBean entity) {
        // Returns null for every entity, a null one included.
        return null;
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(ModuleInfoBean entity) {
        // False for every entity, so no instance is treated as carrying a key.
        return false;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Tells the base class that rows of this entity may be updated.
        return true;
    }
    
}
