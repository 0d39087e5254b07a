/*
 * Maps ImageData objects to the IMAGE_DATA table for greenDAO, covering fifteen columns of text
 * ids, int resource ids, float sizes and two scale values. An entity flows through bindValues into
 * a prepared statement on write, and a cursor row flows through readEntity into a new or existing
 * object on read. This DAO keeps no session reference and does not override attachEntity, so
 * loaded ImageData objects are not handed a session here. Column positions must agree across
 * Properties, createTable, the bind indices (ordinal + 1) and the cursor offsets (offset +
 * ordinal).
 */
package com.evderen.mediaartron.data.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.evderen.mediaartron.data.entity.ImageData;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "IMAGE_DATA".
*/
public class ImageDataDao extends AbstractDao<ImageData, String> {

    public static final String TABLENAME = "IMAGE_DATA";

    /**
     * Properties of entity ImageData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The text id is the primary key; column 0, bound at index 1.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property MaterialId = new Property(1, String.class, "materialId", false, "MATERIAL_ID");
        /**
         * Int properties map to INTEGER NOT NULL columns and are bound with bindLong, so a 32-bit
         * value is widened and read back with getInt.
         */
        public final static Property FrameResourceId = new Property(2, int.class, "frameResourceId", false, "FRAME_RESOURCE_ID");
        public final static Property ContentImage = new Property(3, String.class, "contentImage", false, "CONTENT_IMAGE");
        public final static Property DefaultResourceId = new Property(4, int.class, "defaultResourceId", false, "DEFAULT_RESOURCE_ID");
        /**
         * The column name FRAME_NOT9_RESOURCE_ID is the upper-case underscore form of
         * frameNot9ResourceId; queries must use this spelling.
         */
        public final static Property FrameNot9ResourceId = new Property(5, int.class, "frameNot9ResourceId", false, "FRAME_NOT9_RESOURCE_ID");
        /**
         * Height precedes Width at ordinals 6 and 7, while ViewWidth precedes ViewHeight at 8 and
         * 9; this mixed order must be matched exactly in every bind and read.
         */
        public final static Property Height = new Property(6, float.class, "height", false, "HEIGHT");
        public final static Property Width = new Property(7, float.class, "width", false, "WIDTH");
        public final static Property ViewWidth = new Property(8, float.class, "viewWidth", false, "VIEW_WIDTH");
        public final static Property ViewHeight = new Property(9, float.class, "viewHeight", false, "VIEW_HEIGHT");
        public final static Property RealWidth = new Property(10, float.class, "realWidth", false, "REAL_WIDTH");
        public final static Property RealHeight = new Property(11, float.class, "realHeight", false, "REAL_HEIGHT");
        /**
         * One of only three nullable text columns besides the key; the others are materialId and
         * contentImage.
         */
        public final static Property ContentScaleImage = new Property(12, String.class, "contentScaleImage", false, "CONTENT_SCALE_IMAGE");
        /**
         * remoteScaleSize is a float in a REAL column, whereas localScaleSize below is an int in
         * an INTEGER column, so the two are bound with different calls.
         */
        public final static Property RemoteScaleSize = new Property(13, float.class, "remoteScaleSize", false, "REMOTE_SCALE_SIZE");
        public final static Property LocalScaleSize = new Property(14, int.class, "localScaleSize", false, "LOCAL_SCALE_SIZE");
    }

    /**
     * Leaves no session stored; the two constructors differ only in what they pass to the base
     * class.
     */
    public ImageDataDao(DaoConfig config) {
        super(config);
    }
    
    public ImageDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is false and the table exists, execSQL fails with an already-exists
        // error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"IMAGE_DATA\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"MATERIAL_ID\" TEXT," + // 1: materialId
                "\"FRAME_RESOURCE_ID\" INTEGER NOT NULL ," + // 2: frameResourceId
                "\"CONTENT_IMAGE\" TEXT," + // 3: contentImage
                "\"DEFAULT_RESOURCE_ID\" INTEGER NOT NULL ," + // 4: defaultResourceId
                "\"FRAME_NOT9_RESOURCE_ID\" INTEGER NOT NULL ," + // 5: frameNot9ResourceId
                "\"HEIGHT\" REAL NOT NULL ," + // 6: height
                "\"WIDTH\" REAL NOT NULL ," + // 7: width
                "\"VIEW_WIDTH\" REAL NOT NULL ," + // 8: viewWidth
                "\"VIEW_HEIGHT\" REAL NOT NULL ," + // 9: viewHeight
                "\"REAL_WIDTH\" REAL NOT NULL ," + // 10: realWidth
                "\"REAL_HEIGHT\" REAL NOT NULL ," + // 11: realHeight
                "\"CONTENT_SCALE_IMAGE\" TEXT," + // 12: contentScaleImage
                "\"REMOTE_SCALE_SIZE\" REAL NOT NULL ," + // 13: remoteScaleSize
                "\"LOCAL_SCALE_SIZE\" INTEGER NOT NULL );"); // 14: localScaleSize
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"IMAGE_DATA\"";
        db.execSQL(sql);
    }

    /**
     * clearBindings resets all fifteen parameters to NULL first, because the statement is reused
     * and skipped null strings would otherwise keep the previous entity's values.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ImageData entity) {
        stmt.clearBindings();
 
        String id = entity.getId();
        // A null id binds as NULL, which the NOT NULL primary key rejects, so callers must set the
        // id before inserting.
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String materialId = entity.getMaterialId();
        if (materialId != null) {
            stmt.bindString(2, materialId);
        }
        // Resource ids are primitive ints, bound unconditionally; 0 is stored as 0, not NULL.
        stmt.bindLong(3, entity.getFrameResourceId());
 
        String contentImage = entity.getContentImage();
        if (contentImage != null) {
            stmt.bindString(4, contentImage);
        }
        stmt.bindLong(5, entity.getDefaultResourceId());
        stmt.bindLong(6, entity.getFrameNot9ResourceId());
        // Index 7 takes height and index 8 width, then index 9 viewWidth and 10 viewHeight,
        // following the ordinals.
        stmt.bindDouble(7, entity.getHeight());
        stmt.bindDouble(8, entity.getWidth());
        stmt.bindDouble(9, entity.getViewWidth());
        stmt.bindDouble(10, entity.getViewHeight());
        stmt.bindDouble(11, entity.getRealWidth());
        // realHeight at index 12 precedes the nullable contentScaleImage at 13.
        stmt.bindDouble(12, entity.getRealHeight());
 
        String contentScaleImage = entity.getContentScaleImage();
        if (contentScaleImage != null) {
            stmt.bindString(13, contentScaleImage);
        }
        // A float widened to double is exact, so getFloat returns the original value on reading.
        stmt.bindDouble(14, entity.getRemoteScaleSize());
        // localScaleSize is the last parameter, index 15.
        stmt.bindLong(15, entity.getLocalScaleSize());
    }

    /**
     * Repeats the mapping above for Android's SQLiteStatement; any change in one overload must be
     * mirrored in the other or the two write paths would store different rows.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ImageData entity) {
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String materialId = entity.getMaterialId();
        if (materialId != null) {
            stmt.bindString(2, materialId);
        }
        stmt.bindLong(3, entity.getFrameResourceId());
 
        String contentImage = entity.getContentImage();
        if (contentImage != null) {
            stmt.bindString(4, contentImage);
        }
        stmt.bindLong(5, entity.getDefaultResourceId());
        stmt.bindLong(6, entity.getFrameNot9ResourceId());
        stmt.bindDouble(7, entity.getHeight());
        stmt.bindDouble(8, entity.getWidth());
        stmt.bindDouble(9, entity.getViewWidth());
        stmt.bindDouble(10, entity.getViewHeight());
        stmt.bindDouble(11, entity.getRealWidth());
        stmt.bindDouble(12, entity.getRealHeight());
 
        String contentScaleImage = entity.getContentScaleImage();
        if (contentScaleImage != null) {
            stmt.bindString(13, contentScaleImage);
        }
        stmt.bindDouble(14, entity.getRemoteScaleSize());
        stmt.bindLong(15, entity.getLocalScaleSize());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads the key from offset + 0, returning null for SQL NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /**
     * Constructor arguments follow column order; for offset 0, viewWidth is column 8 and
     * realHeight column 11.
     */
    @Override
    public ImageData readEntity(Cursor cursor, int offset) {
        ImageData entity = new ImageData( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // materialId
            cursor.getInt(offset + 2), // frameResourceId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // contentImage
            cursor.getInt(offset + 4), // defaultResourceId
            cursor.getInt(offset + 5), // frameNot9ResourceId
            cursor.getFloat(offset + 6), // height
            cursor.getFloat(offset + 7), // width
            cursor.getFloat(offset + 8), // viewWidth
            cursor.getFloat(offset + 9), // viewHeight
            cursor.getFloat(offset + 10), // realWidth
            cursor.getFloat(offset + 11), // realHeight
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // contentScaleImage
            cursor.getFloat(offset + 13), // remoteScaleSize
            cursor.getInt(offset + 14) // localScaleSize
        );
        return entity;
    }
     
    /**
     * Updates an existing object in place, with the same offsets as the constructor form.
     */
    @Override
    public void readEntity(Cursor cursor, ImageData entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setMaterialId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFrameResourceId(cursor.getInt(offset + 2));
        entity.setContentImage(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDefaultResourceId(cursor.getInt(offset + 4));
        entity.setFrameNot9ResourceId(cursor.getInt(offset + 5));
        entity.setHeight(cursor.getFloat(offset + 6));
        entity.setWidth(cursor.getFloat(offset + 7));
        entity.setViewWidth(cursor.getFloat(offset + 8));
        entity.setViewHeight(cursor.getFloat(offset + 9));
        entity.setRealWidth(cursor.getFloat(offset + 10));
        entity.setRealHeight(cursor.getFloat(offset + 11));
        entity.setContentScaleImage(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setRemoteScaleSize(cursor.getFloat(offset + 13));
        entity.setLocalScaleSize(cursor.getInt(offset + 14));
     }
    
    /**
     * The SQLite rowid is ignored because the key is the string id already on the entity.
     */
    @Override
    protected final String updateKeyAfterInsert(ImageData entity, long rowId) {
        return entity.getId();
    }
    
    @Override
    public String getKey(ImageData entity) {
        // Null-safe: a null entity returns a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Calls getId without a check, so the entity must be non-null.
     */
    @Override    
    public boolean hasKey(ImageData entity) {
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
