package com.evderen.mediaartron.data.db.draft;

import com.evderen.mediaartron.data.greendao.BabyTimeDoublePageDbDataDao;
import com.evderen.mediaartron.data.greendao.BabyTimePageDbDataDao;
import com.evderen.mediaartron.data.greendao.DaoSession;

import java.util.UUID;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.NotNull;
import org.greenrobot.greendao.annotation.ToOne;

@Entity
public class BabyTimeDoublePageDbData {
    @Id
    private String id = UUID.randomUUID().toString();
    private String draftVoyageId;
    private String leftImageId;
    private String rightImageId;
    @ToOne(joinProperty = "leftImageId")
    private BabyTimePageDbData leftPage;

    @ToOne(joinProperty = "rightImageId")
    private BabyTimePageDbData rightPage;
    private long leftPageNum;
    private long rightPageNum;


    /** Used to resolve relations */
    private transient DaoSession daoSession;

/** Used for active entity operations. */
    @Generated(hash = 1935301669)
    private transient BabyTimeDoublePageDbDataDao myDao;
    @Generated(hash = 2003145796)
    private transient String leftPage__resolvedKey;
    @Generated(hash = 1777404692)
    private transient String rightPage__resolvedKey;
    @Generated(hash = 926728117)
    public BabyTimeDoublePageDbData(String id, String draftVoyageId,
            String leftImageId, String rightImageId, long leftPageNum,
            long rightPageNum) {
        this.id = id;
        this.draftVoyageId = draftVoyageId;
        this.leftImageId = leftImageId;
        this.rightImageId = rightImageId;
        this.leftPageNum = leftPageNum;
        this.rightPageNum = rightPageNum;
    }

    @Generated(hash = 2128364936)
    public BabyTimeDoublePageDbData() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDraftVoyageId() {
        return draftVoyageId;
    }

    public void setDraftVoyageId(String draftVoyageId) {
        this.draftVoyageId = draftVoyageId;
    }

    public String getLeftImageId() {
        return leftImageId;
    }

    public void setLeftImageId(String leftImageId) {
        this.leftImageId = leftImageId;
    }

    public String getRightImageId() {
        return rightImageId;
    }

    public void setRightImageId(String rightImageId) {
        this.rightImageId = rightImageId;
    }
    public long getLeftPageNum() {
        return leftPageNum;
    }

    public void setLeftPageNum(long leftPageNum) {
        this.leftPageNum = leftPageNum;
    }

    public long getRightPageNum() {
        return rightPageNum;
    }

    public void setRightPageNum(long rightPageNum) {
        this.rightPageNum = rightPageNum;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    @Generated(hash = 438564917)
    public BabyTimePageDbData getLeftPage() {
       String __key = this.leftImageId;
        if (leftPage__resolvedKey == null || leftPage__resolvedKey != __key) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            BabyTimePageDbDataDao targetDao = daoSession.getBabyTimePageDbDataDao();
            BabyTimePageDbData leftPageNew = targetDao.load(__key);
            synchronized (this) {
                leftPage = leftPageNew;
                leftPage__resolvedKey = __key;
            }
        }
        return leftPage;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    @Generated(hash = 218997256)
    public void setLeftPage(@NotNull BabyTimePageDbData leftPage) {
        synchronized (this) {
            this.leftPage = leftPage;
            leftImageId = leftPage == null ? null : leftPage.getId();
            leftPage__resolvedKey = leftImageId;
        }
    }

    /**
     * To-one relationship, resolved on first access.
     */
    @Generated(hash = 709037498)
    public BabyTimePageDbData getRightPage() {
        String __key = this.rightImageId;
        if (rightPage__resolvedKey == null || rightPage__resolvedKey != __key) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            BabyTimePageDbDataDao targetDao = daoSession.getBabyTimePageDbDataDao();
            BabyTimePageDbData rightPageNew = targetDao.load(__key);
            synchronized (this) {
                rightPage = rightPageNew;
                rightPage__resolvedKey = __key;
            }
        }
        return rightPage;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    @Generated(hash = 130227009)
    public void setRightPage(@NotNull BabyTimePageDbData rightPage) {
        synchronized (this) {
            this.rightPage = rightPage;
            rightImageId = rightPage == null ? null : rightPage.getId();
            rightPage__resolvedKey = rightImageId;
        }
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    @Generated(hash = 128553479)
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    @Generated(hash = 1942392019)
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    @Generated(hash = 713229351)
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** called by internal mechanisms, do not call yourself. */
    @Generated(hash = 125575038)
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getBabyTimeDoublePageDbDataDao() : null;
    }
}
