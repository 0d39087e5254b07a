/*
 * Builds one data-access object (DAO) for each of 30 stored entity types against a single
 * database, keeps them for one session, and hands them out through getters. The constructor works
 * in three phases. First it copies each entity's configuration from the supplied map and gives the
 * copy an identity scope of the requested kind. Then it builds each DAO from its copy, with this
 * session as owner. Last, it registers each DAO under its entity class so the base session's
 * generic entity methods can find it. The copied configurations are the shared state: a DAO and
 * clear() act on the same copy, so clear() empties exactly the caches the DAOs read from.
 */
package com.evderen.mediaartron.data.greendao;

import com.evderen.mediaartron.data.cache.DataCache;
import com.evderen.mediaartron.data.db.draft.BabyTimeDoublePageDbData;
import com.evderen.mediaartron.data.db.draft.BabyTimeEditContentBottomDbData;
import com.evderen.mediaartron.data.db.draft.BabyTimePageDbData;
import com.evderen.mediaartron.data.db.draft.DraftBabyTimeDbData;
import com.evderen.mediaartron.data.db.draft.DraftDbData;
import com.evderen.mediaartron.data.db.draft.DraftLightSetDbData;
import com.evderen.mediaartron.data.db.draft.DraftPaperbackAlbumDbData;
import com.evderen.mediaartron.data.db.draft.DraftSeniorDbData;
import com.evderen.mediaartron.data.db.draft.DraftVoyageDbData;
import com.evderen.mediaartron.data.db.draft.FrameDbData;
import com.evderen.mediaartron.data.db.draft.ImageEditDbData;
import com.evderen.mediaartron.data.db.draft.LightSetDoublePageDbData;
import com.evderen.mediaartron.data.db.draft.LightSetEditContentBottomDbData;
import com.evderen.mediaartron.data.db.draft.LightSetPageDbData;
import com.evderen.mediaartron.data.db.draft.MatrixDbData;
import com.evderen.mediaartron.data.db.draft.PaperbackAlbumDoublePageDbData;
import com.evderen.mediaartron.data.db.draft.PaperbackAlbumEditContentBottomDbData;
import com.evderen.mediaartron.data.db.draft.PaperbackAlbumPageDbData;
import com.evderen.mediaartron.data.db.draft.SeniorDoublePageDbData;
import com.evderen.mediaartron.data.db.draft.SeniorEditContentBottomDbData;
import com.evderen.mediaartron.data.db.draft.SeniorPageDbData;
import com.evderen.mediaartron.data.db.draft.VoyageDoublePageDbData;
import com.evderen.mediaartron.data.db.draft.VoyageEditContentBottomDbData;
import com.evderen.mediaartron.data.db.draft.VoyagePageDbData;
import com.evderen.mediaartron.data.entity.ImageData;
import com.evderen.mediaartron.data.entity.MaterialEditBean;
import com.evderen.mediaartron.data.entity.ModuleInfoBean;
import com.evderen.mediaartron.data.entity.TextEditBean;
import com.evderen.mediaartron.data.entity.User;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * An instance ties every DAO it holds to the database given at construction. A second session
 * built from the same config map gets separate DAO instances and separate identity caches, so
 * cached objects are not shared between sessions.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-entity configuration copies owned by this session. Each one carries the identity scope
     * set up in the constructor, and clear() later empties it. Keeping these references is what
     * lets clear() reach the scopes after the DAOs have been built from them.
     */
    private final DaoConfig dataCacheDaoConfig;
    private final DaoConfig babyTimeDoublePageDbDataDaoConfig;
    private final DaoConfig babyTimeEditContentBottomDbDataDaoConfig;
    private final DaoConfig babyTimePageDbDataDaoConfig;
    private final DaoConfig draftBabyTimeDbDataDaoConfig;
    private final DaoConfig draftDbDataDaoConfig;
    private final DaoConfig draftLightSetDbDataDaoConfig;
    private final DaoConfig draftPaperbackAlbumDbDataDaoConfig;
    private final DaoConfig draftSeniorDbDataDaoConfig;
    private final DaoConfig draftVoyageDbDataDaoConfig;
    private final DaoConfig frameDbDataDaoConfig;
    private final DaoConfig imageEditDbDataDaoConfig;
    private final DaoConfig lightSetDoublePageDbDataDaoConfig;
    private final DaoConfig lightSetEditContentBottomDbDataDaoConfig;
    private final DaoConfig lightSetPageDbDataDaoConfig;
    private final DaoConfig matrixDbDataDaoConfig;
    private final DaoConfig paperbackAlbumDoublePageDbDataDaoConfig;
    private final DaoConfig paperbackAlbumEditContentBottomDbDataDaoConfig;
    private final DaoConfig paperbackAlbumPageDbDataDaoConfig;
    private final DaoConfig seniorDoublePageDbDataDaoConfig;
    private final DaoConfig seniorEditContentBottomDbDataDaoConfig;
    private final DaoConfig seniorPageDbDataDaoConfig;
    private final DaoConfig voyageDoublePageDbDataDaoConfig;
    private final DaoConfig voyageEditContentBottomDbDataDaoConfig;
    private final DaoConfig voyagePageDbDataDaoConfig;
    private final DaoConfig imageDataDaoConfig;
    private final DaoConfig materialEditBeanDaoConfig;
    private final DaoConfig moduleInfoBeanDaoConfig;
    private final DaoConfig textEditBeanDaoConfig;
    private final DaoConfig userDaoConfig;

    /**
     * One DAO per entity type, each created once in the constructor and never replaced, since the
     * fields are final. Every getter below returns that same instance for the life of the session.
     */
    private final DataCacheDao dataCacheDao;
    private final BabyTimeDoublePageDbDataDao babyTimeDoublePageDbDataDao;
    private final BabyTimeEditContentBottomDbDataDao babyTimeEditContentBottomDbDataDao;
    private final BabyTimePageDbDataDao babyTimePageDbDataDao;
    private final DraftBabyTimeDbDataDao draftBabyTimeDbDataDao;
    private final DraftDbDataDao draftDbDataDao;
    private final DraftLightSetDbDataDao draftLightSetDbDataDao;
    private final DraftPaperbackAlbumDbDataDao draftPaperbackAlbumDbDataDao;
    private final DraftSeniorDbDataDao draftSeniorDbDataDao;
    private final DraftVoyageDbDataDao draftVoyageDbDataDao;
    private final FrameDbDataDao frameDbDataDao;
    private final ImageEditDbDataDao imageEditDbDataDao;
    private final LightSetDoublePageDbDataDao lightSetDoublePageDbDataDao;
    private final LightSetEditContentBottomDbDataDao lightSetEditContentBottomDbDataDao;
    private final LightSetPageDbDataDao lightSetPageDbDataDao;
    private final MatrixDbDataDao matrixDbDataDao;
    private final PaperbackAlbumDoublePageDbDataDao paperbackAlbumDoublePageDbDataDao;
    private final PaperbackAlbumEditContentBottomDbDataDao paperbackAlbumEditContentBottomDbDataDao;
    private final PaperbackAlbumPageDbDataDao paperbackAlbumPageDbDataDao;
    private final SeniorDoublePageDbDataDao seniorDoublePageDbDataDao;
    private final SeniorEditContentBottomDbDataDao seniorEditContentBottomDbDataDao;
    private final SeniorPageDbDataDao seniorPageDbDataDao;
    private final VoyageDoublePageDbDataDao voyageDoublePageDbDataDao;
    private final VoyageEditContentBottomDbDataDao voyageEditContentBottomDbDataDao;
    private final VoyagePageDbDataDao voyagePageDbDataDao;
    private final ImageDataDao imageDataDao;
    private final MaterialEditBeanDao materialEditBeanDao;
    private final ModuleInfoBeanDao moduleInfoBeanDao;
    private final TextEditBeanDao textEditBeanDao;
    private final UserDao userDao;

    /**
     * daoConfigMap must hold an entry for each of the 30 DAO classes read below. Map.get returns
     * null for a missing key, and the clone() call that follows then throws NullPointerException,
     * so no session is created. The type argument is applied to every copy alike, so all DAOs in
     * one session share the same caching policy.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // Hands the database to the base session. The base session uses it for its transaction
        // helpers such as runInTx, and for the generic insert, update, load and delete methods it
        // routes to the registered DAOs.
        super(db);

        // Clones the map's entry instead of using it, so the identity scope set up on the next
        // line belongs to this session's copy. Sessions built from the same map therefore do not
        // share cached entities. For example, with IdentityScopeType.Session, loading the same key
        // twice returns one object instance. With IdentityScopeType.None no scope is kept, and
        // each load builds a new object.
        dataCacheDaoConfig = daoConfigMap.get(DataCacheDao.class).clone();
        dataCacheDaoConfig.initIdentityScope(type);

        // The same clone-then-initIdentityScope pair repeats for every entity type. Adding an
        // entity needs a config field above and a pair here; otherwise the final field is left
        // unassigned and the compiler rejects the class.
        babyTimeDoublePageDbDataDaoConfig = daoConfigMap.get(BabyTimeDoublePageDbDataDao.class).clone();
        babyTimeDoublePageDbDataDaoConfig.initIdentityScope(type);

        babyTimeEditContentBottomDbDataDaoConfig = daoConfigMap.get(BabyTimeEditContentBottomDbDataDao.class).clone();
        babyTimeEditContentBottomDbDataDaoConfig.initIdentityScope(type);

        babyTimePageDbDataDaoConfig = daoConfigMap.get(BabyTimePageDbDataDao.class).clone();
        babyTimePageDbDataDaoConfig.initIdentityScope(type);

        draftBabyTimeDbDataDaoConfig = daoConfigMap.get(DraftBabyTimeDbDataDao.class).clone();
        draftBabyTimeDbDataDaoConfig.initIdentityScope(type);

        draftDbDataDaoConfig = daoConfigMap.get(DraftDbDataDao.class).clone();
        draftDbDataDaoConfig.initIdentityScope(type);

        draftLightSetDbDataDaoConfig = daoConfigMap.get(DraftLightSetDbDataDao.class).clone();
        draftLightSetDbDataDaoConfig.initIdentityScope(type);

        draftPaperbackAlbumDbDataDaoConfig = daoConfigMap.get(DraftPaperbackAlbumDbDataDao.class).clone();
        draftPaperbackAlbumDbDataDaoConfig.initIdentityScope(type);

        draftSeniorDbDataDaoConfig = daoConfigMap.get(DraftSeniorDbDataDao.class).clone();
        draftSeniorDbDataDaoConfig.initIdentityScope(type);

        draftVoyageDbDataDaoConfig = daoConfigMap.get(DraftVoyageDbDataDao.class).clone();
        draftVoyageDbDataDaoConfig.initIdentityScope(type);

        frameDbDataDaoConfig = daoConfigMap.get(FrameDbDataDao.class).clone();
        frameDbDataDaoConfig.initIdentityScope(type);

        imageEditDbDataDaoConfig = daoConfigMap.get(ImageEditDbDataDao.class).clone();
        imageEditDbDataDaoConfig.initIdentityScope(type);

        lightSetDoublePageDbDataDaoConfig = daoConfigMap.get(LightSetDoublePageDbDataDao.class).clone();
        lightSetDoublePageDbDataDaoConfig.initIdentityScope(type);

        lightSetEditContentBottomDbDataDaoConfig = daoConfigMap.get(LightSetEditContentBottomDbDataDao.class).clone();
        lightSetEditContentBottomDbDataDaoConfig.initIdentityScope(type);

        lightSetPageDbDataDaoConfig = daoConfigMap.get(LightSetPageDbDataDao.class).clone();
        lightSetPageDbDataDaoConfig.initIdentityScope(type);

        matrixDbDataDaoConfig = daoConfigMap.get(MatrixDbDataDao.class).clone();
        matrixDbDataDaoConfig.initIdentityScope(type);

        paperbackAlbumDoublePageDbDataDaoConfig = daoConfigMap.get(PaperbackAlbumDoublePageDbDataDao.class).clone();
        paperbackAlbumDoublePageDbDataDaoConfig.initIdentityScope(type);

        paperbackAlbumEditContentBottomDbDataDaoConfig = daoConfigMap.get(PaperbackAlbumEditContentBottomDbDataDao.class).clone();
        paperbackAlbumEditContentBottomDbDataDaoConfig.initIdentityScope(type);

        paperbackAlbumPageDbDataDaoConfig = daoConfigMap.get(PaperbackAlbumPageDbDataDao.class).clone();
        paperbackAlbumPageDbDataDaoConfig.initIdentityScope(type);

        seniorDoublePageDbDataDaoConfig = daoConfigMap.get(SeniorDoublePageDbDataDao.class).clone();
        seniorDoublePageDbDataDaoConfig.initIdentityScope(type);

        seniorEditContentBottomDbDataDaoConfig = daoConfigMap.get(SeniorEditContentBottomDbDataDao.class).clone();
        seniorEditContentBottomDbDataDaoConfig.initIdentityScope(type);

        seniorPageDbDataDaoConfig = daoConfigMap.get(SeniorPageDbDataDao.class).clone();
        seniorPageDbDataDaoConfig.initIdentityScope(type);

        voyageDoublePageDbDataDaoConfig = daoConfigMap.get(VoyageDoublePageDbDataDao.class).clone();
        voyageDoublePageDbDataDaoConfig.initIdentityScope(type);

        voyageEditContentBottomDbDataDaoConfig = daoConfigMap.get(VoyageEditContentBottomDbDataDao.class).clone();
        voyageEditContentBottomDbDataDaoConfig.initIdentityScope(type);

        voyagePageDbDataDaoConfig = daoConfigMap.get(VoyagePageDbDataDao.class).clone();
        voyagePageDbDataDaoConfig.initIdentityScope(type);

        imageDataDaoConfig = daoConfigMap.get(ImageDataDao.class).clone();
        imageDataDaoConfig.initIdentityScope(type);

        materialEditBeanDaoConfig = daoConfigMap.get(MaterialEditBeanDao.class).clone();
        materialEditBeanDaoConfig.initIdentityScope(type);

        moduleInfoBeanDaoConfig = daoConfigMap.get(ModuleInfoBeanDao.class).clone();
        moduleInfoBeanDaoConfig.initIdentityScope(type);

        textEditBeanDaoConfig = daoConfigMap.get(TextEditBeanDao.class).clone();
        textEditBeanDaoConfig.initIdentityScope(type);

        userDaoConfig = daoConfigMap.get(UserDao.class).clone();
        userDaoConfig.initIdentityScope(type);

        // DAOs are built only after every config copy exists, because each DAO constructor takes
        // its finished config. Passing this from inside the constructor means a DAO built here
        // sees a session whose later DAO fields are still null. A DAO constructor that reached
        // another DAO through the session at this point could therefore get null.
        dataCacheDao = new DataCacheDao(dataCacheDaoConfig, this);
        babyTimeDoublePageDbDataDao = new BabyTimeDoublePageDbDataDao(babyTimeDoublePageDbDataDaoConfig, this);
        babyTimeEditContentBottomDbDataDao = new BabyTimeEditContentBottomDbDataDao(babyTimeEditContentBottomDbDataDaoConfig, this);
        babyTimePageDbDataDao = new BabyTimePageDbDataDao(babyTimePageDbDataDaoConfig, this);
        draftBabyTimeDbDataDao = new DraftBabyTimeDbDataDao(draftBabyTimeDbDataDaoConfig, this);
        draftDbDataDao = new DraftDbDataDao(draftDbDataDaoConfig, this);
        draftLightSetDbDataDao = new DraftLightSetDbDataDao(draftLightSetDbDataDaoConfig, this);
        draftPaperbackAlbumDbDataDao = new DraftPaperbackAlbumDbDataDao(draftPaperbackAlbumDbDataDaoConfig, this);
        draftSeniorDbDataDao = new DraftSeniorDbDataDao(draftSeniorDbDataDaoConfig, this);
        draftVoyageDbDataDao = new DraftVoyageDbDataDao(draftVoyageDbDataDaoConfig, this);
        frameDbDataDao = new FrameDbDataDao(frameDbDataDaoConfig, this);
        imageEditDbDataDao = new ImageEditDbDataDao(imageEditDbDataDaoConfig, this);
        lightSetDoublePageDbDataDao = new LightSetDoublePageDbDataDao(lightSetDoublePageDbDataDaoConfig, this);
        lightSetEditContentBottomDbDataDao = new LightSetEditContentBottomDbDataDao(lightSetEditContentBottomDbDataDaoConfig, this);
        lightSetPageDbDataDao = new LightSetPageDbDataDao(lightSetPageDbDataDaoConfig, this);
        matrixDbDataDao = new MatrixDbDataDao(matrixDbDataDaoConfig, this);
        paperbackAlbumDoublePageDbDataDao = new PaperbackAlbumDoublePageDbDataDao(paperbackAlbumDoublePageDbDataDaoConfig, this);
        paperbackAlbumEditContentBottomDbDataDao = new PaperbackAlbumEditContentBottomDbDataDao(paperbackAlbumEditContentBottomDbDataDaoConfig, this);
        paperbackAlbumPageDbDataDao = new PaperbackAlbumPageDbDataDao(paperbackAlbumPageDbDataDaoConfig, this);
        seniorDoublePageDbDataDao = new SeniorDoublePageDbDataDao(seniorDoublePageDbDataDaoConfig, this);
        seniorEditContentBottomDbDataDao = new SeniorEditContentBottomDbDataDao(seniorEditContentBottomDbDataDaoConfig, this);
        seniorPageDbDataDao = new SeniorPageDbDataDao(seniorPageDbDataDaoConfig, this);
        voyageDoublePageDbDataDao = new VoyageDoublePageDbDataDao(voyageDoublePageDbDataDaoConfig, this);
        voyageEditContentBottomDbDataDao = new VoyageEditContentBottomDbDataDao(voyageEditContentBottomDbDataDaoConfig, this);
        voyagePageDbDataDao = new VoyagePageDbDataDao(voyagePageDbDataDaoConfig, this);
        imageDataDao = new ImageDataDao(imageDataDaoConfig, this);
        materialEditBeanDao = new MaterialEditBeanDao(materialEditBeanDaoConfig, this);
        moduleInfoBeanDao = new ModuleInfoBeanDao(moduleInfoBeanDaoConfig, this);
        textEditBeanDao = new TextEditBeanDao(textEditBeanDaoConfig, this);
        // This is the last DAO to be built. Registration starts only after every DAO field is set,
        // so no null DAO is ever put into the base session's lookup.
        userDao = new UserDao(userDaoConfig, this);

        // Registration maps each entity class to its DAO for the base session's generic methods.
        // For example, session.insert(user) looks up User.class and hands the call to userDao. The
        // base session throws DaoException for an entity class that was never registered. A new
        // entity type therefore needs a line here as well as its fields and getter.
        registerDao(DataCache.class, dataCacheDao);
        registerDao(BabyTimeDoublePageDbData.class, babyTimeDoublePageDbDataDao);
        registerDao(BabyTimeEditContentBottomDbData.class, babyTimeEditContentBottomDbDataDao);
        registerDao(BabyTimePageDbData.class, babyTimePageDbDataDao);
        registerDao(DraftBabyTimeDbData.class, draftBabyTimeDbDataDao);
        registerDao(DraftDbData.class, draftDbDataDao);
        registerDao(DraftLightSetDbData.class, draftLightSetDbDataDao);
        registerDao(DraftPaperbackAlbumDbData.class, draftPaperbackAlbumDbDataDao);
        registerDao(DraftSeniorDbData.class, draftSeniorDbDataDao);
        registerDao(DraftVoyageDbData.class, draftVoyageDbDataDao);
        registerDao(FrameDbData.class, frameDbDataDao);
        registerDao(ImageEditDbData.class, imageEditDbDataDao);
        registerDao(LightSetDoublePageDbData.class, lightSetDoublePageDbDataDao);
        registerDao(LightSetEditContentBottomDbData.class, lightSetEditContentBottomDbDataDao);
        registerDao(LightSetPageDbData.class, lightSetPageDbDataDao);
        registerDao(MatrixDbData.class, matrixDbDataDao);
        registerDao(PaperbackAlbumDoublePageDbData.class, paperbackAlbumDoublePageDbDataDao);
        registerDao(PaperbackAlbumEditContentBottomDbData.class, paperbackAlbumEditContentBottomDbDataDao);
        registerDao(PaperbackAlbumPageDbData.class, paperbackAlbumPageDbDataDao);
        registerDao(SeniorDoublePageDbData.class, seniorDoublePageDbDataDao);
        registerDao(SeniorEditContentBottomDbData.class, seniorEditContentBottomDbDataDao);
        registerDao(SeniorPageDbData.class, seniorPageDbDataDao);
        registerDao(VoyageDoublePageDbData.class, voyageDoublePageDbDataDao);
        registerDao(VoyageEditContentBottomDbData.class, voyageEditContentBottomDbDataDao);
        registerDao(VoyagePageDbData.class, voyagePageDbDataDao);
        registerDao(ImageData.class, imageDataDao);
        registerDao(MaterialEditBean.class, materialEditBeanDao);
        registerDao(ModuleInfoBean.class, moduleInfoBeanDao);
        registerDao(TextEditBean.class, textEditBeanDao);
        // Once this returns, the base session's lookup holds 30 entries, one for each entity class
        // imported above. From then on the session is ready for both the getters and the generic
        // methods.
        registerDao(User.class, userDao);
    }
    
    /**
     * Empties the identity scope of every config set up in the constructor, so objects already
     * handed out are no longer returned by later loads. The next load of the same key reads the
     * row again and builds a fresh object. Objects callers already hold stay usable, but they stop
     * being the instances the DAOs return. A session built with IdentityScopeType.None has no
     * scopes, so each call below does nothing. Nothing is written to or deleted from the database.
     */
    public void clear() {
        // Each call touches only its own config, so the order does not matter. The list must name
        // every config the constructor set up, or that entity type keeps returning previously
        // cached objects after clear().
        dataCacheDaoConfig.clearIdentityScope();
        babyTimeDoublePageDbDataDaoConfig.clearIdentityScope();
        babyTimeEditContentBottomDbDataDaoConfig.clearIdentityScope();
        babyTimePageDbDataDaoConfig.clearIdentityScope();
        draftBabyTimeDbDataDaoConfig.clearIdentityScope();
        draftDbDataDaoConfig.clearIdentityScope();
        draftLightSetDbDataDaoConfig.clearIdentityScope();
        draftPaperbackAlbumDbDataDaoConfig.clearIdentityScope();
        draftSeniorDbDataDaoConfig.clearIdentityScope();
        draftVoyageDbDataDaoConfig.clearIdentityScope();
        frameDbDataDaoConfig.clearIdentityScope();
        imageEditDbDataDaoConfig.clearIdentityScope();
        lightSetDoublePageDbDataDaoConfig.clearIdentityScope();
        lightSetEditContentBottomDbDataDaoConfig.clearIdentityScope();
        lightSetPageDbDataDaoConfig.clearIdentityScope();
        matrixDbDataDaoConfig.clearIdentityScope();
        paperbackAlbumDoublePageDbDataDaoConfig.clearIdentityScope();
        paperbackAlbumEditContentBottomDbDataDaoConfig.clearIdentityScope();
        paperbackAlbumPageDbDataDaoConfig.clearIdentityScope();
        seniorDoublePageDbDataDaoConfig.clearIdentityScope();
        seniorEditContentBottomDbDataDaoConfig.clearIdentityScope();
        seniorPageDbDataDaoConfig.clearIdentityScope();
        voyageDoublePageDbDataDaoConfig.clearIdentityScope();
        voyageEditContentBottomDbDataDaoConfig.clearIdentityScope();
        voyagePageDbDataDaoConfig.clearIdentityScope();
        imageDataDaoConfig.clearIdentityScope();
        materialEditBeanDaoConfig.clearIdentityScope();
        moduleInfoBeanDaoConfig.clearIdentityScope();
        textEditBeanDaoConfig.clearIdentityScope();
        userDaoConfig.clearIdentityScope();
    }

    /**
     * Returns the instance built in the constructor without touching the database. Callers that
     * keep this reference across clear() can go on using it, because clear() empties caches but
     * does not replace DAOs.
     */
    public DataCacheDao getDataCacheDao() {
        return dataCacheDao;
    }

    public BabyTimeDoublePageDbDataDao getBabyTimeDoublePageDbDataDao() {
        return babyTimeDoublePageDbDataDao;
    }

    public BabyTimeEditContentBottomDbDataDao getBabyTimeEditContentBottomDbDataDao() {
        return babyTimeEditContentBottomDbDataDao;
    }

    public BabyTimePageDbDataDao getBabyTimePageDbDataDao() {
        return babyTimePageDbDataDao;
    }

    public DraftBabyTimeDbDataDao getDraftBabyTimeDbDataDao() {
        return draftBabyTimeDbDataDao;
    }

    /**
     * Like every getter here, this does no lazy creation and no null check. The constructor
     * assigns each final field from a new expression, so once construction has returned the value
     * cannot be null.
     */
    public DraftDbDataDao getDraftDbDataDao() {
        return draftDbDataDao;
    }

    public DraftLightSetDbDataDao getDraftLightSetDbDataDao() {
        return draftLightSetDbDataDao;
    }

    public DraftPaperbackAlbumDbDataDao getDraftPaperbackAlbumDbDataDao() {
        return draftPaperbackAlbumDbDataDao;
    }

    public DraftSeniorDbDataDao getDraftSeniorDbDataDao() {
        return draftSeniorDbDataDao;
    }

    public DraftVoyageDbDataDao getDraftVoyageDbDataDao() {
        return draftVoyageDbDataDao;
    }

    public FrameDbDataDao getFrameDbDataDao() {
        return frameDbDataDao;
    }

    public ImageEditDbDataDao getImageEditDbDataDao() {
        return imageEditDbDataDao;
    }

    /**
     * Each getter hands out a shared DAO rather than a new one. Two callers holding it through the
     * same session use the same identity scope, and with a session scope they receive the same
     * object for the same key.
     */
    public LightSetDoublePageDbDataDao getLightSetDoublePageDbDataDao() {
        return lightSetDoublePageDbDataDao;
    }

    public LightSetEditContentBottomDbDataDao getLightSetEditContentBottomDbDataDao() {
        return lightSetEditContentBottomDbDataDao;
    }

    public LightSetPageDbDataDao getLightSetPageDbDataDao() {
        return lightSetPageDbDataDao;
    }

    public MatrixDbDataDao getMatrixDbDataDao() {
        return matrixDbDataDao;
    }

    public PaperbackAlbumDoublePageDbDataDao getPaperbackAlbumDoublePageDbDataDao() {
        return paperbackAlbumDoublePageDbDataDao;
    }

    public PaperbackAlbumEditContentBottomDbDataDao getPaperbackAlbumEditContentBottomDbDataDao() {
        return paperbackAlbumEditContentBottomDbDataDao;
    }

    public PaperbackAlbumPageDbDataDao getPaperbackAlbumPageDbDataDao() {
        return paperbackAlbumPageDbDataDao;
    }

    public SeniorDoublePageDbDataDao getSeniorDoublePageDbDataDao() {
        return seniorDoublePageDbDataDao;
    }

    public SeniorEditContentBottomDbDataDao getSeniorEditContentBottomDbDataDao() {
        return seniorEditContentBottomDbDataDao;
    }

    public SeniorPageDbDataDao getSeniorPageDbDataDao() {
        return seniorPageDbDataDao;
    }

    public VoyageDoublePageDbDataDao getVoyageDoublePageDbDataDao() {
        return voyageDoublePageDbDataDao;
    }

    public VoyageEditContentBottomDbDataDao getVoyageEditContentBottomDbDataDao() {
        return voyageEditContentBottomDbDataDao;
    }

    public VoyagePageDbDataDao getVoyagePageDbDataDao() {
        return voyagePageDbDataDao;
    }

    public ImageDataDao getImageDataDao() {
        return imageDataDao;
    }

    public MaterialEditBeanDao getMaterialEditBeanDao() {
        return materialEditBeanDao;
    }

    public ModuleInfoBeanDao getModuleInfoBeanDao() {
        return moduleInfoBeanDao;
    }

    public TextEditBeanDao getTextEditBeanDao() {
        return textEditBeanDao;
    }

    /**
     * Loads through this DAO and through the generic session methods for User.class go to the same
     * DAO, and so to the same identity scope. With a session scope, both paths return one instance
     * per key until clear() is called.
     */
    public UserDao getUserDao() {
        return userDao;
    }

}
