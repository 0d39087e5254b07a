/*
 * Stores, updates, reads back and deletes everything behind one image edit: the edit row, its
 * frame and frame image, its matrix, its material bean, and a PNG of the clip bitmap kept on
 * external storage and referenced by path. The draft managers in this package call it and pass the
 * id of the owner. Call newInstance before other methods, since it fills the static DAO fields.
 * Converting to rows inserts the child rows first, so their ids can be stored on the edit row.
 * Converting back rebuilds the Matrix from its stored row and decodes the clip file.
 */
package com.evderen.mediaartron.data.db.manager;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Environment;
import android.text.TextUtils;

import com.evderen.baselib.utils.UIUtils;
import com.evderen.mediaartron.data.config.AppProfile;
import com.evderen.mediaartron.data.db.draft.FrameDbData;
import com.evderen.mediaartron.data.db.draft.ImageEditDbData;
import com.evderen.mediaartron.data.db.draft.MatrixDbData;
import com.evderen.mediaartron.data.entity.FrameData;
import com.evderen.mediaartron.data.entity.ImageData;
import com.evderen.mediaartron.data.entity.ImageEditData;
import com.evderen.mediaartron.data.entity.MaterialEditBean;
import com.evderen.mediaartron.data.greendao.FrameDbDataDao;
import com.evderen.mediaartron.data.greendao.ImageDataDao;
import com.evderen.mediaartron.data.greendao.ImageEditDbDataDao;
import com.evderen.mediaartron.data.greendao.MaterialEditBeanDao;
import com.evderen.mediaartron.data.greendao.MatrixDbDataDao;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

class ImageEditManager {

    private static ImageEditManager mInstance = new ImageEditManager();

    private static ImageEditDbDataDao sImageEditDao;
    private static FrameDbDataDao sFrameDao;
    private static ImageDataDao sImageDao;
    private static MaterialEditBeanDao sMaterialDao;
    private static MatrixDbDataDao sMatrixDao;

    /**
     * Reassigns all five static DAOs from the current DaoSession on each call and returns the
     * shared instance.
     */
    public static ImageEditManager newInstance() {
        sImageEditDao = AppProfile.getDaoSession().getImageEditDbDataDao();
        sFrameDao = AppProfile.getDaoSession().getFrameDbDataDao();
        sImageDao = AppProfile.getDaoSession().getImageDataDao();
        sMaterialDao = AppProfile.getDaoSession().getMaterialEditBeanDao();
        sMatrixDao = AppProfile.getDaoSession().getMatrixDbDataDao();
        return mInstance;
    }

    /**
     * Each convert call already inserts that edit's matrix, frame, image and material and writes
     * its clip file. The edit rows, tagged with draftId, then go in as one batch. The id may
     * belong to a draft or to a baby-time page.
     */
    void saveImageEditList(List<ImageEditData> selectImageEditDataList, String draftId) {
        List<ImageEditDbData> imageEditDbDataList = new ArrayList<>();
        for (ImageEditData editData : selectImageEditDataList) {
            ImageEditDbData imageEditDbData = convert(editData);
            imageEditDbData.setDraftId(draftId);
            imageEditDbDataList.add(imageEditDbData);
        }

        sImageEditDao.insertInTx(imageEditDbDataList);
    }

    /**
     * For each edit, the frame and its image, the matrix, the material and the clip file are
     * removed before the edit row. A missing matrix or material is skipped.
     */
    void deleteImageEdit(List<ImageEditDbData> imageEdits) {
        for (ImageEditDbData imageEdit : imageEdits) {
            deleteFrame(imageEdit.getFrameData());
            MaterialEditBean materialEditBean = imageEdit.getMaterialEditBean();
            MatrixDbData matrix = imageEdit.getMatrix();
            if (matrix != null) sMatrixDao.delete(matrix);
            if (materialEditBean != null) sMaterialDao.delete(materialEditBean);
            deleteClipBitmapFile(imageEdit);
            sImageEditDao.delete(imageEdit);
        }
    }

    /**
     * The image row is deleted before the frame row; a null frame does nothing.
     */
    void deleteFrame(FrameDbData frameDbData) {
        if (frameDbData != null) {
            ImageData image = frameDbData.getImage();
            if (image != null) sImageDao.delete(image);
            sFrameDao.delete(frameDbData);
        }
    }

