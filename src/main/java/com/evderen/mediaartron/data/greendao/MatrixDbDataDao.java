/*
 * Maps MatrixDbData objects to rows of MATRIX_DB_DATA. Each row holds a text matrixId key plus
 * nine float values, value0 to value8, each in its own REAL column. Several places follow the same
 * order and must change together: the Properties ordinals, the createTable column list, the
 * 1-based bind indexes in both bindValues overloads and the 0-based cursor offsets in readEntity.
 * The key methods read and report matrixId so the AbstractDao base class can find rows by it.
 */
package com.evderen.mediaartron.data.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.evderen.mediaartron.data.db.draft.MatrixDbData;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "MATRIX_DB_DATA".
*/
public class MatrixDbDataDao extends AbstractDao<MatrixDbData, String> {

    /**
     * Same name as the one written literally into createTable and dropTable.
     */
    public static final String TABLENAME = "MATRIX_DB_DATA";

    /**
     * Properties of entity MatrixDbData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * MatrixId is the only property flagged as primary key, and ordinal 0 puts it first in
         * both the table and the cursor row.
         */
        public final static Property MatrixId = new Property(0, String.class, "matrixId", true, "MATRIX_ID");
        /**
         * Value0 to Value8 take ordinals 1 to 9, so valueN sits at column N+1 and binds at index
         * N+2. For example, value8 is column 9 and bind index 10.
         */
        public final static Property Value0 = new Property(1, float.class, "value0", false, "VALUE0");
        public final static Property Value1 = new Property(2, float.class, "value1", false, "VALUE1");
        public final static Property Value2 = new Property(3, float.class, "value2", false, "VALUE2");
        public final static Property Value3 = new Property(4, float.class, "value3", false, "VALUE3");
        public final static Property Value4 = new Property(5, float.class, "value4", false, "VALUE4");
        public final static Property Value5 = new Property(6, float.class, "value5", false, "VALUE5");
        public final static Property Value6 = new Property(7, float.class, "value6", false, "VALUE6");
        public final static Property Value7 = new Property(8, float.class, "value7", false, "VALUE7");
        public final static Property Value8 = new Property(9, float.class, "value8", false, "VALUE8");
    }


    /**
     * Takes the table metadata from the config without a session.
     */
    public MatrixDbDataDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Also hands the session to the base class.
     */
    public MatrixDbDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The trailing space keeps the keyword separate from the quoted table name when true.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every value column is REAL NOT NULL because its field is a primitive float. MATRIX_ID is
        // the only text column and is a NOT NULL primary key.
        db.execSQL("CREATE TABLE " + constraint + "\"MATRIX_DB_DATA\" (" + //
                "\"MATRIX_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: matrixId
                "\"VALUE0\" REAL NOT NULL ," + // 1: value0
                "\"VALUE1\" REAL NOT NULL ," + // 2: value1
                "\"VALUE2\" REAL NOT NULL ," + // 3: value2
                "\"VALUE3\" REAL NOT NULL ," + // 4: value3
                "\"VALUE4\" REAL NOT NULL ," + // 5: value4
                "\"VALUE5\" REAL NOT NULL ," + // 6: value5
                "\"VALUE6\" REAL NOT NULL ," + // 7: value6
                "\"VALUE7\" REAL NOT NULL ," + // 8: value7
                "\"VALUE8\" REAL NOT NULL );"); // 9: value8
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, a missing table is not an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MATRIX_DB_DATA\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, MatrixDbData entity) {
        // Clearing first means a null matrixId, which is not bound below, is stored as NULL rather
        // than the previous entity's key on a reused statement.
        stmt.clearBindings();
 
        String matrixId = entity.getMatrixId();
        if (matrixId != null) {
            stmt.bindString(1, matrixId);
        }
        // Floats widen to double exactly for binding; readEntity narrows them back with getFloat.
        stmt.bindDouble(2, entity.getValue0());
        stmt.bindDouble(3, entity.getValue1());
        stmt.bindDouble(4, entity.getValue2());
        stmt.bindDouble(5, entity.getValue3());
        stmt.bindDouble(6, entity.getValue4());
        stmt.bindDouble(7, entity.getValue5());
        stmt.bindDouble(8, entity.getValue6());
        stmt.bindDouble(9, entity.getValue7());
        stmt.bindDouble(10, entity.getValue8());
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MatrixDbData entity) {
        // Mirrors the DatabaseStatement overload for an Android SQLiteStatement, so both must stay
        // in step.
        stmt.clearBindings();
 
        String matrixId = entity.getMatrixId();
        if (matrixId != null) {
            stmt.bindString(1, matrixId);
        }
        stmt.bindDouble(2, entity.getValue0());
        stmt.bindDouble(3, entity.getValue1());
        stmt.bindDouble(4, entity.getValue2());
        stmt.bindDouble(5, entity.getValue3());
        stmt.bindDouble(6, entity.getValue4());
        stmt.bindDouble(7, entity.getValue5());
        stmt.bindDouble(8, entity.getValue6());
        stmt.bindDouble(9, entity.getValue7());
        stmt.bindDouble(10, entity.getValue8());
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first column at offset, or null when that column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MatrixDbData readEntity(Cursor cursor, int offset) {
        // With offset 0, matrixId is column 0 and value8 is column 9. A non-zero offset shifts all
        // ten reads by the same amount.
        MatrixDbData entity = new MatrixDbData( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // matrixId
            cursor.getFloat(offset + 1), // value0
            cursor.getFloat(offset + 2), // value1
            cursor.getFloat(offset + 3), // value2
            cursor.getFloat(offset + 4), // value3
            cursor.getFloat(offset + 5), // value4
            cursor.getFloat(offset + 6), // value5
            cursor.getFloat(offset + 7), // value6
            cursor.getFloat(offset + 8), // value7
            cursor.getFloat(offset + 9) // value8
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MatrixDbData entity, int offset) {
        // Overwrites all ten fields of the given entity in place.
        entity.setMatrixId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setValue0(cursor.getFloat(offset + 1));
        entity.setValue1(cursor.getFloat(offset + 2));
        entity.setValue2(cursor.getFloat(offset + 3));
        entity.setValue3(cursor.getFloat(offset + 4));
        entity.setValue4(cursor.getFloat(offset + 5));
        entity.setValue5(cursor.getFloat(offset + 6));
        entity.setValue6(cursor.getFloat(offset + 7));
        entity.setValue7(cursor.getFloat(offset + 8));
        entity.setValue8(cursor.getFloat(offset + 9));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(MatrixDbData entity, long rowId) {
        // rowId is ignored because the key is matrixId, which the entity already holds before
        // insert.
        return entity.getMatrixId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(MatrixDbData entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getMatrixId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(MatrixDbData entity) {
        // The entity must be non-null; a null matrixId means no key.
        return entity.getMatrixId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Tells the base class that rows of this entity may be updated.
        return true;
    }
    
}
