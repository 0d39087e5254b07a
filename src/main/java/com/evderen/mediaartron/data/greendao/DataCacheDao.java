/*
 * Maps DataCache objects to the DATA_CACHE table, a key/value store of two TEXT columns in which
 * KEY is the primary key. greenDAO's AbstractDao drives it. bindValues fills insert and update
 * statements from an entity, and readKey and readEntity turn a cursor row back into a key or an
 * object. getKey, hasKey and updateKeyAfterInsert tell the base class which string identifies a
 * row.
 */
package com.evderen.mediaartron.data.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.evderen.mediaartron.data.cache.DataCache;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "DATA_CACHE".
*/
public class DataCacheDao extends AbstractDao<DataCache, String> {

    public static final String TABLENAME = "DATA_CACHE";

    /**
     * Properties of entity DataCache.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 and 1 are the cursor offsets used by readKey and readEntity. Statement bind
         * indexes are one higher, 1 and 2.
         */
        public final static Property Key = new Property(0, String.class, "key", true, "KEY");
        public final static Property Data = new Property(1, String.class, "data", false, "DATA");
    }

    public DataCacheDao(DaoConfig config) {
        super(config);
    }
    
    public DataCacheDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DATA_CACHE\" (" + //
                "\"KEY\" TEXT PRIMARY KEY NOT NULL ," + // 0: key
                "\"DATA\" TEXT);"); // 1: data
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DATA_CACHE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DataCache entity) {
        // Statements can be reused across entities. Clearing first makes any field skipped below
        // go in as NULL rather than as the previous entity's value.
        stmt.clearBindings();
 
        String key = entity.getKey();
        if (key != null) {
            // A null key is left unbound, so an insert binds NULL into the NOT NULL primary key
            // and fails; the key must be set before saving.
            stmt.bindString(1, key);
        }
 
        String data = entity.getData();
        if (data != null) {
            // A null data field stays unbound and is stored as SQL NULL, which the column allows.
            stmt.bindString(2, data);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DataCache entity) {
        stmt.clearBindings();
 
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(1, key);
        }
 
        String data = entity.getData();
        if (data != null) {
            stmt.bindString(2, data);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row, and it can be past 0 when the
        // query selects other columns first.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public DataCache readEntity(Cursor cursor, int offset) {
        // Each column maps SQL NULL to a null field, so a cached key with no data comes back with
        // getData() returning null.
        DataCache entity = new DataCache( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // key
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // data
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DataCache entity, int offset) {
        entity.setKey(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setData(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    @Override
    protected final String updateKeyAfterInsert(DataCache entity, long rowId) {
        // The key is the entity's own string, not SQLite's rowid, so the rowId passed in is not
        // used.
        return entity.getKey();
    }
    
    @Override
    public String getKey(DataCache entity) {
        if(entity != null) {
            return entity.getKey();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(DataCache entity) {
        return entity.getKey() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
