/*
 * Stores DraftBabyTimeDbData rows in DRAFT_BABY_TIME_DB_DATA. Each row is keyed by a TEXT id and
 * holds a nullable date, a required int type and a nullable passId. AbstractDao calls bindValues
 * to write an entity into a statement and readEntity to rebuild one from a cursor row, while
 * getKey, hasKey and updateKeyAfterInsert report the string id. When built with a DaoSession, the
 * DAO keeps it and passes it to each entity it attaches.
 */
package com.evderen.mediaartron.data.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.evderen.mediaartron.data.db.draft.DraftBabyTimeDbData;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "DRAFT_BABY_TIME_DB_DATA".
*/
public class DraftBabyTimeDbDataDao extends AbstractDao<DraftBabyTimeDbData, String> {

    public static final String TABLENAME = "DRAFT_BABY_TIME_DB_DATA";

    /**
     * Properties of entity DraftBabyTimeDbData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        /**
         * The Date field lives in an INTEGER column as epoch milliseconds: Date.getTime() on write
         * and new Date(long) on read. A Date 1500 ms after the epoch is stored as 1500.
         */
        public final static Property Date = new Property(1, java.util.Date.class, "date", false, "DATE");
        public final static Property Type = new Property(2, int.class, "type", false, "TYPE");
        public final static Property PassId = new Property(3, String.class, "passId", false, "PASS_ID");
    }

    /**
     * Stays null when the single-argument constructor was used, and attachEntity then passes null
     * to the entity.
     */
    private DaoSession daoSession;

    public DraftBabyTimeDbDataDao(DaoConfig config) {
        super(config);
    }
    
    public DraftBabyTimeDbDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DRAFT_BABY_TIME_DB_DATA\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"DATE\" INTEGER," + // 1: date
                "\"TYPE\" INTEGER NOT NULL ," + // 2: type
                "\"PASS_ID\" TEXT);"); // 3: passId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DRAFT_BABY_TIME_DB_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DraftBabyTimeDbData entity) {
        // Clearing first makes each field skipped below bind as NULL instead of keeping a value
        // from an entity bound earlier on the same statement.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            // A null id leaves the primary key unbound, so an insert fails on its NOT NULL
            // constraint; the id must be set before saving.
            stmt.bindString(1, id);
        }
 
        java.util.Date date = entity.getDate();
        if (date != null) {
            // Only a null date is left as SQL NULL; otherwise the millisecond count is bound
            // unchanged.
            stmt.bindLong(2, date.getTime());
        }
        // type is a primitive int, so it is always bound, which matches the NOT NULL column.
        stmt.bindLong(3, entity.getType());
 
        String passId = entity.getPassId();
        if (passId != null) {
            stmt.bindString(4, passId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DraftBabyTimeDbData entity) {
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        java.util.Date date = entity.getDate();
        if (date != null) {
            stmt.bindLong(2, date.getTime());
        }
        stmt.bindLong(3, entity.getType());
 
        String passId = entity.getPassId();
        if (passId != null) {
            stmt.bindString(4, passId);
        }
    }

    @Override
    protected final void attachEntity(DraftBabyTimeDbData entity) {
        super.attachEntity(entity);
        // Runs after the base class has attached the entity, and gives the entity the session this
        // DAO was built with.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public DraftBabyTimeDbData readEntity(Cursor cursor, int offset) {
        // Offsets follow the ordinals in Properties. TYPE is read without a null check because its
        // column is NOT NULL, while ID, DATE and PASS_ID map SQL NULL to Java null.
        DraftBabyTimeDbData entity = new DraftBabyTimeDbData( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : new java.util.Date(cursor.getLong(offset + 1)), // date
            cursor.getInt(offset + 2), // type
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // passId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DraftBabyTimeDbData entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        // Refreshes an existing object in the same column order as the constructor form, so both
        // readers must change together if a column is added.
        entity.setDate(cursor.isNull(offset + 1) ? null : new java.util.Date(cursor.getLong(offset + 1)));
        entity.setType(cursor.getInt(offset + 2));
        entity.setPassId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    @Override
    protected final String updateKeyAfterInsert(DraftBabyTimeDbData entity, long rowId) {
        // The primary key is the entity's own id string, not SQLite's rowid, so the rowId argument
        // is not used.
        return entity.getId();
    }
    
    @Override
    public String getKey(DraftBabyTimeDbData entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(DraftBabyTimeDbData entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
