/*
 * Models a two-page spread, each side a VoyagePage holding a layout type, its images and its text
 * slots. setPage builds both pages from one shared image list, giving the left page the images
 * from the start index and the right page the ones that follow, then returns where the next spread
 * should begin. The release methods free image memory for one side. Parceling writes and reads the
 * left page and then the right page, in that order.
 */
package com.evderen.mediaartron.data.entity;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面
 */
public class VoyageDoublePageData implements Parcelable {
    /**
     * Null until setPage, a setter or parcel reading assigns it. Both release methods dereference
     * the chosen page without a null check.
     */
    private VoyagePage mLeftPage;
    private VoyagePage mRightPage;

    public VoyagePage getLeftPage() {
        return mLeftPage;
    }

    public VoyagePage getRightPage() {
        return mRightPage;
    }

    public void setLeftPage(VoyagePage leftPage) {
        mLeftPage = leftPage;
    }

    public void setRightPage(VoyagePage rightPage) {
        mRightPage = rightPage;
    }

    /**
     * 设置页面
     *
     * @param leftType       左页排版
     * @param rightType      右页排版
     * @param imageEditDatas 图片列表
     * @param index          起始图片下标
     * @return 下一页的起始图片下标
     */
    public int setPage(ModuleType leftType, ModuleType rightType, List<ImageEditData> imageEditDatas, int index) {
        // Both pages are replaced with new objects, so any earlier frame and text lists are
        // dropped. For example, with 2 left slots, 3 right slots and index 4, the left page takes
        // images 4 and 5, the right takes 6 to 8, and 9 is returned.
        mLeftPage = new VoyagePage(leftType);
        mRightPage = new VoyagePage(rightType);
        index = mLeftPage.fillFrame(index, imageEditDatas);
        return mRightPage.fillFrame(index, imageEditDatas);
    }

    /**
     * 回收页图片资源
     */
    public void release(boolean isLeft) {
        // Requires the chosen page and its image list to be set. Every image on that side is
        // released.
        VoyagePage page = isLeft ? mLeftPage : mRightPage;
        for (ImageEditData editData : page.getMemoryEditData()) {
            editData.release();
        }
    }

    /**
     * 回收页图片资源
     */
    public void release(boolean isLeft, int which) {
        VoyagePage page = isLeft ? mLeftPage : mRightPage;

        List<ImageEditData> list = page.getMemoryEditData();
        // An index outside the list is ignored, and so is a null entry, so callers may pass any
        // slot number.
        if (which < list.size() && which >= 0) {
            ImageEditData data = list.get(which);
            if (data != null) {
                data.release();
            }
        }
    }

    /**
     * Reads in the same order as writeToParcel: left page, then right page.
     */
    protected VoyageDoublePageData(Parcel in) {
        mLeftPage = in.readParcelable(VoyagePage.class.getClassLoader());
        mRightPage = in.readParcelable(VoyagePage.class.getClassLoader());
    }

