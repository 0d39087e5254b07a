/*
 * Maps TextEditBean rows to the TEXT_EDIT_BEAN table: a String ID key, a nullable PAGE_ID, three
 * int number columns and a nullable CONTENT. bindValues and readEntity move the six columns
 * between entities and statements or cursors in the fixed order of Properties. Five relation
 * methods, one per owning page type, each build and cache their own query for rows whose PAGE_ID
 * equals a given page id. Text rows for all those page types share this table and are told apart
 * only by that id. This DAO keeps no session reference and leaves attachEntity to the base class.
 */
package com.evderen.mediaartron.data.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.evderen.mediaartron.data.entity.TextEditBean;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/** 
 * DAO for table "TEXT_EDIT_BEAN".
*/
public class TextEditBeanDao extends AbstractDao<TextEditBean, String> {

    public static final String TABLENAME = "TEXT_EDIT_BEAN";

    /**
     * Properties of entity TextEditBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        /**
         * PAGE_ID links a row to its owning page, and every relation method below filters on it.
         */
        public final static Property PageId = new Property(1, String.class, "pageId", false, "PAGE_ID");
        /**
         * The three number columns are primitive ints, declared INTEGER NOT NULL and always bound.
         */
        public final static Property PageNumber = new Property(2, int.class, "pageNumber", false, "PAGE_NUMBER");
        public final static Property TemplateNumber = new Property(3, int.class, "templateNumber", false, "TEMPLATE_NUMBER");
        public final static Property TextNumber = new Property(4, int.class, "textNumber", false, "TEXT_NUMBER");
        public final static Property Content = new Property(5, String.class, "content", false, "CONTENT");
    }

    /**
     * Five separate cached queries, one per owning page type. Each is built the first time its own
     * method runs, so a relation that is never used never builds a query.
     */
    private Query<TextEditBean> babyTimePageDbData_TextDataQuery;
    private Query<TextEditBean> lightSetPageDbData_TextDataQuery;
    private Query<TextEditBean> paperbackAlbumPageDbData_TextDataQuery;
    private Query<TextEditBean> seniorPageDbData_TextDataQuery;
    private Query<TextEditBean> voyagePageDbData_TextDataQuery;

    public TextEditBeanDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The session goes to the base class only; no field here keeps it.
     */
    public TextEditBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order sets the bind slots: ID 1, PAGE_ID 2, PAGE_NUMBER 3, TEMPLATE_NUMBER 4,
        // TEXT_NUMBER 5, CONTENT 6.
        db.execSQL("CREATE TABLE " + constraint + "\"TEXT_EDIT_BEAN\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"PAGE_ID\" TEXT," + // 1: pageId
                "\"PAGE_NUMBER\" INTEGER NOT NULL ," + // 2: pageNumber
                "\"TEMPLATE_NUMBER\" INTEGER NOT NULL ," + // 3: templateNumber
                "\"TEXT_NUMBER\" INTEGER NOT NULL ," + // 4: textNumber
                "\"CONTENT\" TEXT);"); // 5: content
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TEXT_EDIT_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TextEditBean entity) {
        // Clearing first makes a null pageId or content land as NULL instead of a value left over
        // from the statement's previous use.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String pageId = entity.getPageId();
        if (pageId != null) {
            stmt.bindString(2, pageId);
        }
        // The int numbers are bound with bindLong and no null check, so a value such as 3 is
        // widened to the long 3.
        stmt.bindLong(3, entity.getPageNumber());
        stmt.bindLong(4, entity.getTemplateNumber());
        stmt.bindLong(5, entity.getTextNumber());
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(6, content);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TextEditBean entity) {
        // Must bind the same six slots as the DatabaseStatement overload.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String pageId = entity.getPageId();
        if (pageId != null) {
            stmt.bindString(2, pageId);
        }
        stmt.bindLong(3, entity.getPageNumber());
        stmt.bindLong(4, entity.getTemplateNumber());
        stmt.bindLong(5, entity.getTextNumber());
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(6, content);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public TextEditBean readEntity(Cursor cursor, int offset) {
        // Each column is read at offset + ordinal, so with offset 0, content is column 5. The
        // nullable text columns are checked with isNull before getString.
        TextEditBean entity = new TextEditBean( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // pageId
            cursor.getInt(offset + 2), // pageNumber
            cursor.getInt(offset + 3), // templateNumber
            cursor.getInt(offset + 4), // textNumber
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // content
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, TextEditBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setPageId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // The number fields are set straight from getInt because their columns are NOT NULL.
        entity.setPageNumber(cursor.getInt(offset + 2));
        entity.setTemplateNumber(cursor.getInt(offset + 3));
        entity.setTextNumber(cursor.getInt(offset + 4));
        entity.setContent(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    @Override
    protected final String updateKeyAfterInsert(TextEditBean entity, long rowId) {
        // The id must be set before insert; it is returned unchanged and the rowId is not used.
        return entity.getId();
    }
    
    @Override
    public String getKey(TextEditBean entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(TextEditBean entity) {
        // Must not be given null: getKey tolerates a null entity, but this method does not.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "textData" to-many relationship of BabyTimePageDbData. */
    public List<TextEditBean> _queryBabyTimePageDbData_TextData(String pageId) {
        // Each relation method locks on the DAO itself, so all five lazy builds share one lock.
        synchronized (this) {
            if (babyTimePageDbData_TextDataQuery == null) {
                QueryBuilder<TextEditBean> queryBuilder = queryBuilder();
                // Builds PAGE_ID = ? with a null placeholder, which setParameter(0, pageId)
                // replaces on each call.
                queryBuilder.where(Properties.PageId.eq(null));
                babyTimePageDbData_TextDataQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a per-thread instance, so concurrent callers can set different
        // page ids without clashing.
        Query<TextEditBean> query = babyTimePageDbData_TextDataQuery.forCurrentThread();
        query.setParameter(0, pageId);
        return query.list();
    }

    /** Internal query to resolve the "textData" to-many relationship of LightSetPageDbData. */
    public List<TextEditBean> _queryLightSetPageDbData_TextData(String pageId) {
        synchronized (this) {
            if (lightSetPageDbData_TextDataQuery == null) {
                QueryBuilder<TextEditBean> queryBuilder = queryBuilder();
                // Same condition as the BabyTimePageDbData query, kept in its own field so each
                // relation caches separately.
                queryBuilder.where(Properties.PageId.eq(null));
                lightSetPageDbData_TextDataQuery = queryBuilder.build();
            }
        }
        Query<TextEditBean> query = lightSetPageDbData_TextDataQuery.forCurrentThread();
        query.setParameter(0, pageId);
        return query.list();
    }

    /** Internal query to resolve the "textData" to-many relationship of PaperbackAlbumPageDbData. */
    public List<TextEditBean> _queryPaperbackAlbumPageDbData_TextData(String pageId) {
        synchronized (this) {
            if (paperbackAlbumPageDbData_TextDataQuery == null) {
                QueryBuilder<TextEditBean> queryBuilder = queryBuilder();
                // Again a PAGE_ID equality; only the cache field differs.
                queryBuilder.where(Properties.PageId.eq(null));
                paperbackAlbumPageDbData_TextDataQuery = queryBuilder.build();
            }
        }
        Query<TextEditBean> query = paperbackAlbumPageDbData_TextDataQuery.forCurrentThread();
        query.setParameter(0, pageId);
        return query.list();
    }

    /** Internal query to resolve the "textData" to-many relationship of SeniorPageDbData. */
    public List<TextEditBean> _querySeniorPageDbData_TextData(String pageId) {
        synchronized (this) {
            if (seniorPageDbData_TextDataQuery == null) {
                QueryBuilder<TextEditBean> queryBuilder = queryBuilder();
                // Rows for a SeniorPageDbData are found through its id in PAGE_ID, the same column
                // the other page types use.
                queryBuilder.where(Properties.PageId.eq(null));
                seniorPageDbData_TextDataQuery = queryBuilder.build();
            }
        }
        Query<TextEditBean> query = seniorPageDbData_TextDataQuery.forCurrentThread();
        query.setParameter(0, pageId);
        return query.list();
    }

    /** Internal query to resolve the "textData" to-many relationship of VoyagePageDbData. */
    public List<TextEditBean> _queryVoyagePageDbData_TextData(String pageId) {
        synchronized (this) {
            if (voyagePageDbData_TextDataQuery == null) {
                QueryBuilder<TextEditBean> queryBuilder = queryBuilder();
                // Same PAGE_ID condition as the other four methods.
                queryBuilder.where(Properties.PageId.eq(null));
                voyagePageDbData_TextDataQuery = queryBuilder.build();
            }
        }
        Query<TextEditBean> query = voyagePageDbData_TextDataQuery.forCurrentThread();
        query.setParameter(0, pageId);
        // Returns the matched rows as a list, which is empty when the page id has no text rows.
        return query.list();
    }

}
