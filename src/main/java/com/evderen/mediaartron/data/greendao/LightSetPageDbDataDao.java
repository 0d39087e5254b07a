/*
 * Stores LightSetPageDbData as rows of a two-column table: a text ID key and a TYPE column that
 * holds a LightSetModuleType converted to text. bindValues runs the type through the entity's
 * TypeConverter when writing, and readEntity converts it back when reading. Both directions use
 * one converter instance per DAO, and loaded entities receive the DaoSession in attachEntity.
 */
package com.evderen.mediaartron.data.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.evderen.mediaartron.data.db.draft.LightSetPageDbData;
import com.evderen.mediaartron.data.entity.LightSetModuleType;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "LIGHT_SET_PAGE_DB_DATA".
*/
public class LightSetPageDbDataDao extends AbstractDao<LightSetPageDbData, String> {

    public static final String TABLENAME = "LIGHT_SET_PAGE_DB_DATA";

    /**
     * Properties of entity LightSetPageDbData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        /**
         * Declared as String because the column holds the converted text, while the entity's field
         * is a LightSetModuleType.
         */
        public final static Property Type = new Property(1, String.class, "type", false, "TYPE");
    }

    /**
     * Null when the one-argument constructor is used; attachEntity passes it on as is.
     */
    private DaoSession daoSession;

    /**
     * Used for both writing and reading. convertToDatabaseValue and convertToEntityProperty must
     * be inverses, or a saved type would load back as a different value.
     */
    private final LightSetPageDbData.TypeConverter typeConverter = new LightSetPageDbData.TypeConverter();

    public LightSetPageDbDataDao(DaoConfig config) {
        super(config);
    }
    
    public LightSetPageDbDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only ID is NOT NULL. TYPE stays NULL for an entity whose type is null.
        db.execSQL("CREATE TABLE " + constraint + "\"LIGHT_SET_PAGE_DB_DATA\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"TYPE\" TEXT);"); // 1: type
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LIGHT_SET_PAGE_DB_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LightSetPageDbData entity) {
        // Clearing keeps a skipped null type from carrying over the previous entity's value when
        // the statement is reused.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        LightSetModuleType type = entity.getType();
        // The converter is called only for a non-null type; a null type leaves position 2 unbound,
        // which stores NULL.
        if (type != null) {
            stmt.bindString(2, typeConverter.convertToDatabaseValue(type));
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, LightSetPageDbData entity) {
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        LightSetModuleType type = entity.getType();
        if (type != null) {
            stmt.bindString(2, typeConverter.convertToDatabaseValue(type));
        }
    }

    @Override
    protected final void attachEntity(LightSetPageDbData entity) {
        super.attachEntity(entity);
        // Runs after the base class has registered the entity, then gives it this DAO's session.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public LightSetPageDbData readEntity(Cursor cursor, int offset) {
        // A NULL TYPE column reads back as a null type without consulting the converter. Any other
        // text is handed to convertToEntityProperty.
        LightSetPageDbData entity = new LightSetPageDbData( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : typeConverter.convertToEntityProperty(cursor.getString(offset + 1)) // type
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, LightSetPageDbData entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setType(cursor.isNull(offset + 1) ? null : typeConverter.convertToEntityProperty(cursor.getString(offset + 1)));
     }
    
    @Override
    protected final String updateKeyAfterInsert(LightSetPageDbData entity, long rowId) {
        // The key is the entity's own string id, so the insert's rowId is not used.
        return entity.getId();
    }
    
    @Override
    public String getKey(LightSetPageDbData entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(LightSetPageDbData entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
