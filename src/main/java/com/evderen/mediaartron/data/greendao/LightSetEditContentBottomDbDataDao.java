/*
 * Stores LightSetEditContentBottomDbData objects as rows of a four-column SQLite table keyed by a
 * text ID, using greenDAO's AbstractDao machinery. Writes go through bindValues, which puts the
 * entity's fields at statement positions 1 to 4 in CREATE TABLE column order. Reads go through
 * readEntity, which takes the same columns back from a cursor starting at an offset. Each loaded
 * entity is given the DaoSession in attachEntity. The one custom query lists the rows whose
 * DRAFT_VOYAGE_ID equals a given value; it is built once and then reused.
 */
package com.evderen.mediaartron.data.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.evderen.mediaartron.data.db.draft.LightSetEditContentBottomDbData;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/** 
 * DAO for table "LIGHT_SET_EDIT_CONTENT_BOTTOM_DB_DATA".
*/
public class LightSetEditContentBottomDbDataDao extends AbstractDao<LightSetEditContentBottomDbData, String> {

    public static final String TABLENAME = "LIGHT_SET_EDIT_CONTENT_BOTTOM_DB_DATA";

    /**
     * Properties of entity LightSetEditContentBottomDbData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 3 follow the createTable column order. bindValues uses the same order
         * shifted by one, because SQLite bind indexes start at 1, and readEntity uses them as
         * cursor offsets, so a column change must be made in all three places.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Count = new Property(1, int.class, "count", false, "COUNT");
        public final static Property FrameId = new Property(2, String.class, "frameId", false, "FRAME_ID");
        public final static Property DraftVoyageId = new Property(3, String.class, "draftVoyageId", false, "DRAFT_VOYAGE_ID");
    }

    /**
     * Stays null when the one-argument constructor is used, and attachEntity then hands null to
     * each entity.
     */
    private DaoSession daoSession;

    /**
     * Built lazily on the first relation lookup and kept for later calls.
     */
    private Query<LightSetEditContentBottomDbData> draftLightSetDbData_BottomListQuery;

    public LightSetEditContentBottomDbDataDao(DaoConfig config) {
        super(config);
    }
    
    public LightSetEditContentBottomDbDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads "CREATE TABLE IF NOT EXISTS ...", so it does
        // nothing on an existing table instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // COUNT is NOT NULL to match the primitive int field, while FRAME_ID and DRAFT_VOYAGE_ID
        // take NULL for null strings. ID is a NOT NULL primary key, so a row with a null id cannot
        // be stored.
        db.execSQL("CREATE TABLE " + constraint + "\"LIGHT_SET_EDIT_CONTENT_BOTTOM_DB_DATA\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"COUNT\" INTEGER NOT NULL ," + // 1: count
                "\"FRAME_ID\" TEXT," + // 2: frameId
                "\"DRAFT_VOYAGE_ID\" TEXT);"); // 3: draftVoyageId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LIGHT_SET_EDIT_CONTENT_BOTTOM_DB_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LightSetEditContentBottomDbData entity) {
        // Needed because the statement may be reused: a null field is simply skipped below, so
        // without clearing it would keep the previous entity's value instead of becoming SQL NULL.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
        // The primitive count needs no null check and is widened to long, e.g. 3 becomes 3L.
        stmt.bindLong(2, entity.getCount());
 
        String frameId = entity.getFrameId();
        if (frameId != null) {
            stmt.bindString(3, frameId);
        }
 
        String draftVoyageId = entity.getDraftVoyageId();
        if (draftVoyageId != null) {
            stmt.bindString(4, draftVoyageId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, LightSetEditContentBottomDbData entity) {
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
        stmt.bindLong(2, entity.getCount());
 
        String frameId = entity.getFrameId();
        if (frameId != null) {
            stmt.bindString(3, frameId);
        }
 
        String draftVoyageId = entity.getDraftVoyageId();
        if (draftVoyageId != null) {
            stmt.bindString(4, draftVoyageId);
        }
    }

    @Override
    protected final void attachEntity(LightSetEditContentBottomDbData entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public LightSetEditContentBottomDbData readEntity(Cursor cursor, int offset) {
        // Builds a new entity from four consecutive columns starting at offset. count is read
        // without a null check because its column is NOT NULL.
        LightSetEditContentBottomDbData entity = new LightSetEditContentBottomDbData( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.getInt(offset + 1), // count
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // frameId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // draftVoyageId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, LightSetEditContentBottomDbData entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCount(cursor.getInt(offset + 1));
        entity.setFrameId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDraftVoyageId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    @Override
    protected final String updateKeyAfterInsert(LightSetEditContentBottomDbData entity, long rowId) {
        // The key is the entity's own string id, so the insert's SQLite rowId is ignored.
        return entity.getId();
    }
    
    @Override
    public String getKey(LightSetEditContentBottomDbData entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(LightSetEditContentBottomDbData entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "bottomList" to-many relationship of DraftLightSetDbData. */
    public List<LightSetEditContentBottomDbData> _queryDraftLightSetDbData_BottomList(String draftVoyageId) {
        // The lock stops two threads from building and assigning the cached query at the same
        // time.
        synchronized (this) {
            if (draftLightSetDbData_BottomListQuery == null) {
                QueryBuilder<LightSetEditContentBottomDbData> queryBuilder = queryBuilder();
                // The null is a placeholder for parameter 0, so one built query serves every
                // draftVoyageId; setParameter below supplies the real value on each call.
                queryBuilder.where(Properties.DraftVoyageId.eq(null));
                draftLightSetDbData_BottomListQuery = queryBuilder.build();
            }
        }
        // Each thread gets its own copy, so setting the parameter does not disturb another thread.
        // For example, "v1" lists the rows whose DRAFT_VOYAGE_ID is "v1".
        Query<LightSetEditContentBottomDbData> query = draftLightSetDbData_BottomListQuery.forCurrentThread();
        query.setParameter(0, draftVoyageId);
        return query.list();
    }

}
