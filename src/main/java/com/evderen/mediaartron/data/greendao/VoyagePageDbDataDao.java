/*
 * Persists VoyagePageDbData as a two-column table made of a text id and a page type. The type is
 * stored as text through the entity's TypeConverter. bindValues converts each ModuleType to its
 * database string on the way in, and readEntity converts it back. The type converter is called
 * only for non-null values. Each entity read or attached gets the DAO's session.
 */
package com.evderen.mediaartron.data.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.evderen.mediaartron.data.db.draft.VoyagePageDbData;
import com.evderen.mediaartron.data.entity.ModuleType;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "VOYAGE_PAGE_DB_DATA".
*/
public class VoyagePageDbDataDao extends AbstractDao<VoyagePageDbData, String> {

    public static final String TABLENAME = "VOYAGE_PAGE_DB_DATA";

    /**
     * Properties of entity VoyagePageDbData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        /**
         * Declared as String because the column holds the converter's text form of ModuleType, not
         * the enum itself.
         */
        public final static Property Type = new Property(1, String.class, "type", false, "TYPE");
    }

    private DaoSession daoSession;

    /**
     * One converter instance is used for every read and write made through this DAO.
     */
    private final VoyagePageDbData.TypeConverter typeConverter = new VoyagePageDbData.TypeConverter();

    public VoyagePageDbDataDao(DaoConfig config) {
        super(config);
    }
    
    public VoyagePageDbDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"VOYAGE_PAGE_DB_DATA\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"TYPE\" TEXT);"); // 1: type
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VOYAGE_PAGE_DB_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, VoyagePageDbData entity) {
        // Clears earlier bindings so an entity with a null type stores NULL instead of a reused
        // statement's previous value.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        ModuleType type = entity.getType();
        // A null type is never passed to the converter; its parameter stays unbound and is stored
        // as NULL.
        if (type != null) {
            stmt.bindString(2, typeConverter.convertToDatabaseValue(type));
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, VoyagePageDbData entity) {
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        ModuleType type = entity.getType();
        if (type != null) {
            // Same conversion as the other overload; both must write the id to index 1 and the
            // type to index 2.
            stmt.bindString(2, typeConverter.convertToDatabaseValue(type));
        }
    }

    @Override
    protected final void attachEntity(VoyagePageDbData entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public VoyagePageDbData readEntity(Cursor cursor, int offset) {
        // The converter runs only on non-NULL TYPE values, so a NULL column comes back as a null
        // ModuleType; offset selects where in the cursor these two columns begin.
        VoyagePageDbData entity = new VoyagePageDbData( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : typeConverter.convertToEntityProperty(cursor.getString(offset + 1)) // type
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, VoyagePageDbData entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        // Updates an existing instance in place with the same NULL handling as the constructor
        // path.
        entity.setType(cursor.isNull(offset + 1) ? null : typeConverter.convertToEntityProperty(cursor.getString(offset + 1)));
     }
    
    @Override
    protected final String updateKeyAfterInsert(VoyagePageDbData entity, long rowId) {
        // The id is assigned before insert and serves as the key, so the SQLite rowId is not used.
        return entity.getId();
    }
    
    @Override
    public String getKey(VoyagePageDbData entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(VoyagePageDbData entity) {
        // Requires a non-null entity, unlike getKey, which returns null for one.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
