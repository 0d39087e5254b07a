package com.evderen.mediaartron.data.db.draft;

import com.evderen.mediaartron.data.entity.MaterialEditBean;
import com.evderen.mediaartron.data.greendao.DaoSession;
import com.evderen.mediaartron.data.greendao.FrameDbDataDao;
import com.evderen.mediaartron.data.greendao.ImageEditDbDataDao;
import com.evderen.mediaartron.data.greendao.MaterialEditBeanDao;
import com.evderen.mediaartron.data.greendao.MatrixDbDataDao;

import java.util.UUID;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.NotNull;
import org.greenrobot.greendao.annotation.ToOne;

@Entity
public class ImageEditDbData {
    @Id
    private String id = UUID.randomUUID().toString();
    private String matrixId;
    private String clipBitmap;
    private float scaleFactor;
    private boolean isLandscapeEditOfLast;//判断是否横版编辑
    /*********边框所需参数start********/
    private float degree; //旋转角度
    private float left; //距离左边的距离
    private float right; //距离右边的距离
    private float top; //距离上边的距离
    private float bottom;//距离下边的距离
    /*********边框所需参数end********/
    @ToOne(joinProperty = "matrixId")
    private MatrixDbData matrix;
    private String draftId;
    /********边框属性start***********/
    private String frameId;
    @ToOne(joinProperty = "frameId")
    private FrameDbData frameData;
    /********边框属性end***********/
    private String materialEditId;

    @ToOne(joinProperty = "materialEditId")
    private MaterialEditBean materialEditBean;

    public void updateContent(String clipBitmap, float scaleFactor) {
        this.clipBitmap = clipBitmap;
        this.scaleFactor = scaleFactor;
    }

    public boolean isLandscapeEditOfLast() {
        return isLandscapeEditOfLast;
    }

    public void setLandscapeEditOfLast(boolean landscapeEditOfLast) {
        isLandscapeEditOfLast = landscapeEditOfLast;
    }

    public float getDegree() {
        return degree;
    }

    public void setDegree(float degree) {
        this.degree = degree;
    }

    @Generated(hash = 1859500993)
    public ImageEditDbData(String id, String matrixId, String clipBitmap,
            float scaleFactor, boolean isLandscapeEditOfLast, float left, float right,
            float top, float bottom, float degree, String draftId,
            String frameId,String materialEditId) {
        this.id = id;
        this.matrixId = matrixId;
        this.clipBitmap = clipBitmap;
        this.scaleFactor = scaleFactor;
        this.isLandscapeEditOfLast = isLandscapeEditOfLast;
        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;
        this.degree = degree;
        this.draftId = draftId;
        this.frameId = frameId;
        this.materialEditId = materialEditId;
    }

    @Generated(hash = 971722817)
    public ImageEditDbData() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMatrixId() {
        return matrixId;
    }

    public void setMatrixId(String matrixId) {
        this.matrixId = matrixId;
    }

    public String getFrameId() {
        return frameId;
    }

    public void setFrameId(String frameId) {
        this.frameId = frameId;
    }
    public String getMaterialEditId() {
        return materialEditId;
    }

    public void setMaterialEditId(String materialEditId) {
        this.materialEditId = materialEditId;
    }

    public String getDraftId() {
        return draftId;
    }

    public void setDraftId(String draftId) {
        this.draftId = draftId;
    }

    public String getClipBitmap() {
        return clipBitmap;
    }

    public void setClipBitmap(String clipBitmap) {
        this.clipBitmap = clipBitmap;
    }

    public float getScaleFactor() {
        return scaleFactor;
    }

    public void setScaleFactor(float scaleFactor) {
        this.scaleFactor = scaleFactor;
    }

    public MatrixDbData getMemoryMatrix() {
        return matrix;
    }

    public MatrixDbData getMatrix() {
        String __key = this.matrixId;
        if (matrix__resolvedKey == null || matrix__resolvedKey != __key) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MatrixDbDataDao targetDao = daoSession.getMatrixDbDataDao();
            MatrixDbData matrixNew = targetDao.load(__key);
            synchronized (this) {
                matrix = matrixNew;
                matrix__resolvedKey = __key;
            }
        }
        return matrix;
    }

    public void setMatrix(MatrixDbData matrix) {
        synchronized (this) {
            this.matrix = matrix;
            matrixId = matrix == null ? null : matrix.getMatrixId();
            matrix__resolvedKey = matrixId;
        }
    }


    public FrameDbData getMemoryFrameData() {
        return frameData;
    }

    public FrameDbData getFrameData() {
        String __key = this.frameId;
        if (frameData__resolvedKey == null || frameData__resolvedKey != __key) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            FrameDbDataDao targetDao = daoSession.getFrameDbDataDao();
            FrameDbData frameDataNew = targetDao.load(__key);
            synchronized (this) {
                frameData = frameDataNew;
                frameData__resolvedKey = __key;
            }
        }
        return frameData;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void setFrameData(FrameDbData frameData) {
        synchronized (this) {
            this.frameData = frameData;
            frameId = frameData == null ? null : frameData.getId();
            frameData__resolvedKey = frameId;
        }
    }

    public MaterialEditBean getMemoryMaterialEditBean() {
        return materialEditBean;
    }

    /** To-one relationship, resolved on first access. */
    @Generated(hash = 1223056138)
    public MaterialEditBean getMaterialEditBean() {
        String __key = this.materialEditId;
        if (materialEditBean__resolvedKey == null
                || materialEditBean__resolvedKey != __key) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MaterialEditBeanDao targetDao = daoSession.getMaterialEditBeanDao();
            MaterialEditBean materialEditBeanNew = targetDao.load(__key);
            synchronized (this) {
                materialEditBean = materialEditBeanNew;
                materialEditBean__resolvedKey = __key;
            }
        }
        return materialEditBean;
    }

    /** called by internal mechanisms, do not call yourself. */
    @Generated(hash = 602476914)
    public void setMaterialEditBean(@NotNull MaterialEditBean materialEditBean) {
        synchronized (this) {
            this.materialEditBean = materialEditBean;
            materialEditId = materialEditBean == null ? null : materialEditBean.getId();
            materialEditBean__resolvedKey = materialEditId;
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
    @Generated(hash = 90218322)
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getImageEditDbDataDao() : null;
    }

    public boolean getIsLandscapeEditOfLast() {
        return this.isLandscapeEditOfLast;
    }

    public void setIsLandscapeEditOfLast(boolean isLandscapeEditOfLast) {
        this.isLandscapeEditOfLast = isLandscapeEditOfLast;
    }

    public float getLeft() {
        return left;
    }

    public void setLeft(float left) {
        this.left = left;
    }

    public float getRight() {
        return right;
    }

    public void setRight(float right) {
        this.right = right;
    }

    public float getTop() {
        return top;
    }

    public void setTop(float top) {
        this.top = top;
    }

    public float getBottom() {
        return bottom;
    }

    public void setBottom(float bottom) {
        this.bottom = bottom;
    }

    /** Used to resolve relations */
    @Generated(hash = 2040040024)
    transient private DaoSession daoSession;

  /** Used for active entity operations. */
    @Generated(hash = 1876277561)
    private transient ImageEditDbDataDao myDao;

    @Generated(hash = 1864747134)
    private transient String matrix__resolvedKey;

    @Generated(hash = 2017625177)
    private transient String frameData__resolvedKey;

    @Generated(hash = 937917189)
    private transient String materialEditBean__resolvedKey;
}
