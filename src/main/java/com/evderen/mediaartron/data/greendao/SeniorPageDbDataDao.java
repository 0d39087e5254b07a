/*
 * Maps SeniorPageDbData rows to the SENIOR_PAGE_DB_DATA table, which has a String ID key and a
 * TYPE text column. The entity holds a SeniorModuleType in that column, and one converter instance
 * turns it into a String in bindValues and back in readEntity; nulls pass through both ways
 * without reaching the converter. Loaded entities receive the DAO session in attachEntity, and
 * this DAO defines no relation queries.
 */
package com.evderen.mediaartron.data.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.evderen.mediaartron.data.db.draft.SeniorPageDbData;
import com.evderen.mediaartron.data.entity.SeniorModuleType;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "SENIOR_PAGE_DB_DATA".
*/
public class SeniorPageDbDataDao extends AbstractDao<SeniorPageDbData, String> {

    public static final String TABLENAME = "SENIOR_PAGE_DB_DATA";

    /**
     * Properties of entity SeniorPageDbData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        /**
         * Declared as String because it describes the stored column; on the entity side the value
         * is a SeniorModuleType, reached through typeConverter.
         */
        public final static Property Type = new Property(1, String.class, "type", false, "TYPE");
    }

    private DaoSession daoSession;

    /**
     * One converter per DAO, shared by both bindValues overloads and both readEntity overloads, so
     * writing and reading use the same mapping.
     */
    private final SeniorPageDbData.TypeConverter typeConverter = new SeniorPageDbData.TypeConverter();

    public SeniorPageDbDataDao(DaoConfig config) {
        super(config);
    }
    
    public SeniorPageDbDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // TYPE accepts NULL, which is how a null SeniorModuleType is stored.
        db.execSQL("CREATE TABLE " + constraint + "\"SENIOR_PAGE_DB_DATA\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"TYPE\" TEXT);"); // 1: type
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SENIOR_PAGE_DB_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SeniorPageDbData entity) {
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        SeniorModuleType type = entity.getType();
        if (type != null) {
            // The converter runs only for a non-null type; a null type leaves slot 2 at the NULL
            // set by clearBindings.
            stmt.bindString(2, typeConverter.convertToDatabaseValue(type));
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SeniorPageDbData entity) {
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        SeniorModuleType type = entity.getType();
        if (type != null) {
            // Must use the same conversion as the other overload, or rows written through the two
            // statement kinds would read back differently.
            stmt.bindString(2, typeConverter.convertToDatabaseValue(type));
        }
    }

    @Override
    protected final void attachEntity(SeniorPageDbData entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public SeniorPageDbData readEntity(Cursor cursor, int offset) {
        // A NULL TYPE at offset + 1 becomes a null type without reaching the converter; any other
        // text is passed to convertToEntityProperty.
        SeniorPageDbData entity = new SeniorPageDbData( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : typeConverter.convertToEntityProperty(cursor.getString(offset + 1)) // type
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SeniorPageDbData entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        // Applies the same conversion as the constructor form, but to an existing instance.
        entity.setType(cursor.isNull(offset + 1) ? null : typeConverter.convertToEntityProperty(cursor.getString(offset + 1)));
     }
    
    @Override
    protected final String updateKeyAfterInsert(SeniorPageDbData entity, long rowId) {
        return entity.getId();
    }
    
    @Override
    public String getKey(SeniorPageDbData entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(SeniorPageDbData entity) {
        // getId is called without a check, so the entity must be non-null; a page with a null id
        // reports false.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
