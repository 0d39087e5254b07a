/*
 * Models one two-page spread: a left and a right BabyTimePage plus their page numbers. setPage
 * builds both pages from their module types and fills them in order from a shared image list, with
 * the right page starting where the left one ended. It returns the next unused index, which the
 * following spread uses as its start. release frees image memory held by one side, and both
 * classes are written to and rebuilt from a Parcel in a fixed field order.
 */
package com.evderen.mediaartron.data.entity;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 宝贝时光的翻页的每一页记录数据
 */
public class BabyTimeDoublePageData implements Parcelable {

    /**
     * left page number
     */
    private long leftPageNum;
    /**
     * right page number
     */
    private long rightPageNum;
    /**
     * 左页
     */
    private BabyTimePage mLeftPage;
    /**
     * 右页
     */
    private BabyTimePage mRightPage;

    public void setLeftPageNum(long leftPageNum) {
        this.leftPageNum = leftPageNum;
    }

    public void setRightPageNum(long rightPageNum) {
        this.rightPageNum = rightPageNum;
    }

    public long getLeftPageNum() {
        return leftPageNum;
    }

    public long getRightPageNum() {
        return rightPageNum;
    }

    public BabyTimePage getLeftPage() {
        return mLeftPage;
    }

    public BabyTimePage getRightPage() {
        return mRightPage;
    }

    public void setLeftPage(BabyTimePage leftPage) {
        mLeftPage = leftPage;
    }

    public void setRightPage(BabyTimePage rightPage) {
        mRightPage = rightPage;
    }

    /**
     * Replaces both pages with fresh ones, dropping earlier frame and text data, and leaves the
     * page numbers as they were. Example: with a left type of 2 pictures and a right type of 3,
     * starting at 0, the left takes images 0-1, the right takes 2-4, and 5 is returned.
     */
    public int setPage(BabyTimeModuleType leftType, BabyTimeModuleType rightType,
                       List<ImageEditData> images, int startIndex) {
        mLeftPage = new BabyTimePage(leftType);
        mRightPage = new BabyTimePage(rightType);
        int index;
        index = mLeftPage.fillFrame(startIndex, images);
        index = mRightPage.fillFrame(index, images);
        return index;
    }

    public int setPage(BabyTimeModuleType leftType, BabyTimeModuleType rightType,
                       List<ImageEditData> images, int startIndex, int leftPageNum, int rightPageNum) {
        this.leftPageNum = leftPageNum;
        this.rightPageNum = rightPageNum;
        mLeftPage = new BabyTimePage(leftType);
        mRightPage = new BabyTimePage(rightType);
        int index;
        index = mLeftPage.fillFrame(startIndex, images);
        index = mRightPage.fillFrame(index, images);
        return index;
    }

    /**
     * Calls release on every ImageEditData of the chosen side. That side must already hold a frame
     * list, which only fillFrame or setImageEditData creates.
     */
    public void release(boolean left) {
        List<ImageEditData> datas;
        if (left) {
            datas = mLeftPage.getMemoryEditData();
        } else {
            datas = mRightPage.getMemoryEditData();
        }
        for (ImageEditData data : datas) {
            data.release();
        }
    }

