/*
 * Holds one saved senior draft row: a date, an int type, the owning passId, and two lists of
 * double-page and bottom rows whose draftVoyageId equals this row's id. New drafts come from the
 * short constructor, which takes the passId of the current user; loaded rows come through the full
 * constructor. getPageList and getBottomList each query their table once through the DaoSession
 * given to __setDaoSession and keep that list from then on.
 */
package com.evderen.mediaartron.data.db.draft;

import com.evderen.mediaartron.data.config.AppProfile;
import com.evderen.mediaartron.data.greendao.DaoSession;
import com.evderen.mediaartron.data.greendao.SeniorDoublePageDbDataDao;
import com.evderen.mediaartron.data.greendao.SeniorEditContentBottomDbDataDao;

import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.ToMany;

/**
 * A saved senior draft. Its double pages and bottom entries point back to it through their
 * draftVoyageId.
 */
@Entity
public class DraftSeniorDbData {
    /**
     * The UUID default keys a draft before insertion; loading overwrites it through the full
     * constructor.
     */
    @Id
    private String id = UUID.randomUUID().toString();
    private Date date;
    private int type;
    private String passId;
    /**
     * Stays null until getPageList loads it; the null state is what triggers the query.
     */
    @ToMany(referencedJoinProperty = "draftVoyageId")
    private List<SeniorDoublePageDbData> pageList;
    @ToMany(referencedJoinProperty = "draftVoyageId")
    private List<SeniorEditContentBottomDbData> bottomList;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /**
     * The draft belongs to the user signed in now (an empty passId when nobody is).
     */
    public DraftSeniorDbData(Date date, int type) {
        this.date = date;
        this.type = type;
        this.passId = AppProfile.getUserInfo().getPassId();
    }

    public DraftSeniorDbData(String id, Date date, int type, String passId) {
        this.id = id;
        this.date = date;
        this.type = type;
        this.passId = passId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPassId() {
        return passId;
    }

    public void setPassId(String passId) {
        this.passId = passId;
    }

    /**
     * To-many relationship, resolved on first access and kept afterwards.
     */
    public List<SeniorDoublePageDbData> getPageList() {
        // An already loaded list is returned without needing a session; only the first load
        // requires one.
        if (pageList == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            SeniorDoublePageDbDataDao targetDao = daoSession.getSeniorDoublePageDbDataDao();
            // Keyed on the id at call time, so a later setId does not change the cached list.
            List<SeniorDoublePageDbData> pageListNew = targetDao._queryDraftSeniorDbData_PageList(id);
            // Racing threads may both run the query; the first to enter the lock stores its list
            // and every caller returns that one.
            synchronized (this) {
                if (pageList == null) {
                    pageList = pageListNew;
                }
            }
        }
        return pageList;
    }

    /**
     * To-many relationship, resolved on first access and kept afterwards.
     */
    public List<SeniorEditContentBottomDbData> getBottomList() {
        // Mirrors getPageList for the bottom entries, with its own independent cache.
        if (bottomList == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            SeniorEditContentBottomDbDataDao targetDao = daoSession.getSeniorEditContentBottomDbDataDao();
            List<SeniorEditContentBottomDbData> bottomListNew = targetDao._queryDraftSeniorDbData_BottomList(id);
            synchronized (this) {
                if (bottomList == null) {
                    bottomList = bottomListNew;
                }
            }
        }
        return bottomList;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Both list getters depend on this session for their first load and throw DaoException
        // without it.
        this.daoSession = daoSession;
    }
}