    /**
     * The loop runs over the stored list and fetches the memory item at the same index. Memory
     * items past the stored count are ignored: with 3 stored and 4 in memory, only the first 3 are
     * updated.
     */
    void updateImageEdit(List<ImageEditData> memoryEditData, List<ImageEditDbData> imageEditDbData) {
        for (int i = 0; i < imageEditDbData.size(); i++) {
            ImageEditDbData imageEditDb = imageEditDbData.get(i);
            ImageEditData memoryEditDatum = memoryEditData.get(i);
            FrameDbData frameDbData = imageEditDb.getFrameData();
            FrameData frame = memoryEditDatum.getFrameData();
            // Frame, matrix and material are updated only when both sides have a frame. The clip
            // bitmap and scale factor below are updated either way.
            if (frameDbData != null && frame != null) {
                if (frame.getMemoryImage() != null) {
                    ImageData image = frame.getMemoryImage();
                    // The memory image's row is updated, not inserted, and the stored frame is
                    // pointed at its id.
                    frameDbData.setImageId(image.getId());
                    sImageDao.update(image);
                }

                MatrixDbData matrix = imageEditDb.getMatrix();
                if (memoryEditDatum.getMatrix() != null) {
                    Matrix memoryMatrix = memoryEditDatum.getMatrix();
                    // An Android Matrix is 3x3, so getValues fills nine floats.
                    float[] matrixArray = new float[9];
                    memoryMatrix.getValues(matrixArray);
                    // No stored matrix yet: a new row is created, its id is linked to the edit and
                    // then it is inserted. Otherwise the existing row is refilled and updated.
                    if (matrix == null) {
                        MatrixDbData matrixDbData = new MatrixDbData(matrixArray);
                        imageEditDb.setMatrixId(matrixDbData.getMatrixId());
                        sMatrixDao.insert(matrixDbData);
                    } else {
                        matrix.init(matrixArray);
                        sMatrixDao.update(matrix);
                    }
                } else {
                    if (matrix != null) {
                        // The memory edit has no matrix, so the stored matrix row is deleted.
                        sMatrixDao.delete(matrix);
                    }
                }

                if (memoryEditDatum.getMaterialEditBean() != null) {
                    MaterialEditBean material = memoryEditDatum.getMaterialEditBean();
                    imageEditDb.setMaterialEditId(material.getId());
                    sMaterialDao.update(material);
                }
                // A new row is built from the memory frame and given the stored frame's id, so
                // update overwrites the existing row rather than adding one.
                FrameDbData frameData = new FrameDbData(frame);
                frameData.setId(frameDbData.getId());
                sFrameDao.update(frameData);
            }
            // Each call writes the clip bitmap under a new file name, so the old file is removed first.
            deleteClipBitmapFile(imageEditDb);
            // Writes a new clip file and stores its path, or stores an empty path when the memory
            // edit has no clip bitmap.
            setClipBitmapPath(memoryEditDatum, imageEditDb);
            imageEditDb.setScaleFactor(memoryEditDatum.getScaleFactor());
            sImageEditDao.update(imageEditDb);
        }
    }

    /**
     * The matrix stays null when no matrix row is linked. The clip bitmap stays null when the
     * stored path is empty, and BitmapFactory.decodeFile also returns null for an unreadable file.
     * The overlay rect is rebuilt from the four stored edge values.
     */
    ImageEditData convert(ImageEditDbData data) {
        Matrix matrix = null;
        MatrixDbData matrixDbData = data.getMatrix();
        if (matrixDbData != null) {
            matrix = new Matrix();
            matrixDbData.setValues(matrix);
        }
        Bitmap clipBitmap = null;
        String clipBitmapPath = data.getClipBitmap();
        if (!TextUtils.isEmpty(clipBitmapPath)) {
            clipBitmap = BitmapFactory.decodeFile(clipBitmapPath);
        }
        ImageEditData memoryEditData = new ImageEditData(matrix, clipBitmap, data.getScaleFactor());
        memoryEditData.setFrameData(convert(data.getFrameData()));
        memoryEditData.setOverlayRect(new RectF(data.getLeft(), data.getTop(), data.getRight(), data.getBottom()));
        memoryEditData.setLandscapeEditOfLast(data.isLandscapeEditOfLast());
        memoryEditData.setDegree(data.getDegree());
        memoryEditData.setMaterialEditBean(data.getMaterialEditBean());
        return memoryEditData;
    }

