/*
 * Stores one frame choice as a row: price, size, height, width, shape, sku, type, title and pager
 * height, plus an imageId that links to an ImageData row. It is built from a FrameData when
 * saving, or through the full constructor when loading. getImage fetches the linked image through
 * the DaoSession passed to __setDaoSession. It caches the image against the key it was loaded with
 * and reloads whenever imageId is no longer that same String object.
 */
package com.evderen.mediaartron.data.db.draft;

import com.evderen.mediaartron.data.entity.FrameData;
import com.evderen.mediaartron.data.entity.ImageData;
import com.evderen.mediaartron.data.greendao.DaoSession;
import com.evderen.mediaartron.data.greendao.ImageDataDao;

import java.util.UUID;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.ToOne;

/**
 * Stored form of a FrameData. The image is its own row, referred to by imageId.
 */
@Entity
public class FrameDbData {
    /**
     * A random UUID keys each new frame row; the full constructor replaces it with the stored key
     * when a row is loaded.
     */
    @Id
    private String id = UUID.randomUUID().toString();
    private float price;
    private String imageId;
    @ToOne(joinProperty = "imageId")
    private ImageData image;
    private String size;
    private float height;
    private float width;
    private String shapeType;
    private String sku;
    private int type;
    private String title;
    private float pagerHeight;

    /** Used to resolve relations */
    private transient DaoSession daoSession;
    /**
     * The imageId that the cached image was loaded for; getImage compares it with imageId to
     * decide whether to reload.
     */
    private transient String image__resolvedKey;

    /**
     * Takes the frame's values and, if it has an image, that image's id; the image row itself is
     * not written here.
     */
    public FrameDbData(FrameData frame) {
        // Only the memory image's id is kept; with no image the frame stores a null imageId.
        ImageData memoryImage = frame.getMemoryImage();
        this.price = frame.getPrice();
        this.imageId = memoryImage == null ? null : memoryImage.getId();
        this.size = frame.getSize();
        this.height = frame.getHeight();
        this.width = frame.getWidth();
        this.shapeType = frame.getShapeType();
        this.sku = frame.getSku();
        this.type = frame.getType();
        this.title = frame.getTitle();
        this.pagerHeight = frame.getPagerHeight();
    }

    public FrameDbData(String id, float price, String imageId, String size, float height, float width,
                       String shapeType, String sku, int type, String title, float pagerHeight) {
        this.id = id;
        this.price = price;
        this.imageId = imageId;
        this.size = size;
        this.height = height;
        this.width = width;
        this.shapeType = shapeType;
        this.sku = sku;
        this.type = type;
        this.title = title;
        this.pagerHeight = pagerHeight;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public String getShapeType() {
        return shapeType;
    }

    public void setShapeType(String shapeType) {
        this.shapeType = shapeType;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public float getPagerHeight() {
        return pagerHeight;
    }

    public void setPagerHeight(float pagerHeight) {
        this.pagerHeight = pagerHeight;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public ImageData getImage() {
        String __key = this.imageId;
        // The comparison is by reference, not equals, so setImageId with an equal but newly built
        // string forces one more load. With a null imageId the stored key stays null, so every
        // call goes back to the DAO.
        if (image__resolvedKey == null || image__resolvedKey != __key) {
            // Unlike the list getters in the draft classes, the session is needed whenever the key
            // changes, not only on the first call.
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ImageDataDao targetDao = daoSession.getImageDataDao();
            ImageData imageNew = targetDao.load(__key);
            // The image and its key are set together, and unlike the list getters a later result
            // replaces an earlier one.
            synchronized (this) {
                image = imageNew;
                image__resolvedKey = __key;
            }
        }
        return image;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }
}
