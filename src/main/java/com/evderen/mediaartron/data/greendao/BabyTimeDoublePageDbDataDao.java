/*
 * Stores BabyTimeDoublePageDbData rows in one SQLite table through greenDAO, with the String ID
 * column as primary key. bindValues turns an entity into statement parameters for inserts and
 * updates, and readKey and readEntity turn a cursor row back into an entity. The Properties
 * ordinals, the CREATE TABLE column order, the bind indexes and the cursor offsets all describe
 * the same six columns and must stay in step. A DraftBabyTimeDbData gets its pages through
 * _queryDraftBabyTimeDbData_PageList, which matches rows on DRAFT_VOYAGE_ID.
 */
package com.evderen.mediaartron.data.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.evderen.mediaartron.data.db.draft.BabyTimeDoublePageDbData;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/** 
 * DAO for table "BABY_TIME_DOUBLE_PAGE_DB_DATA".
*/
public class BabyTimeDoublePageDbDataDao extends AbstractDao<BabyTimeDoublePageDbData, String> {

    public static final String TABLENAME = "BABY_TIME_DOUBLE_PAGE_DB_DATA";

    /**
     * Properties of entity BabyTimeDoublePageDbData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column position (0 to 5), true marks the primary key, and the
         * last argument is the column name used in SQL.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property DraftVoyageId = new Property(1, String.class, "draftVoyageId", false, "DRAFT_VOYAGE_ID");
        public final static Property LeftImageId = new Property(2, String.class, "leftImageId", false, "LEFT_IMAGE_ID");
        public final static Property RightImageId = new Property(3, String.class, "rightImageId", false, "RIGHT_IMAGE_ID");
        /**
         * The page numbers are primitive longs, so their columns are NOT NULL and are always bound
         * and read without a null check.
         */
        public final static Property LeftPageNum = new Property(4, long.class, "leftPageNum", false, "LEFT_PAGE_NUM");
        public final static Property RightPageNum = new Property(5, long.class, "rightPageNum", false, "RIGHT_PAGE_NUM");
    }

    private DaoSession daoSession;

    /**
     * Built on first use and then reused for every draft lookup.
     */
    private Query<BabyTimeDoublePageDbData> draftBabyTimeDbData_PageListQuery;

    public BabyTimeDoublePageDbDataDao(DaoConfig config) {
        super(config);
    }
    
    public BabyTimeDoublePageDbDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists, an existing table is left as it is, so calling this again keeps stored
        // drafts.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"BABY_TIME_DOUBLE_PAGE_DB_DATA\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"DRAFT_VOYAGE_ID\" TEXT," + // 1: draftVoyageId
                "\"LEFT_IMAGE_ID\" TEXT," + // 2: leftImageId
                "\"RIGHT_IMAGE_ID\" TEXT," + // 3: rightImageId
                "\"LEFT_PAGE_NUM\" INTEGER NOT NULL ," + // 4: leftPageNum
                "\"RIGHT_PAGE_NUM\" INTEGER NOT NULL );"); // 5: rightPageNum
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BABY_TIME_DOUBLE_PAGE_DB_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BabyTimeDoublePageDbData entity) {
        // The statement is reused, so earlier bindings are cleared first; a null field then stays
        // unbound and is stored as NULL instead of keeping the previous row's value.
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
        // Bind indexes are 1-based, one above the column ordinal: leftPageNum, column 4, goes to
        // parameter 5.
        stmt.bindLong(5, entity.getLeftPageNum());
        stmt.bindLong(6, entity.getRightPageNum());
    }

    /**
     * Same bindings for a plain Android SQLiteStatement; a column change must be made in both
     * overloads.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, BabyTimeDoublePageDbData entity) {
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
        stmt.bindLong(5, entity.getLeftPageNum());
        stmt.bindLong(6, entity.getRightPageNum());
    }

    /**
     * Hands the session to the entity after the base class has registered it, so entity methods
     * that need the session can use it.
     */
    @Override
    protected final void attachEntity(BabyTimeDoublePageDbData entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor; it is not 0 when columns of
        // several tables are read together.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public BabyTimeDoublePageDbData readEntity(Cursor cursor, int offset) {
        // Columns are read at offset plus ordinal; with offset 3, id comes from column 3 and
        // rightPageNum from column 8.
        BabyTimeDoublePageDbData entity = new BabyTimeDoublePageDbData( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // draftVoyageId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // leftImageId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // rightImageId
            cursor.getLong(offset + 4), // leftPageNum
            cursor.getLong(offset + 5) // rightPageNum
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, BabyTimeDoublePageDbData entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setDraftVoyageId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLeftImageId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRightImageId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLeftPageNum(cursor.getLong(offset + 4));
        entity.setRightPageNum(cursor.getLong(offset + 5));
     }
    
    @Override
    protected final String updateKeyAfterInsert(BabyTimeDoublePageDbData entity, long rowId) {
        return entity.getId();
    }
    
    @Override
    public String getKey(BabyTimeDoublePageDbData entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(BabyTimeDoublePageDbData entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "pageList" to-many relationship of DraftBabyTimeDbData. */
    public List<BabyTimeDoublePageDbData> _queryDraftBabyTimeDbData_PageList(String draftVoyageId) {
        // Only building the query is locked, so two threads cannot both build it; running it is
        // not locked.
        synchronized (this) {
            if (draftBabyTimeDbData_PageListQuery == null) {
                QueryBuilder<BabyTimeDoublePageDbData> queryBuilder = queryBuilder();
                // eq(null) only sets up a placeholder parameter; the real draftVoyageId is put in
                // at index 0 on each call.
                queryBuilder.where(Properties.DraftVoyageId.eq(null));
                draftBabyTimeDbData_PageListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own copy of the query, so setting the parameter
        // does not disturb a call on another thread.
        Query<BabyTimeDoublePageDbData> query = draftBabyTimeDbData_PageListQuery.forCurrentThread();
        query.setParameter(0, draftVoyageId);
        return query.list();
    }

}