    /**
     * The frame image is not passed to the constructor; it is attached afterwards from the stored
     * relation through setMemoryImage.
     */
    FrameData convert(FrameDbData frameDbData) {
        FrameData frameData = new FrameData(frameDbData.getPrice(),
                null,
                frameDbData.getSize(),
                frameDbData.getHeight(),
                frameDbData.getWidth(),
                frameDbData.getShapeType(),
                frameDbData.getSku(),
                frameDbData.getType(),
                frameDbData.getTitle(),
                frameDbData.getPagerHeight());
        frameData.setMemoryImage(frameDbData.getImage());
        return frameData;
    }

    /**
     * Order of writes: matrix row, clip file, frame with its image, then material. The returned
     * edit row is not inserted here; saveImageEditList inserts it.
     */
    private ImageEditDbData convert(ImageEditData imageEditData) {
        ImageEditDbData imageEditDbData = new ImageEditDbData();
        insertEditData(imageEditData, imageEditDbData);
        imageEditDbData.setFrameId(insertFrameData(imageEditData.getFrameData()));
        imageEditDbData.setMaterialEditId(insertMaterial(imageEditData.getMaterialEditBean()));
        return imageEditDbData;
    }

    /**
     * A null materialEditBean inserts nothing and yields a null id.
     */
    private String insertMaterial(MaterialEditBean materialEditBean) {
        // A null material inserts nothing and yields a null id.
        if (materialEditBean == null) return null;
        sMaterialDao.insert(materialEditBean);
        return materialEditBean.getId();
    }

    /**
     * A frame without an image is stored without an image id. The image row
     * goes in first so the frame can store its id.
     */
    String insertFrameData(FrameData frame) {
        FrameDbData frameData = new FrameDbData(frame);
        ImageData memoryImage = frame.getMemoryImage();
        if (memoryImage != null) {
            sImageDao.insert(memoryImage);
            frameData.setImageId(memoryImage.getId());
        }
        sFrameDao.insert(frameData);
        return frameData.getId();
    }

    /**
     * An empty path means no clip file was written, so nothing is removed; the result of
     * File.delete is not checked.
     */
    private void deleteClipBitmapFile(ImageEditDbData imageEditDbData) {
        String path = imageEditDbData.getClipBitmap();
        if (!TextUtils.isEmpty(path)) new File(path).delete();
    }

    /**
     * With no matrix, no matrix id is set. With a null overlay rect, the four edge fields keep
     * whatever values the new row had.
     */
    private void insertEditData(ImageEditData imageEditData, ImageEditDbData imageEditDbData) {
        if (imageEditData.getMatrix() != null) {
            float[] values = new float[9];
            imageEditData.getMatrix().getValues(values);
            MatrixDbData matrixDbData = new MatrixDbData(values);
            sMatrixDao.insert(matrixDbData);
            imageEditDbData.setMatrixId(matrixDbData.getMatrixId());
        }

        setClipBitmapPath(imageEditData, imageEditDbData);

        imageEditDbData.setScaleFactor(imageEditData.getScaleFactor());
        imageEditDbData.setLandscapeEditOfLast(imageEditData.isLandscapeEditOfLast());
        if (imageEditData.getOverlayRect() != null) {
            imageEditDbData.setLeft(imageEditData.getOverlayRect().left);
            imageEditDbData.setRight(imageEditData.getOverlayRect().right);
            imageEditDbData.setTop(imageEditData.getOverlayRect().top);
            imageEditDbData.setBottom(imageEditData.getOverlayRect().bottom);
        }
        imageEditDbData.setDegree(imageEditData.getDegree());
    }

    /**
     * Each call picks a random UUID file name in the app's external Pictures directory and stores
     * the path before writing the PNG. An IOException is only printed, and the path stays set.
     * With no bitmap, the path is set to an empty string, which convert and deleteClipBitmapFile
     * both treat as no file.
     */
    private void setClipBitmapPath(ImageEditData imageEditData, ImageEditDbData imageEditDbData) {
        if (imageEditData.getClipBitmap() != null) {
            Bitmap clipBitmap = imageEditData.getClipBitmap();
            File destDir = UIUtils.getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            File destFile = new File(destDir, UUID.randomUUID().toString());
            imageEditDbData.setClipBitmap(destFile.getAbsolutePath());
            try (FileOutputStream out = new FileOutputStream(destFile, true)) {
                clipBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            imageEditDbData.setClipBitmap("");
        }
    }
}
