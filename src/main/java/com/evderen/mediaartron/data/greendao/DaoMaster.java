/*
 * Ties the app's SQLite schema to greenDAO. It lists every table's DAO, builds or drops all tables
 * at once, and hands out DaoSession objects. The Database-based constructor registers each DAO
 * class with AbstractDaoMaster, which fills daoConfigMap; both newSession variants pass that map
 * and the shared db to DaoSession. OpenHelper and DevOpenHelper plug into Android's open-helper
 * lifecycle: onCreate builds every table, and DevOpenHelper's onUpgrade tears them all down and
 * rebuilds them. The create list, the drop list and the registration list must name the same DAOs,
 * or a table is missing, left behind, or has no config in a session.
 */
package com.evderen.mediaartron.data.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * This value goes both to AbstractDaoMaster and to the open helper. Raising it makes Android
     * call onUpgrade on an existing database file whose stored version is lower, and with
     * DevOpenHelper that rebuilds every table empty.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // Each call runs one CREATE TABLE with the same flag. With false, a table that already
        // exists makes execSQL throw and the calls after it never run, so pass false only for an
        // empty database, as OpenHelper.onCreate does.
        DataCacheDao.createTable(db, ifNotExists);
        BabyTimeDoublePageDbDataDao.createTable(db, ifNotExists);
        BabyTimeEditContentBottomDbDataDao.createTable(db, ifNotExists);
        BabyTimePageDbDataDao.createTable(db, ifNotExists);
        DraftBabyTimeDbDataDao.createTable(db, ifNotExists);
        DraftDbDataDao.createTable(db, ifNotExists);
        DraftLightSetDbDataDao.createTable(db, ifNotExists);
        DraftPaperbackAlbumDbDataDao.createTable(db, ifNotExists);
        DraftSeniorDbDataDao.createTable(db, ifNotExists);
        DraftVoyageDbDataDao.createTable(db, ifNotExists);
        FrameDbDataDao.createTable(db, ifNotExists);
        ImageEditDbDataDao.createTable(db, ifNotExists);
        LightSetDoublePageDbDataDao.createTable(db, ifNotExists);
        LightSetEditContentBottomDbDataDao.createTable(db, ifNotExists);
        LightSetPageDbDataDao.createTable(db, ifNotExists);
        MatrixDbDataDao.createTable(db, ifNotExists);
        PaperbackAlbumDoublePageDbDataDao.createTable(db, ifNotExists);
        PaperbackAlbumEditContentBottomDbDataDao.createTable(db, ifNotExists);
        PaperbackAlbumPageDbDataDao.createTable(db, ifNotExists);
        SeniorDoublePageDbDataDao.createTable(db, ifNotExists);
        SeniorEditContentBottomDbDataDao.createTable(db, ifNotExists);
        SeniorPageDbDataDao.createTable(db, ifNotExists);
        VoyageDoublePageDbDataDao.createTable(db, ifNotExists);
        VoyageEditContentBottomDbDataDao.createTable(db, ifNotExists);
        VoyagePageDbDataDao.createTable(db, ifNotExists);
        ImageDataDao.createTable(db, ifNotExists);
        MaterialEditBeanDao.createTable(db, ifNotExists);
        ModuleInfoBeanDao.createTable(db, ifNotExists);
        TextEditBeanDao.createTable(db, ifNotExists);
        UserDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // Matches createAllTables table for table. With ifExists false, a missing table makes
        // execSQL throw, and the tables listed after it stay in place.
        DataCacheDao.dropTable(db, ifExists);
        BabyTimeDoublePageDbDataDao.dropTable(db, ifExists);
        BabyTimeEditContentBottomDbDataDao.dropTable(db, ifExists);
        BabyTimePageDbDataDao.dropTable(db, ifExists);
        DraftBabyTimeDbDataDao.dropTable(db, ifExists);
        DraftDbDataDao.dropTable(db, ifExists);
        DraftLightSetDbDataDao.dropTable(db, ifExists);
        DraftPaperbackAlbumDbDataDao.dropTable(db, ifExists);
        DraftSeniorDbDataDao.dropTable(db, ifExists);
        DraftVoyageDbDataDao.dropTable(db, ifExists);
        FrameDbDataDao.dropTable(db, ifExists);
        ImageEditDbDataDao.dropTable(db, ifExists);
        LightSetDoublePageDbDataDao.dropTable(db, ifExists);
        LightSetEditContentBottomDbDataDao.dropTable(db, ifExists);
        LightSetPageDbDataDao.dropTable(db, ifExists);
        MatrixDbDataDao.dropTable(db, ifExists);
        PaperbackAlbumDoublePageDbDataDao.dropTable(db, ifExists);
        PaperbackAlbumEditContentBottomDbDataDao.dropTable(db, ifExists);
        PaperbackAlbumPageDbDataDao.dropTable(db, ifExists);
        SeniorDoublePageDbDataDao.dropTable(db, ifExists);
        SeniorEditContentBottomDbDataDao.dropTable(db, ifExists);
        SeniorPageDbDataDao.dropTable(db, ifExists);
        VoyageDoublePageDbDataDao.dropTable(db, ifExists);
        VoyageEditContentBottomDbDataDao.dropTable(db, ifExists);
        VoyagePageDbDataDao.dropTable(db, ifExists);
        ImageDataDao.dropTable(db, ifExists);
        MaterialEditBeanDao.dropTable(db, ifExists);
        ModuleInfoBeanDao.dropTable(db, ifExists);
        TextEditBeanDao.dropTable(db, ifExists);
        UserDao.dropTable(db, ifExists);
    }

    /**
     * Wraps the Android database in greenDAO's StandardDatabase, so the rest of the class deals
     * only with the Database interface.
     */
    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    /**
     * Every DAO that DaoSession builds has to be registered here, or the session finds no config
     * for it.
     */
    public DaoMaster(Database db) {
        // The parent keeps db and the schema version. Each registerDaoClass call below adds one
        // DAO's DaoConfig to daoConfigMap, and newSession later passes that map on.
        super(db, SCHEMA_VERSION);
        registerDaoClass(DataCacheDao.class);
        registerDaoClass(BabyTimeDoublePageDbDataDao.class);
        registerDaoClass(BabyTimeEditContentBottomDbDataDao.class);
        registerDaoClass(BabyTimePageDbDataDao.class);
        registerDaoClass(DraftBabyTimeDbDataDao.class);
        registerDaoClass(DraftDbDataDao.class);
        registerDaoClass(DraftLightSetDbDataDao.class);
        registerDaoClass(DraftPaperbackAlbumDbDataDao.class);
        registerDaoClass(DraftSeniorDbDataDao.class);
        registerDaoClass(DraftVoyageDbDataDao.class);
        registerDaoClass(FrameDbDataDao.class);
        registerDaoClass(ImageEditDbDataDao.class);
        registerDaoClass(LightSetDoublePageDbDataDao.class);
        registerDaoClass(LightSetEditContentBottomDbDataDao.class);
        registerDaoClass(LightSetPageDbDataDao.class);
        registerDaoClass(MatrixDbDataDao.class);
        registerDaoClass(PaperbackAlbumDoublePageDbDataDao.class);
        registerDaoClass(PaperbackAlbumEditContentBottomDbDataDao.class);
        registerDaoClass(PaperbackAlbumPageDbDataDao.class);
        registerDaoClass(SeniorDoublePageDbDataDao.class);
        registerDaoClass(SeniorEditContentBottomDbDataDao.class);
        registerDaoClass(SeniorPageDbDataDao.class);
        registerDaoClass(VoyageDoublePageDbDataDao.class);
        registerDaoClass(VoyageEditContentBottomDbDataDao.class);
        registerDaoClass(VoyagePageDbDataDao.class);
        registerDaoClass(ImageDataDao.class);
        registerDaoClass(MaterialEditBeanDao.class);
        registerDaoClass(ModuleInfoBeanDao.class);
        registerDaoClass(TextEditBeanDao.class);
        registerDaoClass(UserDao.class);
    }

    /**
     * Uses the Session identity scope, so within one session, loading the same key twice returns
     * the same entity object rather than two copies.
     */
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    /**
     * Lets the caller choose the identity scope, for example IdentityScopeType.None to get a fresh
     * object on every load. Every session shares db and the same config map.
     */
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)}.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name, CursorFactory factory) {
            // Passes SCHEMA_VERSION so the helper can compare it with the version stored in the
            // file and choose between onCreate and onUpgrade.
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // The database is brand new at this point, so no table can exist yet and the plain
            // CREATE TABLE form is enough.
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // Drops with IF EXISTS so a half-built schema does not stop the drop, then calls
            // onCreate to rebuild each table empty. Every stored row is lost, whatever oldVersion
            // and newVersion are.
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}
