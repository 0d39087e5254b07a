/*
 * Maps FrameDbData objects, eleven columns mixing text, REAL and INTEGER values, to and from one
 * SQLite table through greenDAO. bindValues turns an entity into statement parameters for insert
 * or update, readEntity turns a cursor row back into an entity, and attachEntity then gives it the
 * session. Text columns are nullable and are guarded by null checks, while float and int fields
 * map to NOT NULL columns and are written and read without checks. Column order must stay the same
 * across Properties, createTable, both bindValues overloads and both readEntity methods.
 */
package com.evderen.mediaartron.data.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.evderen.mediaartron.data.db.draft.FrameDbData;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "FRAME_DB_DATA".
*/
public class FrameDbDataDao extends AbstractDao<FrameDbData, String> {

    public static final String TABLENAME = "FRAME_DB_DATA";

    /**
     * Properties of entity FrameDbData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal doubles as the cursor offset and, plus one, the bind index; for example
         * Title at ordinal 9 is bound at index 10 and read at offset + 9.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        /**
         * Float properties map to REAL columns; bindValues widens them to double and readEntity
         * narrows them back with getFloat, so a float such as 9.99f round-trips unchanged.
         */
        public final static Property Price = new Property(1, float.class, "price", false, "PRICE");
        public final static Property ImageId = new Property(2, String.class, "imageId", false, "IMAGE_ID");
        public final static Property Size = new Property(3, String.class, "size", false, "SIZE");
        /**
         * Height comes before Width here, at ordinals 4 and 5; swapping their order in one place
         * but not the others would silently exchange the two values.
         */
        public final static Property Height = new Property(4, float.class, "height", false, "HEIGHT");
        public final static Property Width = new Property(5, float.class, "width", false, "WIDTH");
        public final static Property ShapeType = new Property(6, String.class, "shapeType", false, "SHAPE_TYPE");
        public final static Property Sku = new Property(7, String.class, "sku", false, "SKU");
        /**
         * An int stored in an INTEGER NOT NULL column and bound with bindLong.
         */
        public final static Property Type = new Property(8, int.class, "type", false, "TYPE");
        public final static Property Title = new Property(9, String.class, "title", false, "TITLE");
        /**
         * The last column, at bind index 11 and cursor offset + 10.
         */
        public final static Property PagerHeight = new Property(10, float.class, "pagerHeight", false, "PAGER_HEIGHT");
    }

    /**
     * Null when the single-argument constructor is used, in which case attachEntity sets a null
     * session.
     */
    private DaoSession daoSession;

    public FrameDbDataDao(DaoConfig config) {
        super(config);
    }
    
    public FrameDbDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Produces "IF NOT EXISTS " with a trailing space, or nothing, so the statement reads
        // CREATE TABLE IF NOT EXISTS "FRAME_DB_DATA" (... when true.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"FRAME_DB_DATA\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"PRICE\" REAL NOT NULL ," + // 1: price
                "\"IMAGE_ID\" TEXT," + // 2: imageId
                "\"SIZE\" TEXT," + // 3: size
                "\"HEIGHT\" REAL NOT NULL ," + // 4: height
                "\"WIDTH\" REAL NOT NULL ," + // 5: width
                "\"SHAPE_TYPE\" TEXT," + // 6: shapeType
                "\"SKU\" TEXT," + // 7: sku
                "\"TYPE\" INTEGER NOT NULL ," + // 8: type
                "\"TITLE\" TEXT," + // 9: title
                "\"PAGER_HEIGHT\" REAL NOT NULL );"); // 10: pagerHeight
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FRAME_DB_DATA\"";
        db.execSQL(sql);
    }

    /**
     * The statement is compiled once and reused, so clearBindings resets every parameter to NULL
     * before this entity's values go in; without it a null imageId would keep the previous
     * entity's imageId.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, FrameDbData entity) {
        stmt.clearBindings();
 
        String id = entity.getId();
        // The ID column is the NOT NULL primary key, so an entity needs a non-null id before
        // insertion.
        if (id != null) {
            stmt.bindString(1, id);
        }
        // Primitive price cannot be null and is bound directly as a double.
        stmt.bindDouble(2, entity.getPrice());
 
        String imageId = entity.getImageId();
        if (imageId != null) {
            stmt.bindString(3, imageId);
        }
 
        String size = entity.getSize();
        if (size != null) {
            stmt.bindString(4, size);
        }
        // Height goes to index 5 and width to index 6, following ordinals 4 and 5.
        stmt.bindDouble(5, entity.getHeight());
        stmt.bindDouble(6, entity.getWidth());
 
        String shapeType = entity.getShapeType();
        if (shapeType != null) {
            stmt.bindString(7, shapeType);
        }
 
        String sku = entity.getSku();
        if (sku != null) {
            stmt.bindString(8, sku);
        }
        // The int type is widened to long for bindLong.
        stmt.bindLong(9, entity.getType());
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(10, title);
        }
        // pagerHeight fills the final parameter, index 11.
        stmt.bindDouble(11, entity.getPagerHeight());
    }

    /**
     * Same field-to-index mapping as the DatabaseStatement overload, for a raw Android
     * SQLiteStatement; both must change together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, FrameDbData entity) {
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
        stmt.bindDouble(2, entity.getPrice());
 
        String imageId = entity.getImageId();
        if (imageId != null) {
            stmt.bindString(3, imageId);
        }
 
        String size = entity.getSize();
        if (size != null) {
            stmt.bindString(4, size);
        }
        stmt.bindDouble(5, entity.getHeight());
        stmt.bindDouble(6, entity.getWidth());
 
        String shapeType = entity.getShapeType();
        if (shapeType != null) {
            stmt.bindString(7, shapeType);
        }
 
        String sku = entity.getSku();
        if (sku != null) {
            stmt.bindString(8, sku);
        }
        stmt.bindLong(9, entity.getType());
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(10, title);
        }
        stmt.bindDouble(11, entity.getPagerHeight());
    }

    /**
     * Registers the entity with the base class first, then gives it the session.
     */
    @Override
    protected final void attachEntity(FrameDbData entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset lets the key be read when this table's columns start partway through a joined
        // row.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /**
     * String columns use isNull so SQL NULL becomes Java null; REAL and INTEGER columns are NOT
     * NULL and are read directly with getFloat and getInt.
     */
    @Override
    public FrameDbData readEntity(Cursor cursor, int offset) {
        FrameDbData entity = new FrameDbData( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.getFloat(offset + 1), // price
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // imageId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // size
            cursor.getFloat(offset + 4), // height
            cursor.getFloat(offset + 5), // width
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // shapeType
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // sku
            cursor.getInt(offset + 8), // type
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // title
            cursor.getFloat(offset + 10) // pagerHeight
        );
        return entity;
    }
     
    /**
     * Refreshes an existing instance field by field, using the same offsets as the constructor
     * form above.
     */
    @Override
    public void readEntity(Cursor cursor, FrameDbData entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setPrice(cursor.getFloat(offset + 1));
        entity.setImageId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSize(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setHeight(cursor.getFloat(offset + 4));
        entity.setWidth(cursor.getFloat(offset + 5));
        entity.setShapeType(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSku(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setType(cursor.getInt(offset + 8));
        entity.setTitle(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setPagerHeight(cursor.getFloat(offset + 10));
     }
    
    /**
     * The key is the caller's string id, so the SQLite rowid passed in is ignored.
     */
    @Override
    protected final String updateKeyAfterInsert(FrameDbData entity, long rowId) {
        return entity.getId();
    }
    
    @Override
    public String getKey(FrameDbData entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Dereferences entity directly, so it must not be null.
     */
    @Override    
    public boolean hasKey(FrameDbData entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true lets greenDAO update and refresh these entities by key.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
