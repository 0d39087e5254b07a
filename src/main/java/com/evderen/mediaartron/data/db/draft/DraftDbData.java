/*
 * A greenDAO entity for a saved single-image draft with its date, type code and owner's passId.
 * Its image edits are rows of another table matched on draftId, loaded once on first access
 * through the session greenDAO sets with __setDaoSession.
 */
package com.evderen.mediaartron.data.db.draft;

import com.evderen.mediaartron.data.config.AppProfile;
import com.evderen.mediaartron.data.greendao.DaoSession;
import com.evderen.mediaartron.data.greendao.ImageEditDbDataDao;

import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.ToMany;

/**
 * A saved single-image draft; its image edits point back to it through their draftId.
 */
@Entity
public class DraftDbData {
    /**
     * Each new instance gets a random UUID, which the loading constructor replaces; image edits
     * refer to it in draftId.
     */
    @Id
    private String id = UUID.randomUUID().toString();
    private Date date;
    private int type;
    private String passId;
    /**
     * BabyTimePageDbData joins the same draftId column, so an image edit there names either a page
     * or a draft like this one.
     */
    @ToMany(referencedJoinProperty = "draftId")
    private List<ImageEditDbData> imageEdits;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /**
     * The draft belongs to the user signed in now (an empty passId when nobody is).
     */
    public DraftDbData(Date date, int type) {
        this.date = date;
        this.type = type;
        this.passId = AppProfile.getUserInfo().getPassId();
    }

    /**
     * Restores a stored row as it is: passId comes from the row, not from the user signed in now.
     */
    public DraftDbData(String id, Date date, int type, String passId) {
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
    public List<ImageEditDbData> getImageEdits() {
        // Throws DaoException when no session was set. Once loaded, the list is kept, so edits
        // stored later under this id do not appear here.
        if (imageEdits == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ImageEditDbDataDao targetDao = daoSession.getImageEditDbDataDao();
            List<ImageEditDbData> imageEditsNew = targetDao._queryDraftDbData_ImageEdits(id);
            // If two threads race, only the first list stored survives.
            synchronized (this) {
                if (imageEdits == null) {
                    imageEdits = imageEditsNew;
                }
            }
        }
        return imageEdits;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }
}
