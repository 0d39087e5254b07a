/*
 * Saves one voyage draft page with its template and gives access to the child rows that point at
 * this page's id. Each list is queried the first time it is asked for, through the session set by
 * __setDaoSession, and the same list is returned on every later call. TypeConverter maps the
 * template to its constant name for the text column.
 */
package com.evderen.mediaartron.data.db.draft;

import com.evderen.mediaartron.data.entity.ModuleType;
import com.evderen.mediaartron.data.entity.TextEditBean;
import com.evderen.mediaartron.data.greendao.DaoSession;
import com.evderen.mediaartron.data.greendao.ImageEditDbDataDao;
import com.evderen.mediaartron.data.greendao.TextEditBeanDao;

import java.util.List;
import java.util.UUID;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.annotation.Convert;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.ToMany;
import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * One page of a voyage draft: its template, the image edits whose draftId is this page's id and
 * the text beans whose pageId is this page's id.
 */
@Entity
public class VoyagePageDbData {
    /**
     * Random UUID by default; child rows point at this value.
     */
    @Id
    private String id = UUID.randomUUID().toString();
    /**
     * Persisted as text through TypeConverter.
     */
    @Convert(converter = TypeConverter.class, columnType = String.class)
    private ModuleType type;
    @ToMany(referencedJoinProperty = "draftId")
    private List<ImageEditDbData> frameData;
    @ToMany(referencedJoinProperty = "pageId")
    private List<TextEditBean> textData;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    public VoyagePageDbData(ModuleType type) {
        this.type = type;
    }

    /**
     * Accepts the id as given, replacing the random default.
     */
    public VoyagePageDbData(String id, ModuleType type) {
        this.id = id;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public ModuleType getType() {
        return type;
    }

    public void setType(ModuleType type) {
        this.type = type;
    }

    /**
     * To-many relationship, resolved on first access and kept afterwards.
     */
    public List<ImageEditDbData> getFrameData() {
        // Fast path without the lock once the list has been stored.
        if (frameData == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ImageEditDbDataDao targetDao = daoSession.getImageEditDbDataDao();
            // Queries by the current id; a later setId does not change the cached list.
            List<ImageEditDbData> frameDataNew = targetDao._queryVoyagePageDbData_FrameData(id);
            synchronized (this) {
                // Rechecked under the lock, so concurrent first calls all return the first stored
                // list.
                if (frameData == null) {
                    frameData = frameDataNew;
                }
            }
        }
        return frameData;
    }

    /**
     * To-many relationship, resolved on first access and kept afterwards.
     */
    public List<TextEditBean> getTextData() {
        // Same lazy, once-only load as getFrameData, over text beans.
        if (textData == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            TextEditBeanDao targetDao = daoSession.getTextEditBeanDao();
            List<TextEditBean> textDataNew = targetDao._queryVoyagePageDbData_TextData(id);
            synchronized (this) {
                if (textData == null) {
                    textData = textDataNew;
                }
            }
        }
        return textData;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Must be set before either list getter is first called, or that getter throws
        // DaoException.
        this.daoSession = daoSession;
    }

    /**
     * Stores the template by its constant name.
     */
    public static class TypeConverter implements PropertyConverter<ModuleType, String> {
        @Override
        public ModuleType convertToEntityProperty(String databaseValue) {
            // ModuleType.valueOf throws IllegalArgumentException for stored text that names no
            // constant.
            return databaseValue == null ? null : ModuleType.valueOf(databaseValue);
        }

        @Override
        public String convertToDatabaseValue(ModuleType entityProperty) {
            // Uses name(), so a null type is stored as null and the order of the constants does
            // not matter.
            return entityProperty == null ? null : entityProperty.name();
        }
    }
}