    public VoyageDoublePageData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(mLeftPage, flags);
        dest.writeParcelable(mRightPage, flags);
    }

    public static final Creator<VoyageDoublePageData> CREATOR = new Creator<VoyageDoublePageData>() {
        @Override
        public VoyageDoublePageData createFromParcel(Parcel in) {
            return new VoyageDoublePageData(in);
        }

        @Override
        public VoyageDoublePageData[] newArray(int size) {
            return new VoyageDoublePageData[size];
        }
    };

    /**
     * 页面
     */
    public static class VoyagePage implements Parcelable {
        private List<ImageEditData> mFrameData;
        /**
         * Defaults to ModuleType.Null, but the parcel constructor can set it to null when -1 was
         * written.
         */
        private ModuleType mType = ModuleType.Null;
        private List<TextEditBean> mTextData;

        protected VoyagePage(Parcel in) {
            mFrameData = in.createTypedArrayList(ImageEditData.CREATOR);
            int tmpMType = in.readInt();
            // A -1 marks a null type. Any other value is the enum ordinal and is used as an index
            // into values().
            mType = tmpMType == -1 ? null : ModuleType.values()[tmpMType];
            mTextData = in.createTypedArrayList(TextEditBean.CREATOR);
        }

        public VoyagePage(ModuleType type) {
            mType = type;
        }

        public void setImageEditData(List<ImageEditData> data) {
            mFrameData = data;
        }

        /**
         * 获取处理后的数据
         */
        public List<ImageEditData> getMemoryEditData() {
            return mFrameData;
        }

        public void setType(ModuleType type) {
            mType = type;
        }

        public ModuleType getType() {
            return mType;
        }

        public List<TextEditBean> getTextData() {
            return mTextData;
        }

        public void setTextData(List<TextEditBean> textData) {
            mTextData = textData;
        }

        /**
         * Clears and refills this page's image and text lists. It takes up to getPicCount images
         * starting at index. Each frame gets the layout's slot size, which is copied to its
         * in-memory image, and gets a MaterialEditBean with a 1-based slot number. Indices past
         * the end of data are skipped, but the returned index still advances by the full picture
         * count. For example, with index 5, 3 slots and 6 images, only image 5 is added, and 8 is
         * returned. mType must be non-null.
         */
        private int fillFrame(int index, List<ImageEditData> data) {
            if (mFrameData == null) {
                mFrameData = new ArrayList<>();
            }
            if (mFrameData.size() != 0) {
                mFrameData.clear();
            }
            int number = 0;
            for (int i = index; i < mType.getPicCount() + index; i++) {
                if (i < data.size()) {
                    ImageEditData editData = data.get(i);
                    FrameData frameData = editData.getFrameData();
                    ModuleType type = getType();
                    // number is still 0-based here, for the layout size lookup. The pre-increment
                    // below turns it into the 1-based slot number.
                    frameData.setWidth(type.getWidth(number));
                    frameData.setHeight(type.getHeight(number));
                    ImageData imageData = frameData.getMemoryImage();
                    imageData.setWidth(frameData.getWidth());
                    imageData.setHeight(frameData.getHeight());
                    mFrameData.add(editData);
                    editData.setMaterialEditBean(new MaterialEditBean(++number, mType.getTemplateNumber()));
                }
            }

            if (mTextData == null) {
                mTextData = new ArrayList<>();
            }
            if (mTextData.size() != 0) {
                mTextData.clear();
            }
            // Text slots are numbered from 1 to getTextCount and tagged with the layout's template
            // number. They are rebuilt even if earlier text existed.
            for (int j = 0; j < mType.getTextCount(); j++) {
                TextEditBean bean = new TextEditBean(mType.getTemplateNumber(), j + 1);
                mTextData.add(bean);
            }


            return index + mType.getPicCount();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order must match the parcel constructor: frame list, type ordinal or -1,
            // then text list.
            dest.writeTypedList(mFrameData);
            dest.writeInt(mType == null ? -1 : mType.ordinal());
            dest.writeTypedList(mTextData);
        }

        public static final Creator<VoyagePage> CREATOR = new Creator<VoyagePage>() {
            @Override
            public VoyagePage createFromParcel(Parcel in) {
                return new VoyagePage(in);
            }

            @Override
            public VoyagePage[] newArray(int size) {
                return new VoyagePage[size];
            }
        };

        /**
         * which must be a valid index into the frame list, or get throws. isTrim is stored as 1 or
         * 0 through setShowTip.
         */
        public void set(int which, Matrix matrix, Bitmap clip, float widthScale, boolean isTrim) {
            ImageEditData data = mFrameData.get(which);
            data.setMatrix(matrix)
                    .setClipBitmap(clip)
                    .setShowTip(isTrim ? 1 : 0)
                    .setScaleFactor(widthScale);
        }
    }
}
