/*
 * Models a two-page spread of a light set layout. Each side is a LightSetPage whose module type
 * decides how many pictures and text blocks it holds and what size each picture slot gets. setPage
 * builds both sides from a shared list of image edit data: it fills the left page first, hands the
 * next unused index to the right page, and returns the index where the following spread should
 * start. Both levels are Parcelable, and each writes and reads its fields in matching order.
 */
package com.evderen.mediaartron.data.entity;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class LightSetDoublePageData implements Parcelable {
    private LightSetPage mLeftPage;
    private LightSetPage mRightPage;
    /**
     * Only the six-argument setPage assigns the page numbers; otherwise they stay 0.
     */
    private int leftPageNum;
    private int rightPageNum;

    public LightSetDoublePageData() {
    }

    public int getLeftPageNum() {
        return leftPageNum;
    }

    public int getRightPageNum() {
        return rightPageNum;
    }

    public LightSetPage getLeftPage() {
        return mLeftPage;
    }

    public LightSetPage getRightPage() {
        return mRightPage;
    }

    public void setLeftPage(LightSetPage leftPage) {
        this.mLeftPage = leftPage;
    }

    public void setRightPage(LightSetPage rightPage) {
        this.mRightPage = rightPage;
    }

    /**
     * Example: with 2 pictures on the left type and 3 on the right, starting at 0, the left page
     * takes items 0 and 1, the right takes items 2 to 4, and 5 is returned. Both pages are
     * recreated, so any previous pages and their text beans are replaced.
     */
    public int setPage(LightSetModuleType leftType, LightSetModuleType rightType, List<ImageEditData> frameDatas, int startImageIndex) {
        mLeftPage = new LightSetPage(leftType);
        mRightPage = new LightSetPage(rightType);
        startImageIndex = mLeftPage.fillFrame(startImageIndex, frameDatas);
        startImageIndex = mRightPage.fillFrame(startImageIndex, frameDatas);
        return startImageIndex;
    }

    public int setPage(LightSetModuleType leftType, LightSetModuleType rightType, List<ImageEditData> frameDatas, int startImageIndex, int leftPageNum, int rightPageNum) {
        this.leftPageNum = leftPageNum;
        this.rightPageNum = rightPageNum;
        mLeftPage = new LightSetPage(leftType);
        mRightPage = new LightSetPage(rightType);
        startImageIndex = mLeftPage.fillFrame(startImageIndex, frameDatas);
        startImageIndex = mRightPage.fillFrame(startImageIndex, frameDatas);
        return startImageIndex;
    }

    /**
     * Releases every image on one side. That page must exist and hold a list, which is set by
     * fillFrame or setImageEditData.
     */
    public void release(boolean left) {
        List<ImageEditData> list = left ? mLeftPage.getMemoryEditData() : mRightPage.getMemoryEditData();
        for (ImageEditData data : list) {
            data.release();
        }
    }

    public void release(boolean left, int position) {
        List<ImageEditData> list = left ? mLeftPage.getMemoryEditData() : mRightPage.getMemoryEditData();
        // Out-of-range positions are ignored rather than thrown.
        if(position < list.size() && position >= 0 ){
            ImageEditData data = list.get(position);
            if(data != null){
                data.release();
            }
        }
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

    protected LightSetDoublePageData(Parcel in) {
        this.mLeftPage = in.readParcelable(LightSetPage.class.getClassLoader());
        this.mRightPage = in.readParcelable(LightSetPage.class.getClassLoader());
        this.leftPageNum = in.readInt();
        this.rightPageNum = in.readInt();
    }

    public static final Creator<LightSetDoublePageData> CREATOR = new Creator<LightSetDoublePageData>() {
        @Override
        public LightSetDoublePageData createFromParcel(Parcel source) {
            return new LightSetDoublePageData(source);
        }

        @Override
        public LightSetDoublePageData[] newArray(int size) {
            return new LightSetDoublePageData[size];
        }
    };

    /**
     * One side of the spread, holding its picture edit data, its text beans and the module type
     * that sizes them.
     */
    public static class LightSetPage implements Parcelable {
        private List<ImageEditData> mFrameData;
        private List<TextEditBean> mTextData;
        /**
         * Defaults to Null, but both constructors assign it, and the Parcel constructor sets Java
         * null when it reads -1.
         */
        private LightSetModuleType mType = LightSetModuleType.Null;

        public LightSetPage(LightSetModuleType type) {
            this.mType = type;
        }

        public void setImageEditData(List<ImageEditData> list) {
            this.mFrameData = list;
        }

        public List<ImageEditData> getMemoryEditData() {
            return mFrameData;
        }

        public void setType(LightSetModuleType type) {
            this.mType = type;
        }

        public LightSetModuleType getType() {
            return mType;
        }

        public List<TextEditBean> getTextData() {
            return mTextData;
        }

        public void setTextData(List<TextEditBean> textData) {
            mTextData = textData;
        }

        //返回当前index,下一页需要从当前index之后开始循环
        private int fillFrame(int startIndex, List<ImageEditData> frameDatas) {
            if (mFrameData == null) {
                mFrameData = new ArrayList<>();
            }
            int count = 0;
            // Clearing first makes a refill replace the previous contents instead of appending to
            // them.
            if (mFrameData.size() != 0) {
                mFrameData.clear();
            }
            for (int i = startIndex; i < mType.getPicCount() + startIndex; i++) {
                if (i >= frameDatas.size()) {
                    break;
                }
                ImageEditData editData = frameDatas.get(i);
                FrameData data = editData.getFrameData();
                LightSetModuleType type = getType();
                // count is the zero-based slot within this page, used to look up that slot's width
                // and height.
                data.setWidth(type.getWidth(count));
                data.setHeight(type.getHeight(count));
                ImageData imageData = data.getMemoryImage();
                imageData.setWidth(data.getWidth());
                imageData.setHeight(data.getHeight());
                mFrameData.add(editData);
                // Incremented before the bean is built, so bean numbering is one-based while the
                // size lookups above are zero-based.
                count++;
                MaterialEditBean materialEditBean = new MaterialEditBean(count, mType.getTemplateNumber());
                editData.setMaterialEditBean(materialEditBean);
            }
            if (mTextData == null) {
                mTextData = new ArrayList<>();
            }

            if (mTextData.size() != 0) {
                mTextData.clear();
            }

            // Text beans are rebuilt on every fill and numbered 1 to getTextCount() for this
            // template.
            for (int i = 0; i < mType.getTextCount(); i++) {
                TextEditBean textEditBean = new TextEditBean(mType.getTemplateNumber(),i+1);
                mTextData.add(textEditBean);
            }
            return startIndex + mType.getPicCount();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeTypedList(this.mFrameData);
            // The enum is stored by its ordinal, so the constant order of LightSetModuleType must
            // be the same on both ends; -1 stands for a null type.
            dest.writeInt(this.mType == null ? -1 : this.mType.ordinal());
            dest.writeTypedList(this.mTextData);
        }

        protected LightSetPage(Parcel in) {
            mFrameData = in.createTypedArrayList(ImageEditData.CREATOR);
            int tmpMType = in.readInt();
            mType = tmpMType == -1 ? null : LightSetModuleType.values()[tmpMType];

            mTextData = in.createTypedArrayList(TextEditBean.CREATOR);
        }

        public static final Creator<LightSetPage> CREATOR = new Creator<LightSetPage>() {
            @Override
            public LightSetPage createFromParcel(Parcel source) {
                return new LightSetPage(source);
            }

            @Override
            public LightSetPage[] newArray(int size) {
                return new LightSetPage[size];
            }
        };

        /**
         * index must be within the page's list, or List.get throws. The setters can be chained
         * because each returns the same ImageEditData.
         */
        public void set(int index, Matrix matrix, Bitmap bitmap, float mScaleFactor, boolean isFit) {
            mFrameData.get(index).setMatrix(matrix).setClipBitmap(bitmap).setShowTip(isFit ? 1 : 0).setScaleFactor(mScaleFactor);
        }

        /**
         * Same as the shorter overload, but also stores the landscape flag, the crop rectangle and
         * the rotation degree.
         */
        public void set(int index, Matrix matrix, Bitmap bitmap, float mScaleFactor, boolean isFit, boolean landscapeEdit, RectF rectF, float degree) {
            mFrameData.get(index).setMatrix(matrix).setClipBitmap(bitmap)
                    .setShowTip(isFit ? 1 : 0).setScaleFactor(mScaleFactor)
                    .setLandscapeEditOfLast(landscapeEdit).setOverlayRect(rectF).setDegree(degree);
        }
    }
}
