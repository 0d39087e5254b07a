/*
 * Maps SeniorDoublePageDbData rows to and from the SENIOR_DOUBLE_PAGE_DB_DATA table through
 * greenDAO's AbstractDao, keyed by a String ID that the caller supplies. Writes go through the two
 * bindValues overloads, which fill statement slots 1 to 4 in Properties order. Reads go through
 * readKey and readEntity, which take the same columns from a cursor starting at a given offset.
 * Loaded entities receive the DAO session in attachEntity, and a cached query returns the rows
 * sharing one DRAFT_VOYAGE_ID to fill a to-many list on the draft side.
 */
package com.evderen.mediaartron.data.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.evderen.mediaartron.data.db.draft.SeniorDoublePageDbData;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/** 
 * DAO for table "SENIOR_DOUBLE_PAGE_DB_DATA".
*/
public class SeniorDoublePageDbDataDao extends AbstractDao<SeniorDoublePageDbData, String> {

    public static final String TABLENAME = "SENIOR_DOUBLE_PAGE_DB_DATA";

    /**
     * Properties of entity SeniorDoublePageDbData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column's position. readKey and readEntity add it to the cursor
         * offset, and bindValues binds it at one slot higher, so ID is read at offset + 0 and
         * bound at slot 1. The true flag marks the primary key.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property DraftVoyageId = new Property(1, String.class, "draftVoyageId", false, "DRAFT_VOYAGE_ID");
        public final static Property LeftImageId = new Property(2, String.class, "leftImageId", false, "LEFT_IMAGE_ID");
        public final static Property RightImageId = new Property(3, String.class, "rightImageId", false, "RIGHT_IMAGE_ID");
    }

    /**
     * Set only by the two-argument constructor. With the one-argument constructor it stays null,
     * and attachEntity passes that null on.
     */
    private DaoSession daoSession;

    private Query<SeniorDoublePageDbData> draftSeniorDbData_PageListQuery;

    public SeniorDoublePageDbDataDao(DaoConfig config) {
        super(config);
    }
    
    public SeniorDoublePageDbDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID is NOT NULL, so an entity must carry an id before insert; a null id is left unbound
        // (NULL) by bindValues and the insert fails on the constraint. The other three columns
        // accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"SENIOR_DOUBLE_PAGE_DB_DATA\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"DRAFT_VOYAGE_ID\" TEXT," + // 1: draftVoyageId
                "\"LEFT_IMAGE_ID\" TEXT," + // 2: leftImageId
                "\"RIGHT_IMAGE_ID\" TEXT);"); // 3: rightImageId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SENIOR_DOUBLE_PAGE_DB_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SeniorDoublePageDbData entity) {
        // Resets every slot to SQL NULL, so a field skipped below because it is null is written as
        // NULL rather than keeping a value bound earlier on the same statement.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            // Slots are 1-based, one above each ordinal: id 1, draftVoyageId 2, leftImageId 3,
            // rightImageId 4.
            stmt.bindString(1, id);
        }
 
        String draftVoyageId = entity.getDraftVoyageId();
        if (draftVoyageId != null) {
            stmt.bindString(2, draftVoyageId);
        }
 
        String leftImageId = entity.getLeftImageId();
        if (leftImageId != null) {
            stmt.bindString(3, leftImageId);
        }
 
        String rightImageId = entity.getRightImageId();
        if (rightImageId != null) {
            stmt.bindString(4, rightImageId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SeniorDoublePageDbData entity) {
        // Binds the same slots with the same null handling as the DatabaseStatement overload; both
        // must change together.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String draftVoyageId = entity.getDraftVoyageId();
        if (draftVoyageId != null) {
            stmt.bindString(2, draftVoyageId);
        }
 
        String leftImageId = entity.getLeftImageId();
        if (leftImageId != null) {
            stmt.bindString(3, leftImageId);
        }
 
        String rightImageId = entity.getRightImageId();
        if (rightImageId != null) {
            stmt.bindString(4, rightImageId);
        }
    }

    @Override
    protected final void attachEntity(SeniorDoublePageDbData entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's block: with offset 0 it is column 0, and
        // with offset 3 it is column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public SeniorDoublePageDbData readEntity(Cursor cursor, int offset) {
        // Each column is read at offset + ordinal, so with offset 2, id comes from column 2 and
        // rightImageId from column 5. A NULL becomes a Java null without calling getString.
        SeniorDoublePageDbData entity = new SeniorDoublePageDbData( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // draftVoyageId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // leftImageId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // rightImageId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SeniorDoublePageDbData entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setDraftVoyageId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLeftImageId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRightImageId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    @Override
    protected final String updateKeyAfterInsert(SeniorDoublePageDbData entity, long rowId) {
        // Returns the id that was already set; the SQLite rowId is ignored and the entity is left
        // unchanged.
        return entity.getId();
    }
    
    @Override
    public String getKey(SeniorDoublePageDbData entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(SeniorDoublePageDbData entity) {
        // Unlike getKey, this calls getId without a null check, so the entity must not be null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "pageList" to-many relationship of DraftSeniorDbData. */
    public List<SeniorDoublePageDbData> _queryDraftSeniorDbData_PageList(String draftVoyageId) {
        synchronized (this) {
            if (draftSeniorDbData_PageListQuery == null) {
                QueryBuilder<SeniorDoublePageDbData> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter 0; each call replaces it with the real
                // draftVoyageId.
                queryBuilder.where(Properties.DraftVoyageId.eq(null));
                draftSeniorDbData_PageListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives an instance tied to the calling thread, so the setParameter below
        // does not affect another thread using the cached query.
        Query<SeniorDoublePageDbData> query = draftSeniorDbData_PageListQuery.forCurrentThread();
        query.setParameter(0, draftVoyageId);
        return query.list();
    }

}
