/*
 * Stores one bottom-bar entry of a light-set draft as a row: a count, the owning draft's id, and a
 * frameId that links to a FrameDbData row. getFrame loads that frame through the DaoSession passed
 * to __setDaoSession. It keeps the frame while frameId stays the same String object it was loaded
 * with.
 */
package com.evderen.mediaartron.data.db.draft;

import com.evderen.mediaartron.data.greendao.DaoSession;
import com.evderen.mediaartron.data.greendao.FrameDbDataDao;

import java.util.UUID;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.ToOne;

/**
 * One bottom entry of a light-set draft: a count and the frame it refers to.
 */
@Entity
public class LightSetEditContentBottomDbData {
    /**
     * A random UUID keys new entries; the full constructor restores the stored key.
     */
    @Id
    private String id = UUID.randomUUID().toString();
    /**
     * Stored as given; nothing here keeps it positive.
     */
    private int count;
    private String frameId;
    @ToOne(joinProperty = "frameId")
    private FrameDbData frame;
    private String draftVoyageId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;
    /**
     * The frameId that the cached frame belongs to, compared with frameId by reference.
     */
    private transient String frame__resolvedKey;

    public LightSetEditContentBottomDbData() {
    }

    public LightSetEditContentBottomDbData(String id, int count, String frameId, String draftVoyageId) {
        this.id = id;
        this.count = count;
        this.frameId = frameId;
        this.draftVoyageId = draftVoyageId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getFrameId() {
        return frameId;
    }

    public void setFrameId(String frameId) {
        this.frameId = frameId;
    }

    public String getDraftVoyageId() {
        return draftVoyageId;
    }

    public void setDraftVoyageId(String draftVoyageId) {
        this.draftVoyageId = draftVoyageId;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public FrameDbData getFrame() {
        String __key = this.frameId;
        // A null frameId leaves the stored key null, so each call queries again; assigning a new
        // but equal string also causes a reload.
        if (frame__resolvedKey == null || frame__resolvedKey != __key) {
            // The session is checked on every reload, so a detached entry throws even after an
            // earlier successful load if frameId changes.
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            FrameDbDataDao targetDao = daoSession.getFrameDbDataDao();
            FrameDbData frameNew = targetDao.load(__key);
            synchronized (this) {
                frame = frameNew;
                frame__resolvedKey = __key;
            }
        }
        return frame;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }
}