    /**
     * Releases only the entry at index on the chosen side. An index outside 0 to size-1 returns
     * without doing anything, and a null entry is skipped.
     */
    public void release(boolean left, int index) {
        List<ImageEditData> datas;
        if (left) {
            datas = mLeftPage.getMemoryEditData();
        } else {
            datas = mRightPage.getMemoryEditData();
        }
        if (index >= datas.size() || index < 0) {
            return;
        }
        ImageEditData data = datas.get(index);
        if (data != null) {
            data.release();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor: left page, right page, left number, right number.
        dest.writeParcelable(mLeftPage, flags);
        dest.writeParcelable(mRightPage, flags);
        dest.writeLong(leftPageNum);
        dest.writeLong(rightPageNum);
    }

    public BabyTimeDoublePageData() {
    }

    protected BabyTimeDoublePageData(Parcel in) {
        mLeftPage = in.readParcelable(BabyTimePage.class.getClassLoader());
        mRightPage = in.readParcelable(BabyTimePage.class.getClassLoader());
        leftPageNum = in.readLong();
        rightPageNum = in.readLong();
    }

    public static final Creator<BabyTimeDoublePageData> CREATOR = new Creator<BabyTimeDoublePageData>() {
        @Override
        public BabyTimeDoublePageData createFromParcel(Parcel source) {
            return new BabyTimeDoublePageData(source);
        }

        @Override
        public BabyTimeDoublePageData[] newArray(int size) {
            return new BabyTimeDoublePageData[size];
        }
    };


    /**
     * One side of the spread: a module type that fixes how many pictures and text items the page
     * has and their sizes, the image frames assigned to it, and the text items created for it.
     */
    public static class BabyTimePage implements Parcelable {

        /**
         * 当前模板类型
         */
        private BabyTimeModuleType mType = BabyTimeModuleType.Null;
        /**
         * 图片模板数据集合
         */
        private List<ImageEditData> mFrameData;
        /**
         * 文字信息
         */
        private List<TextEditBean> mTextData;

        /**
         * Field order is frames, type ordinal, text, matching writeToParcel; a stored -1 restores
         * a null type rather than the Null constant.
         */
        protected BabyTimePage(Parcel in) {
            mFrameData = in.createTypedArrayList(ImageEditData.CREATOR);
            int tmpType = in.readInt();
            this.mType = tmpType == -1 ? null : BabyTimeModuleType.values()[tmpType];
            mTextData = in.createTypedArrayList(TextEditBean.CREATOR);
        }

        public BabyTimePage(BabyTimeModuleType type) {
            mType = type;
        }

        /**
         * 设置图片模板数据
         */
        public void setImageEditData(List<ImageEditData> data) {
            mFrameData = data;
        }

        /**
         * 获取所有图片模板数据
         */
        public List<ImageEditData> getMemoryEditData() {
            return mFrameData;
        }

        /**
         * 设置当前模版
         */
        public void setType(BabyTimeModuleType type) {
            mType = type;
        }

        /**
         * 获取当前模版 枚举类型
         */
        public BabyTimeModuleType getType() {
            return mType;
        }

        /**
         * 获取页面标题信息
         */
        public List<TextEditBean> getTextData() {
            return mTextData;
        }

        /**
         * 设置页面标题信息
         */
        public void setTextData(List<TextEditBean> data) {
            mTextData = data;
        }

        /**
         * 赋值一页
         *
         * @return 返回当前页的结束角标 作为下一页的开始角标进行赋值
         */
        private int fillFrame(int startIndex, List<ImageEditData> fillDatas) {
            // Reuses the existing list but clears it, so calling fillFrame again replaces the
            // page's frames instead of appending to them.
            if (mFrameData == null) {
                mFrameData = new ArrayList<>();
            }
            if (mFrameData.size() != 0) {
                mFrameData.clear();
            }
            // Takes at most getPicCount() images starting at startIndex and stops early at the end
            // of fillDatas. picCount is the slot within the page; it sizes each frame and numbers
            // its material from 1.
            for (int position = startIndex, picCount = 0; position < mType.getPicCount() + startIndex
                    && position < fillDatas.size(); position++, picCount++) {
                ImageEditData imageEditData = fillDatas.get(position);
                FrameData frame = imageEditData.getFrameData();
                BabyTimeModuleType type = getType();
                // The shared ImageEditData is modified in place: its frame and memory image get
                // this slot's width and height, so the caller's list sees the new sizes.
                frame.setWidth(type.getWidth(picCount));
                frame.setHeight(type.getHeight(picCount));
                ImageData editData = frame.getMemoryImage();
                editData.setWidth(frame.getWidth());
                editData.setHeight(frame.getHeight());
                mFrameData.add(imageEditData);
                imageEditData.setMaterialEditBean(new MaterialEditBean(picCount + 1, mType.getTemplateNumber()));
            }
            if (mTextData == null) {
                mTextData = new ArrayList<>();
            }
            if (mTextData.size() != 0) {
                mTextData.clear();
            }
            for (int position = 0; position < mType.getTextCount(); position++) {
                TextEditBean editBean = new TextEditBean(mType.getTemplateNumber(), position + 1);
                mTextData.add(editBean);
            }
            // Advances by the full picture count even when fewer images were left. For example,
            // start 4, 3 pictures and 5 images fill only index 4 yet return 7.
            int endIndex = startIndex + mType.getPicCount();
            return endIndex;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeTypedList(this.mFrameData);
            // Writes -1 for a null type and otherwise the enum ordinal, so reordering the
            // BabyTimeModuleType constants changes how stored data is read back.
            dest.writeInt(this.mType == null ? -1 : this.mType.ordinal());
            dest.writeTypedList(this.mTextData);
        }


        public static final Creator<BabyTimePage> CREATOR = new Creator<BabyTimePage>() {
            @Override
            public BabyTimePage createFromParcel(Parcel source) {
                return new BabyTimePage(source);
            }

            @Override
            public BabyTimePage[] newArray(int size) {
                return new BabyTimePage[size];
            }
        };

        /**
         * Updates frame i of this page in one chained call; showTip becomes 1 when isPuzzle is
         * true and 0 otherwise. i must be a valid index into the filled frame list.
         */
        public void set(int i, Matrix matrix, Bitmap bitmap, float scale, boolean isPuzzle) {
            mFrameData.get(i).setMatrix(matrix).setClipBitmap(bitmap)
                    .setShowTip(isPuzzle ? 1 : 0).setScaleFactor(scale);
        }
    }
}
