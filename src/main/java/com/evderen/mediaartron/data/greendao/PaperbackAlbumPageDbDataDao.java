/*
 * Stores PaperbackAlbumPageDbData as rows of a two-column table: a text ID key and a TYPE column
 * that holds a PaperbackModuleType as text. The entity's TypeConverter turns the type into text in
 * bindValues and back into a PaperbackModuleType in readEntity, with one shared converter instance
 * per DAO. Loaded entities receive the DaoSession through attachEntity.
 */
package com.evderen.mediaartron.data.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.evderen.mediaartron.data.db.draft.PaperbackAlbumPageDbData;
import com.evderen.mediaartron.data.entity.PaperbackModuleType;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "PAPERBACK_ALBUM_PAGE_DB_DATA".
*/
public class PaperbackAlbumPageDbDataDao extends AbstractDao<PaperbackAlbumPageDbData, String> {

    public static final String TABLENAME = "PAPERBACK_ALBUM_PAGE_DB_DATA";

    /**
     * Properties of entity PaperbackAlbumPageDbData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        /**
         * Typed as String because the column holds the converted text; the entity's field is a
         * PaperbackModuleType.
         */
        public final static Property Type = new Property(1, String.class, "type", false, "TYPE");
    }

    /**
     * Null when the one-argument constructor is used.
     */
    private DaoSession daoSession;

    /**
     * One instance serves both directions. Its two methods must be inverses, or a saved type would
     * load back different.
     */
    private final PaperbackAlbumPageDbData.TypeConverter typeConverter = new PaperbackAlbumPageDbData.TypeConverter();

    public PaperbackAlbumPageDbDataDao(DaoConfig config) {
        super(config);
    }
    
    public PaperbackAlbumPageDbDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only ID is NOT NULL, so an entity with a null type is stored with TYPE as NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"PAPERBACK_ALBUM_PAGE_DB_DATA\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"TYPE\" TEXT);"); // 1: type
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PAPERBACK_ALBUM_PAGE_DB_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PaperbackAlbumPageDbData entity) {
        // Clearing keeps a skipped null type from inheriting the previous entity's value when the
        // statement is reused.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        PaperbackModuleType type = entity.getType();
        if (type != null) {
            // The converter runs only for a non-null type; a null type leaves position 2 unbound,
            // which stores NULL.
            stmt.bindString(2, typeConverter.convertToDatabaseValue(type));
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PaperbackAlbumPageDbData entity) {
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        PaperbackModuleType type = entity.getType();
        if (type != null) {
            stmt.bindString(2, typeConverter.convertToDatabaseValue(type));
        }
    }

    @Override
    protected final void attachEntity(PaperbackAlbumPageDbData entity) {
        super.attachEntity(entity);
        // Runs after the base class has registered the entity, then gives it this DAO's session.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public PaperbackAlbumPageDbData readEntity(Cursor cursor, int offset) {
        // A NULL TYPE cell becomes a null type without calling the converter. Any other text goes
        // through convertToEntityProperty.
        PaperbackAlbumPageDbData entity = new PaperbackAlbumPageDbData( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : typeConverter.convertToEntityProperty(cursor.getString(offset + 1)) // type
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, PaperbackAlbumPageDbData entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setType(cursor.isNull(offset + 1) ? null : typeConverter.convertToEntityProperty(cursor.getString(offset + 1)));
     }
    
    @Override
    protected final String updateKeyAfterInsert(PaperbackAlbumPageDbData entity, long rowId) {
        // The key is the entity's own string id, so the insert's rowId is ignored.
        return entity.getId();
    }
    
    @Override
    public String getKey(PaperbackAlbumPageDbData entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(PaperbackAlbumPageDbData entity) {
        // Unlike getKey, this does not check for a null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
