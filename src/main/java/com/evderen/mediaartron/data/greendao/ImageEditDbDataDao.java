/*
 * Maps ImageEditDbData objects to rows of the IMAGE_EDIT_DB_DATA table and back for greenDAO. The
 * table has thirteen columns, keyed by a text ID. On writes, values are bound to SQLite statements
 * by 1-based index; on reads, they are read from cursors by 0-based offset, and both follow the
 * same column order as Properties. Six cached, parameterised queries return the rows whose
 * DRAFT_ID equals a given value. The deep-load methods build one SELECT that LEFT JOINs the
 * matrix, frame and material-edit tables. They then split each joined row into the entity and its
 * three related objects by counting columns.
 */
package com.evderen.mediaartron.data.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.evderen.mediaartron.data.db.draft.ImageEditDbData;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.internal.SqlUtils;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "IMAGE_EDIT_DB_DATA".
*/
public class ImageEditDbDataDao extends AbstractDao<ImageEditDbData, String> {

    public static final String TABLENAME = "IMAGE_EDIT_DB_DATA";

    /**
     * Each Property's ordinal matches the column's position in the CREATE TABLE statement and its
     * cursor offset in readEntity, so the three must be reordered together; only Id is flagged as
     * the primary key.
     */
    @SuppressWarnings({"ConstantConditions", "SimplifiableIfStatement"})
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property MatrixId = new Property(1, String.class, "matrixId", false, "MATRIX_ID");
        public final static Property ClipBitmap = new Property(2, String.class, "clipBitmap", false, "CLIP_BITMAP");
        public final static Property ScaleFactor = new Property(3, float.class, "scaleFactor", false, "SCALE_FACTOR");
        public final static Property IsLandscapeEditOfLast = new Property(4, boolean.class, "isLandscapeEditOfLast", false, "IS_LANDSCAPE_EDIT_OF_LAST");
        public final static Property Left = new Property(5, float.class, "left", false, "LEFT");
        public final static Property Right = new Property(6, float.class, "right", false, "RIGHT");
        public final static Property Top = new Property(7, float.class, "top", false, "TOP");
        public final static Property Bottom = new Property(8, float.class, "bottom", false, "BOTTOM");
        public final static Property Degree = new Property(9, float.class, "degree", false, "DEGREE");
        public final static Property DraftId = new Property(10, String.class, "draftId", false, "DRAFT_ID");
        public final static Property FrameId = new Property(11, String.class, "frameId", false, "FRAME_ID");
        public final static Property MaterialEditId = new Property(12, String.class, "materialEditId", false, "MATERIAL_EDIT_ID");
    }

    /**
     * Stays null when the single-argument constructor is used; attachEntity and every deep-load
     * method read it.
     */
    private DaoSession daoSession;

    /**
     * Each query is built lazily on first use under a lock on this DAO, then reused as a template
     * for later calls.
     */
    private Query<ImageEditDbData> babyTimePageDbData_FrameDataQuery;
    private Query<ImageEditDbData> draftDbData_ImageEditsQuery;
    private Query<ImageEditDbData> lightSetPageDbData_FrameDataQuery;
    private Query<ImageEditDbData> paperbackAlbumPageDbData_FrameDataQuery;
    private Query<ImageEditDbData> seniorPageDbData_FrameDataQuery;
    private Query<ImageEditDbData> voyagePageDbData_FrameDataQuery;

    public ImageEditDbDataDao(DaoConfig config) {
        super(config);
    }
    
    public ImageEditDbDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so repeated
        // calls on an existing table do nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Float fields map to REAL and the boolean to INTEGER, and these are NOT NULL; the text
        // columns other than ID accept NULL, which bindValues relies on by leaving null strings
        // unbound.
        db.execSQL("CREATE TABLE " + constraint + "\"IMAGE_EDIT_DB_DATA\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"MATRIX_ID\" TEXT," + // 1: matrixId
                "\"CLIP_BITMAP\" TEXT," + // 2: clipBitmap
                "\"SCALE_FACTOR\" REAL NOT NULL ," + // 3: scaleFactor
                "\"IS_LANDSCAPE_EDIT_OF_LAST\" INTEGER NOT NULL ," + // 4: isLandscapeEditOfLast
                "\"LEFT\" REAL NOT NULL ," + // 5: left
                "\"RIGHT\" REAL NOT NULL ," + // 6: right
                "\"TOP\" REAL NOT NULL ," + // 7: top
                "\"BOTTOM\" REAL NOT NULL ," + // 8: bottom
                "\"DEGREE\" REAL NOT NULL ," + // 9: degree
                "\"DRAFT_ID\" TEXT," + // 10: draftId
                "\"FRAME_ID\" TEXT," + // 11: frameId
                "\"MATERIAL_EDIT_ID\" TEXT);"); // 12: materialEditId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"IMAGE_EDIT_DB_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ImageEditDbData entity) {
        // Clearing first matters because the statement is reused. A null string field is simply
        // not bound, so without this it would keep the previous entity's value instead of becoming
        // NULL.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String matrixId = entity.getMatrixId();
        if (matrixId != null) {
            stmt.bindString(2, matrixId);
        }
 
        String clipBitmap = entity.getClipBitmap();
        if (clipBitmap != null) {
            stmt.bindString(3, clipBitmap);
        }
        // Float getters are widened to double for binding; readEntity narrows them back with
        // getFloat.
        stmt.bindDouble(4, entity.getScaleFactor());
        // The boolean is stored as 1 or 0, and readEntity treats any nonzero value as true.
        stmt.bindLong(5, entity.getIsLandscapeEditOfLast() ? 1L: 0L);
        stmt.bindDouble(6, entity.getLeft());
        stmt.bindDouble(7, entity.getRight());
        stmt.bindDouble(8, entity.getTop());
        stmt.bindDouble(9, entity.getBottom());
        stmt.bindDouble(10, entity.getDegree());
 
        String draftId = entity.getDraftId();
        if (draftId != null) {
            stmt.bindString(11, draftId);
        }
 
        String frameId = entity.getFrameId();
        if (frameId != null) {
            stmt.bindString(12, frameId);
        }
 
        String materialEditId = entity.getMaterialEditId();
        if (materialEditId != null) {
            stmt.bindString(13, materialEditId);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, for the raw Android statement type; the
     * index order must stay identical in both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ImageEditDbData entity) {
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String matrixId = entity.getMatrixId();
        if (matrixId != null) {
            stmt.bindString(2, matrixId);
        }
 
        String clipBitmap = entity.getClipBitmap();
        if (clipBitmap != null) {
            stmt.bindString(3, clipBitmap);
        }
        stmt.bindDouble(4, entity.getScaleFactor());
        stmt.bindLong(5, entity.getIsLandscapeEditOfLast() ? 1L: 0L);
        stmt.bindDouble(6, entity.getLeft());
        stmt.bindDouble(7, entity.getRight());
        stmt.bindDouble(8, entity.getTop());
        stmt.bindDouble(9, entity.getBottom());
        stmt.bindDouble(10, entity.getDegree());
 
        String draftId = entity.getDraftId();
        if (draftId != null) {
            stmt.bindString(11, draftId);
        }
 
        String frameId = entity.getFrameId();
        if (frameId != null) {
            stmt.bindString(12, frameId);
        }
 
        String materialEditId = entity.getMaterialEditId();
        if (materialEditId != null) {
            stmt.bindString(13, materialEditId);
        }
    }

    @Override
    protected final void attachEntity(ImageEditDbData entity) {
        super.attachEntity(entity);
        // Hands the session to the entity so that it can resolve its relations later; with the
        // single-argument constructor this passes null.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the ID column at the row's starting offset; a NULL there yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ImageEditDbData readEntity(Cursor cursor, int offset) {
        // Reads the columns at offset through offset + 12 in Properties order. A non-zero offset
        // lets the same method read this entity's columns out of a wider joined row.
        ImageEditDbData entity = new ImageEditDbData( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // matrixId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // clipBitmap
            cursor.getFloat(offset + 3), // scaleFactor
            cursor.getShort(offset + 4) != 0, // isLandscapeEditOfLast
            cursor.getFloat(offset + 5), // left
            cursor.getFloat(offset + 6), // right
            cursor.getFloat(offset + 7), // top
            cursor.getFloat(offset + 8), // bottom
            cursor.getFloat(offset + 9), // degree
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // draftId
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // frameId
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12) // materialEditId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ImageEditDbData entity, int offset) {
        // Refreshes an existing instance in place with the same column-to-field mapping as the
        // constructing overload, so the two must change together.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setMatrixId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setClipBitmap(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setScaleFactor(cursor.getFloat(offset + 3));
        entity.setIsLandscapeEditOfLast(cursor.getShort(offset + 4) != 0);
        entity.setLeft(cursor.getFloat(offset + 5));
        entity.setRight(cursor.getFloat(offset + 6));
        entity.setTop(cursor.getFloat(offset + 7));
        entity.setBottom(cursor.getFloat(offset + 8));
        entity.setDegree(cursor.getFloat(offset + 9));
        entity.setDraftId(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setFrameId(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setMaterialEditId(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(ImageEditDbData entity, long rowId) {
        // The key is the text ID the entity already carries, so the SQLite rowId from the insert
        // is ignored.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(ImageEditDbData entity) {
        // A null entity yields a null key instead of throwing, unlike hasKey, which dereferences
        // its argument.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(ImageEditDbData entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO run UPDATE statements against existing rows of this table.
        return true;
    }
    
    /** Internal query to resolve the "frameData" relationship of BabyTimePageDbData. */
    public List<ImageEditDbData> _queryBabyTimePageDbData_FrameData(String draftId) {
        // The lock only guards building the shared template, so two threads can't race to build
        // it; executing it happens outside the lock.
        synchronized (this) {
            if (babyTimePageDbData_FrameDataQuery == null) {
                QueryBuilder<ImageEditDbData> queryBuilder = queryBuilder();
                // eq(null) only reserves a parameter slot for DRAFT_ID, and setParameter fills it
                // on each call.
                queryBuilder.where(Properties.DraftId.eq(null));
                babyTimePageDbData_FrameDataQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a per-thread instance, so setting its parameter here cannot
        // clash with another thread running the same template.
        Query<ImageEditDbData> query = babyTimePageDbData_FrameDataQuery.forCurrentThread();
        // Parameter 0 is the DRAFT_ID slot reserved above; the list holds every row whose DRAFT_ID
        // equals draftId.
        query.setParameter(0, draftId);
        return query.list();
    }

    /** Internal query to resolve the "imageEdits" to-many relationship of DraftDbData. */
    public List<ImageEditDbData> _queryDraftDbData_ImageEdits(String draftId) {
        // Same lazy-build pattern and DRAFT_ID filter as the other relationship queries, with its
        // own cached template.
        synchronized (this) {
            if (draftDbData_ImageEditsQuery == null) {
                QueryBuilder<ImageEditDbData> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.DraftId.eq(null));
                draftDbData_ImageEditsQuery = queryBuilder.build();
            }
        }
        Query<ImageEditDbData> query = draftDbData_ImageEditsQuery.forCurrentThread();
        query.setParameter(0, draftId);
        return query.list();
    }

    /** Internal query to resolve the "frameData" relationship of LightSetPageDbData. */
    public List<ImageEditDbData> _queryLightSetPageDbData_FrameData(String draftId) {
        // Filters on DRAFT_ID like the other relationship queries, though the argument is named
        // draftId for each relation.
        synchronized (this) {
            if (lightSetPageDbData_FrameDataQuery == null) {
                QueryBuilder<ImageEditDbData> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.DraftId.eq(null));
                lightSetPageDbData_FrameDataQuery = queryBuilder.build();
            }
        }
        Query<ImageEditDbData> query = lightSetPageDbData_FrameDataQuery.forCurrentThread();
        query.setParameter(0, draftId);
        return query.list();
    }

    /** Internal query to resolve the "frameData" relationship of PaperbackAlbumPageDbData. */
    public List<ImageEditDbData> _queryPaperbackAlbumPageDbData_FrameData(String draftId) {
        // Template is cached in its own field; the filter and parameter handling match the queries
        // above.
        synchronized (this) {
            if (paperbackAlbumPageDbData_FrameDataQuery == null) {
                QueryBuilder<ImageEditDbData> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.DraftId.eq(null));
                paperbackAlbumPageDbData_FrameDataQuery = queryBuilder.build();
            }
        }
        Query<ImageEditDbData> query = paperbackAlbumPageDbData_FrameDataQuery.forCurrentThread();
        query.setParameter(0, draftId);
        return query.list();
    }

    /** Internal query to resolve the "frameData" relationship of SeniorPageDbData. */
    public List<ImageEditDbData> _querySeniorPageDbData_FrameData(String draftId) {
        // Same DRAFT_ID filter, cached in its own field and cloned per thread before the parameter
        // is set.
        synchronized (this) {
            if (seniorPageDbData_FrameDataQuery == null) {
                QueryBuilder<ImageEditDbData> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.DraftId.eq(null));
                seniorPageDbData_FrameDataQuery = queryBuilder.build();
            }
        }
        Query<ImageEditDbData> query = seniorPageDbData_FrameDataQuery.forCurrentThread();
        query.setParameter(0, draftId);
        return query.list();
    }

    /** Internal query to resolve the "frameData" relationship of VoyagePageDbData. */
    public List<ImageEditDbData> _queryVoyagePageDbData_FrameData(String draftId) {
        // Same DRAFT_ID filter and per-thread handling as the other five relationship queries.
        synchronized (this) {
            if (voyagePageDbData_FrameDataQuery == null) {
                QueryBuilder<ImageEditDbData> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.DraftId.eq(null));
                voyagePageDbData_FrameDataQuery = queryBuilder.build();
            }
        }
        Query<ImageEditDbData> query = voyagePageDbData_FrameDataQuery.forCurrentThread();
        query.setParameter(0, draftId);
        return query.list();
    }

    /**
     * Caches the joined SELECT text after the first build; it needs daoSession, so it can only be
     * built on an instance created with a session.
     */
    private String selectDeep;

    protected String getSelectDeep() {
        if (selectDeep == null) {
            // The select lists this table's columns under alias T, then those of T0, T1 and T2.
            // loadCurrentDeep depends on that exact order to find where each entity's columns
            // start.
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getMatrixDbDataDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getFrameDbDataDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T2", daoSession.getMaterialEditBeanDao().getAllColumns());
            builder.append(" FROM IMAGE_EDIT_DB_DATA T");
            // The matrix join matches on T0's MATRIX_ID column, while the frame and material-edit
            // joins match on each table's ID.
            builder.append(" LEFT JOIN MATRIX_DB_DATA T0 ON T.\"MATRIX_ID\"=T0.\"MATRIX_ID\"");
            builder.append(" LEFT JOIN FRAME_DB_DATA T1 ON T.\"FRAME_ID\"=T1.\"ID\"");
            builder.append(" LEFT JOIN MATERIAL_EDIT_BEAN T2 ON T.\"MATERIAL_EDIT_ID\"=T2.\"ID\"");
            // The trailing space lets callers append a WHERE clause directly to the returned text.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected ImageEditDbData loadCurrentDeep(Cursor cursor, boolean lock) {
        // This table's columns come first in the joined row, so the entity is read from offset 0;
        // lock chooses whether loadCurrent locks the identity scope itself.
        ImageEditDbData entity = loadCurrent(cursor, 0, lock);
        // Moves past this table's 13 columns, so the matrix columns begin at offset 13.
        int offset = getAllColumns().length;

        entity.setMatrix(loadCurrentOther(daoSession.getMatrixDbDataDao(), cursor, offset));
        // Continuing the example: if the matrix table had 5 columns, the frame columns would start
        // at 13 + 5 = 18. Each step adds the width of the table just read.
        offset += daoSession.getMatrixDbDataDao().getAllColumns().length;

        entity.setFrameData(loadCurrentOther(daoSession.getFrameDbDataDao(), cursor, offset));
        offset += daoSession.getFrameDbDataDao().getAllColumns().length;

        // A LEFT JOIN with no match leaves that part of the row NULL; what loadCurrentOther
        // returns for it is up to greenDAO.
        entity.setMaterialEditBean(loadCurrentOther(daoSession.getMaterialEditBeanDao(), cursor, offset));

        return entity;    
    }

    public ImageEditDbData loadDeep(Long key) {
        // Requires that the table has exactly one primary-key column. A null key returns null
        // without touching the database.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Adds an equality test with a placeholder for each primary-key column on alias T, here
        // only ID.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // The numeric key is passed as its decimal text, which SQLite compares with the TEXT ID
        // column.
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No row means no match and yields null. More than one row means the key matched
            // several joined rows, and the next branch throws.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // Locking is requested because this single read isn't wrapped in a scope lock, unlike
            // the bulk loop.
            return loadCurrentDeep(cursor, true);
        } finally {
            // The finally block closes the cursor on every path, including the null return and the
            // exception.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new ImageEditDbData objects. */
    public List<ImageEditDbData> loadAllDeepFromCursor(Cursor cursor) {
        // Sizing the list and reserving identity-scope room from the row count avoids repeated
        // growth during the loop.
        int count = cursor.getCount();
        List<ImageEditDbData> list = new ArrayList<ImageEditDbData>(count);
        
        if (cursor.moveToFirst()) {
            // The scope is locked once for the whole loop rather than per row, which is why
            // loadCurrentDeep is called with lock false.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                // Unlocking in finally releases the scope even if reading a row throws. An empty
                // cursor skips both lock and unlock and returns an empty list.
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    protected List<ImageEditDbData> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            // Unlike loadAllDeepFromCursor, this variant owns the cursor and closes it even when
            // reading fails.
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<ImageEditDbData> queryDeep(String where, String... selectionArg) {
        // The where text is appended right after the joined SELECT, so it must include the WHERE
        // keyword and refer to columns through the aliases T, T0, T1 or T2; selectionArg fills its
        // placeholders in order.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
