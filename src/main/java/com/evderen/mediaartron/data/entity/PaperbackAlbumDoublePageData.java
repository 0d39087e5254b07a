/*
 * Models an open album spread as a left and a right page. Each page is bound to a layout type that
 * sets its picture and text slot counts and its slot sizes. setPage builds both pages from one
 * shared ImageEditData list, with the right page starting at the index where the left one stopped,
 * and returns the index for the next spread. Filling resizes each item's frame and memory image to
 * its slot. release frees the images held by one page or by one slot.
 */
package com.evderen.mediaartron.data.entity;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class PaperbackAlbumDoublePageData implements Parcelable {

    public PaperbackAlbumPage getLeftPage() {
        return mLeftPage;
    }

    public void setLeftPage(PaperbackAlbumPage leftPage) {
        mLeftPage = leftPage;
    }

    public PaperbackAlbumPage getRightPage() {
        return mRightPage;
    }

    public void setRightPage(PaperbackAlbumPage rightPage) {
        mRightPage = rightPage;
    }

    /**
     * Null until setPage or a setter assigns it, so release needs the pages to be assigned first.
     */
    private PaperbackAlbumPage mLeftPage;

    private PaperbackAlbumPage mRightPage;

    /**
     * Set only by the six-argument setPage or the setters; the four-argument overload leaves the
     * page numbers unchanged.
     */
    private int leftPageNum;

    private int rightPageNum;

    public int getLeftPageNum() {
        return leftPageNum;
    }

    public void setLeftPageNum(int leftPageNum) {
        this.leftPageNum = leftPageNum;
    }

    public int getRightPageNum() {
        return rightPageNum;
    }

    public void setRightPageNum(int rightPageNum) {
        this.rightPageNum = rightPageNum;
    }

    public static class PaperbackAlbumPage implements Parcelable {

        /**
         * Defaults to PaperbackModuleType.Null; the Parcel constructor sets it to Java null when
         * -1 was written.
         */
        private PaperbackModuleType mType = PaperbackModuleType.Null;

        /**
         * Holds the same ImageEditData objects as the list passed to fillFrame, not copies, so
         * edits made through set() also change the caller's items.
         */
        private List<ImageEditData> mFrameData;

        private List<TextEditBean> mTextData;

        public void setImageEditData(List<ImageEditData> data) {
            this.mFrameData = data;
        }

        public List<ImageEditData> getMemoryEditData() {
            return mFrameData;
        }

        public void setType(PaperbackModuleType type) {
            mType = type;
        }

        public PaperbackModuleType getType() {
            return mType;
        }

        public PaperbackAlbumPage(PaperbackModuleType type) {
            this.mType = type;
        }

        public List<TextEditBean> getTextData() {
            return mTextData;
        }

        public void setTextData(List<TextEditBean> textData) {
            mTextData = textData;
        }

        /**
         * @return 下一页开始的index
         */
        private int fillFrame(int index, List<ImageEditData> data) {
            // Reuses existing lists and clears them, so refilling a page replaces its previous
            // slots instead of appending to them.
            if (mFrameData == null) {
                mFrameData = new ArrayList<>();
            }
            if (mFrameData.size() != 0) {
                mFrameData.clear();
            }
            int j = 0;
            // Walks at most getPicCount() items starting at index and stops early at the end of
            // data. j is the slot position within this page and picks each slot's size; j+1 is
            // then passed to MaterialEditBean. Example: index 3, picCount 2 and a data list of
            // size 4 put only item 3 into slot 0.
            for (int i = index; i < mType.getPicCount() + index && i < data.size(); i++) {
                ImageEditData imageEditData = data.get(i);
                FrameData frameData = imageEditData.getFrameData();
                PaperbackModuleType type = getType();
                frameData.setWidth(type.getWidth(j));
                frameData.setHeight(type.getHeight(j));

                ImageData memoryImage = frameData.getMemoryImage();
                // Gives the memory image the slot size just assigned to the frame, keeping the two
                // in step.
                memoryImage.setWidth(frameData.getWidth());
                memoryImage.setHeight(frameData.getHeight());

                mFrameData.add(imageEditData);
                imageEditData.setMaterialEditBean(new MaterialEditBean(++j, mType.getTemplateNumber()));
            }
            if (mTextData == null) {
                mTextData = new ArrayList<>();
            }
            if (mTextData.size() != 0) {
                mTextData.clear();
            }
            // Text slots do not come from data: one new TextEditBean is created per text slot and
            // given the template number and the values 1 to getTextCount().
            for (int i = 0; i < mType.getTextCount(); ) {
                TextEditBean data1 = new TextEditBean(mType.getTemplateNumber(), ++i);
                mTextData.add(data1);
            }
            // Advances by the full picture count even when data ran out. In the example above it
            // returns 5, and a page filled from 5 then gets no pictures.
            return index + mType.getPicCount();
        }

        protected PaperbackAlbumPage(Parcel in) {
            this.mFrameData = in.createTypedArrayList(ImageEditData.CREATOR);
            int tmpMType = in.readInt();
            // Maps the stored ordinal back through values(), so writer and reader must see the
            // same enum constant order; -1 restores null.
            this.mType = tmpMType == -1 ? null : PaperbackModuleType.values()[tmpMType];
            this.mTextData = in.createTypedArrayList(TextEditBean.CREATOR);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeTypedList(this.mFrameData);
            dest.writeInt(this.mType == null ? -1 : this.mType.ordinal());
            dest.writeTypedList(this.mTextData);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<PaperbackAlbumPage> CREATOR = new Creator<PaperbackAlbumPage>() {
            @Override
            public PaperbackAlbumPage createFromParcel(Parcel source) {
                return new PaperbackAlbumPage(source);
            }

            @Override
            public PaperbackAlbumPage[] newArray(int size) {
                return new PaperbackAlbumPage[size];
            }
        };

        /**
         * index is the position within this page's frame list, not within the list passed to
         * fillFrame. showTip is stored as 1 or 0.
         */
        public void set(int index, Matrix matrix, Bitmap matrixImageBitmap, float scaleFactor, boolean showTip
                , boolean landscapeEditOfLast
                , RectF overlayRect, float degree) {
            ImageEditData imageEditData = mFrameData.get(index);
            imageEditData.setMatrix(matrix).setClipBitmap(matrixImageBitmap)
                    .setShowTip(showTip ? 1 : 0).setScaleFactor(scaleFactor)
                    .setLandscapeEditOfLast(landscapeEditOfLast)
                    .setOverlayRect(overlayRect).setDegree(degree);

        }

        /**
         * This shorter form updates only the matrix, clip bitmap, tip flag and scale, and leaves
         * the landscape flag, overlay rect and degree as they were.
         */
        public void set(int index, Matrix matrix, Bitmap matrixImageBitmap, float scaleFactor, boolean showTip) {
            ImageEditData imageEditData = mFrameData.get(index);
            imageEditData.setMatrix(matrix).setClipBitmap(matrixImageBitmap)
                    .setShowTip(showTip ? 1 : 0).setScaleFactor(scaleFactor);

        }
    }

    public PaperbackAlbumDoublePageData() {
    }

    /**
     * Example: a left type with 2 pictures, a right type with 3 and i = 0 fill items 0 to 1 on the
     * left and 2 to 4 on the right, and the call returns 5.
     */
    public int setPage(PaperbackModuleType leftType, PaperbackModuleType rightType, List<ImageEditData> data, int i) {
        mLeftPage = new PaperbackAlbumPage(leftType);
        mRightPage = new PaperbackAlbumPage(rightType);
        int result = mLeftPage.fillFrame(i, data);
        int right = mRightPage.fillFrame(result, data);
        return right;
    }

    public int setPage(PaperbackModuleType leftType, PaperbackModuleType rightType, List<ImageEditData> data, int i, int pageNum1, int pageNum2) {
        this.leftPageNum = pageNum1;
        this.rightPageNum = pageNum2;
        mLeftPage = new PaperbackAlbumPage(leftType);
        mRightPage = new PaperbackAlbumPage(rightType);
        int result = mLeftPage.fillFrame(i, data);
        int right = mRightPage.fillFrame(result, data);
        return right;

    }

    public void release(boolean flag) {
        // true selects the left page and false the right; every item that page holds is released.
        PaperbackAlbumPage target = flag ? mLeftPage : mRightPage;
        List<ImageEditData> memoryEditData = target.getMemoryEditData();
        for (ImageEditData data : memoryEditData) {
            data.release();
        }
    }

    public void release(boolean flag, int i) {
        PaperbackAlbumPage target = flag ? mLeftPage : mRightPage;
        List<ImageEditData> memoryEditData = target.getMemoryEditData();
        // Ignores an out-of-range index instead of throwing; for example, i = 2 on a page with two
        // items does nothing.
        if (i >= memoryEditData.size() || i < 0) {
            return;
        }
        ImageEditData editData = memoryEditData.get(i);
        if (editData != null) {
            editData.release();
        }
    }

    protected PaperbackAlbumDoublePageData(Parcel in) {
        this.mLeftPage = in.readParcelable(PaperbackAlbumPage.class.getClassLoader());
        this.mRightPage = in.readParcelable(PaperbackAlbumPage.class.getClassLoader());
        this.leftPageNum = in.readInt();
        this.rightPageNum = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.mLeftPage, flags);
        dest.writeParcelable(this.mRightPage, flags);
        dest.writeInt(this.leftPageNum);
        dest.writeInt(this.rightPageNum);
    }

    public static final Creator<PaperbackAlbumDoublePageData> CREATOR = new Creator<PaperbackAlbumDoublePageData>() {
        @Override
        public PaperbackAlbumDoublePageData createFromParcel(Parcel source) {
            return new PaperbackAlbumDoublePageData(source);
        }

        @Override
        public PaperbackAlbumDoublePageData[] newArray(int size) {
            return new PaperbackAlbumDoublePageData[size];
        }
    };
}
