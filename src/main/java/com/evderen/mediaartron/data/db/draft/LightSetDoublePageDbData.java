/*
 * Stores one light-set spread as a row that holds its draft's id and the ids of a left and a right
 * LightSetPageDbData row. getLeftPage and getRightPage load their page from the same page table
 * through the DaoSession passed to __setDaoSession. Each caches its page against the id it used.
 * The no-argument constructor gives only a fresh id and leaves the draft and page ids null, to be
 * filled by the setters.
 */
package com.evderen.mediaartron.data.db.draft;

import com.evderen.mediaartron.data.greendao.DaoSession;
import com.evderen.mediaartron.data.greendao.LightSetPageDbDataDao;

import java.util.UUID;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.ToOne;

/**
 * One spread of a light-set draft. leftImageId and rightImageId hold the ids of its two page rows.
 */
@Entity
public class LightSetDoublePageDbData {
    @Id
    private String id = UUID.randomUUID().toString();
    /**
     * Links the spread to the id of the draft it belongs to.
     */
    private String draftVoyageId;
    private String leftImageId;
    private String rightImageId;
    @ToOne(joinProperty = "leftImageId")
    private LightSetPageDbData leftPage;
    @ToOne(joinProperty = "rightImageId")
    private LightSetPageDbData rightPage;

    /** Used to resolve relations */
    private transient DaoSession daoSession;
    /**
     * Each side keeps its own resolved key, so changing one page id reloads only that side.
     */
    private transient String leftPage__resolvedKey;
    private transient String rightPage__resolvedKey;

    public LightSetDoublePageDbData() {
    }

    public LightSetDoublePageDbData(String id, String draftVoyageId, String leftImageId, String rightImageId) {
        this.id = id;
        this.draftVoyageId = draftVoyageId;
        this.leftImageId = leftImageId;
        this.rightImageId = rightImageId;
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

    /**
     * To-one relationship, resolved on first access.
     */
    public LightSetPageDbData getLeftPage() {
        String __key = this.leftImageId;
        // The key is compared by reference: a null leftImageId, or a different String object for
        // it even with equal text, makes this load again.
        if (leftPage__resolvedKey == null || leftPage__resolvedKey != __key) {
            // A session is needed on every reload, not only the first.
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            LightSetPageDbDataDao targetDao = daoSession.getLightSetPageDbDataDao();
            LightSetPageDbData leftPageNew = targetDao.load(__key);
            synchronized (this) {
                // The new page replaces any earlier one, and the key it came from is stored with
                // it.
                leftPage = leftPageNew;
                leftPage__resolvedKey = __key;
            }
        }
        return leftPage;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public LightSetPageDbData getRightPage() {
        String __key = this.rightImageId;
        // Mirrors getLeftPage, using rightImageId and the right-side cache.
        if (rightPage__resolvedKey == null || rightPage__resolvedKey != __key) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            LightSetPageDbDataDao targetDao = daoSession.getLightSetPageDbDataDao();
            LightSetPageDbData rightPageNew = targetDao.load(__key);
            synchronized (this) {
                rightPage = rightPageNew;
                rightPage__resolvedKey = __key;
            }
        }
        return rightPage;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }
}
