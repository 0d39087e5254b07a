/*
 * Maps MaterialEditBean objects to rows of the MATERIAL_EDIT_BEAN table and back, keyed by a text
 * id. Several places share one column order and must agree: the Properties ordinals, the column
 * list in createTable, the 1-based positions in bindValues and the 0-based offsets in readEntity.
 * Writes go through one of the two bindValues overloads. Reads go through readKey and the two
 * readEntity methods. The key methods tell the AbstractDao base class where the id lives on an
 * entity.
 */
package com.evderen.mediaartron.data.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.evderen.mediaartron.data.entity.MaterialEditBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "MATERIAL_EDIT_BEAN".
*/
public class MaterialEditBeanDao extends AbstractDao<MaterialEditBean, String> {

    /**
     * Same name as the one written literally into the SQL of createTable and dropTable.
     */
    public static final String TABLENAME = "MATERIAL_EDIT_BEAN";

    /**
     * Properties of entity MaterialEditBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property holds ordinal, Java type, field name, primary-key flag and column name. Id
         * is the only one flagged as key. Ordinals 0 to 12 give both the column position in
         * createTable and the cursor offset in readEntity.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property MaterialId = new Property(1, String.class, "materialId", false, "MATERIAL_ID");
        /**
         * Primitive int fields such as this one map to INTEGER NOT NULL columns, so the table
         * never holds null for them.
         */
        public final static Property PageNumber = new Property(2, int.class, "pageNumber", false, "PAGE_NUMBER");
        public final static Property MaterialNumber = new Property(3, int.class, "materialNumber", false, "MATERIAL_NUMBER");
        /**
         * The float fields from here to Scale are stored in REAL columns and read back with
         * getFloat, so each value is narrowed to float again when loaded.
         */
        public final static Property X = new Property(4, float.class, "x", false, "X");
        public final static Property Y = new Property(5, float.class, "y", false, "Y");
        public final static Property Width = new Property(6, float.class, "width", false, "WIDTH");
        public final static Property Height = new Property(7, float.class, "height", false, "HEIGHT");
        public final static Property Rotate = new Property(8, float.class, "rotate", false, "ROTATE");
        public final static Property Scale = new Property(9, float.class, "scale", false, "SCALE");
        /**
         * Kept as an int rather than a boolean, so whatever int is written is read back unchanged.
         */
        public final static Property IsDefaultTemplate = new Property(10, int.class, "isDefaultTemplate", false, "IS_DEFAULT_TEMPLATE");
        public final static Property TemplateNumber = new Property(11, int.class, "templateNumber", false, "TEMPLATE_NUMBER");
        public final static Property PageSectionId = new Property(12, int.class, "pageSectionId", false, "PAGE_SECTION_ID");
    }


    /**
     * Takes the table metadata from the config; this form passes no session to the base class.
     */
    public MaterialEditBeanDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Also hands the session to the base class.
     */
    public MaterialEditBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The trailing space keeps the SQL well formed: true yields CREATE TABLE IF NOT EXISTS
        // "MATERIAL_EDIT_BEAN", false yields CREATE TABLE "MATERIAL_EDIT_BEAN".
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID is a NOT NULL text primary key and MATERIAL_ID is the one nullable column. Every
        // numeric column is NOT NULL because its field is a primitive.
        db.execSQL("CREATE TABLE " + constraint + "\"MATERIAL_EDIT_BEAN\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"MATERIAL_ID\" TEXT," + // 1: materialId
                "\"PAGE_NUMBER\" INTEGER NOT NULL ," + // 2: pageNumber
                "\"MATERIAL_NUMBER\" INTEGER NOT NULL ," + // 3: materialNumber
                "\"X\" REAL NOT NULL ," + // 4: x
                "\"Y\" REAL NOT NULL ," + // 5: y
                "\"WIDTH\" REAL NOT NULL ," + // 6: width
                "\"HEIGHT\" REAL NOT NULL ," + // 7: height
                "\"ROTATE\" REAL NOT NULL ," + // 8: rotate
                "\"SCALE\" REAL NOT NULL ," + // 9: scale
                "\"IS_DEFAULT_TEMPLATE\" INTEGER NOT NULL ," + // 10: isDefaultTemplate
                "\"TEMPLATE_NUMBER\" INTEGER NOT NULL ," + // 11: templateNumber
                "\"PAGE_SECTION_ID\" INTEGER NOT NULL );"); // 12: pageSectionId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping an absent table makes execSQL fail; with true the
        // statement does nothing in that case.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MATERIAL_EDIT_BEAN\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, MaterialEditBean entity) {
        // Clearing first resets all 13 parameters to NULL. A null id or materialId, which is
        // skipped below, is then stored as NULL instead of keeping the previous entity's value on
        // a reused statement.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            // Bind indexes are one above the Property ordinal. Ordinal 0 binds at 1, and
            // pageSectionId, ordinal 12, binds at 13.
            stmt.bindString(1, id);
        }
 
        String materialId = entity.getMaterialId();
        if (materialId != null) {
            stmt.bindString(2, materialId);
        }
        // The int getters widen to long for bindLong with no loss.
        stmt.bindLong(3, entity.getPageNumber());
        stmt.bindLong(4, entity.getMaterialNumber());
        // Float widens to double exactly, so x, y, width, height, rotate and scale bind at indexes
        // 5 through 10 with no rounding.
        stmt.bindDouble(5, entity.getX());
        stmt.bindDouble(6, entity.getY());
        stmt.bindDouble(7, entity.getWidth());
        stmt.bindDouble(8, entity.getHeight());
        stmt.bindDouble(9, entity.getRotate());
        stmt.bindDouble(10, entity.getScale());
        stmt.bindLong(11, entity.getIsDefaultTemplate());
        stmt.bindLong(12, entity.getTemplateNumber());
        stmt.bindLong(13, entity.getPageSectionId());
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MaterialEditBean entity) {
        // Same binding as the DatabaseStatement overload, for an Android SQLiteStatement; any
        // change to column order has to be made in both.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String materialId = entity.getMaterialId();
        if (materialId != null) {
            stmt.bindString(2, materialId);
        }
        stmt.bindLong(3, entity.getPageNumber());
        stmt.bindLong(4, entity.getMaterialNumber());
        stmt.bindDouble(5, entity.getX());
        stmt.bindDouble(6, entity.getY());
        stmt.bindDouble(7, entity.getWidth());
        stmt.bindDouble(8, entity.getHeight());
        stmt.bindDouble(9, entity.getRotate());
        stmt.bindDouble(10, entity.getScale());
        stmt.bindLong(11, entity.getIsDefaultTemplate());
        stmt.bindLong(12, entity.getTemplateNumber());
        stmt.bindLong(13, entity.getPageSectionId());
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first column of the row section starting at offset, read as null when the
        // stored value is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MaterialEditBean readEntity(Cursor cursor, int offset) {
        // The offset lets the entity start partway through a row: with offset 5, id comes from
        // column 5 and pageSectionId from column 17. Text columns check isNull first, while
        // numeric columns are read directly because they are NOT NULL.
        MaterialEditBean entity = new MaterialEditBean( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // materialId
            cursor.getInt(offset + 2), // pageNumber
            cursor.getInt(offset + 3), // materialNumber
            cursor.getFloat(offset + 4), // x
            cursor.getFloat(offset + 5), // y
            cursor.getFloat(offset + 6), // width
            cursor.getFloat(offset + 7), // height
            cursor.getFloat(offset + 8), // rotate
            cursor.getFloat(offset + 9), // scale
            cursor.getInt(offset + 10), // isDefaultTemplate
            cursor.getInt(offset + 11), // templateNumber
            cursor.getInt(offset + 12) // pageSectionId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MaterialEditBean entity, int offset) {
        // Overwrites every field of an existing entity in place, in the same column order as the
        // constructor call above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setMaterialId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPageNumber(cursor.getInt(offset + 2));
        entity.setMaterialNumber(cursor.getInt(offset + 3));
        entity.setX(cursor.getFloat(offset + 4));
        entity.setY(cursor.getFloat(offset + 5));
        entity.setWidth(cursor.getFloat(offset + 6));
        entity.setHeight(cursor.getFloat(offset + 7));
        entity.setRotate(cursor.getFloat(offset + 8));
        entity.setScale(cursor.getFloat(offset + 9));
        entity.setIsDefaultTemplate(cursor.getInt(offset + 10));
        entity.setTemplateNumber(cursor.getInt(offset + 11));
        entity.setPageSectionId(cursor.getInt(offset + 12));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(MaterialEditBean entity, long rowId) {
        // The row id is not used, because the key is the entity's own text id, which it already
        // carries before insert.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(MaterialEditBean entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(MaterialEditBean entity) {
        // Calls getId on the entity directly, so the entity must be non-null; an entity whose id
        // is null counts as having no key.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Tells the base class that rows of this entity may be updated.
        return true;
    }
    
}
