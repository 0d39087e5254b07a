/*
 * Holds a two-page spread in which each page is a SeniorPage built from a SeniorModuleType
 * template. setPage creates both pages and fills the left one first from a shared material list.
 * The index it returns is passed to the right page, so consecutive materials flow across the
 * spread. Each page resizes the frames of the materials it takes to its template's slot sizes and
 * builds fresh text entries. Both classes write their fields to a Parcel in a fixed order, and
 * their Parcel constructors read them back in that same order.
 */
package com.evderen.mediaartron.data.entity;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class SeniorDoublePageData implements Parcelable {

    private SeniorPage mLeftPage;
    private SeniorPage mRightPage;

    public SeniorPage getLeftPage() {
        return mLeftPage;
    }

    public SeniorPage getRightPage() {
        return mRightPage;
    }


    public void setLeftPage(SeniorPage mLeftPage) {
        this.mLeftPage = mLeftPage;
    }

    public void setRightPage(SeniorPage mRightPage) {
        this.mRightPage = mRightPage;
    }

    /**
     * 设置两页数据
     * @param leftType 左页模板
     * @param rightType 右页模板
     * @param list 素材集合
     * @param index 首张素材所在位置
     * @return 右页齐页后下一张素材所在位置
     */
    public int setPage(SeniorModuleType leftType, SeniorModuleType rightType, List<ImageEditData> list, int index) {
        // Replaces both pages, dropping any earlier ones. Example: left SeniorThree (2 pictures),
        // right SeniorOne (1 picture), index 0: the left page takes materials 0 and 1 and returns
        // 2, the right page takes material 2, and the method returns 3.
        mLeftPage = new SeniorPage(leftType);
        mRightPage = new SeniorPage(rightType);
        index = mLeftPage.fillFrame(index, list);
        return mRightPage.fillFrame(index, list);
    }

    public void release(boolean isLeft) {
        SeniorPage page = isLeft ? mLeftPage : mRightPage;
        // Expects the chosen page and its frame list to exist, as they do after setPage; it
        // releases every material on that page.
        for (ImageEditData data : page.getMemoryEditData()) {
            data.release();
        }
    }

    /**
     * Only positions 0 through size - 1 are released. Any other value does nothing,
     * and a null entry is skipped.
     */
    public void release(boolean isLeft, int currentItem) {
        SeniorPage page = isLeft ? mLeftPage : mRightPage;
        List<ImageEditData> editData = page.getMemoryEditData();
        if (currentItem < editData.size() && currentItem >= 0) {
            ImageEditData data = editData.get(currentItem);
            if (data != null) {
                data.release();
            }
        }
    }

    public SeniorDoublePageData() {
    }

    /**
     * One page of the spread: a template type, the materials placed in its picture slots and one
     * text entry per text box.
     */
    public static class SeniorPage implements Parcelable {

        private List<ImageEditData> mFrameData;
        /**
         * Starts as Null, and the public constructor replaces it with the given template.
         */
        private SeniorModuleType mType = SeniorModuleType.Null;
        private List<TextEditBean> mTextData;

        public void setImageEditData(List<ImageEditData> data) {
            this.mFrameData = data;
        }

        public List<ImageEditData> getMemoryEditData() {
            return mFrameData;
        }

        public void setType(SeniorModuleType mType) {
            this.mType = mType;
        }

        public SeniorModuleType getType() {
            return mType;
        }

        public List<TextEditBean> getTextData() {
            return mTextData;
        }

        public void setTextData(List<TextEditBean> mTextData) {
            this.mTextData = mTextData;
        }

        /**
         * 填充当前页面相框数据及文本橱框数据
         * @param index 起始位置
         * @param frameData 素材数据集
         * @return 本页齐页时下一张素材的位置
         */
        private int fillFrame(int index, List<ImageEditData> frameData) {

            // The list is reused and emptied, so calling fillFrame again replaces the page's
            // materials instead of appending to them.
            if (mFrameData == null) {
                mFrameData = new ArrayList<>();
            }

            if (mFrameData.size() != 0) {
                mFrameData.clear();
            }

            int count = 0;
            // Stops at the template's picture count or at the end of the source list, whichever
            // comes first; count is the 0-based slot position used to look up slot sizes.
            for (int i = index; i < index + mType.getPicCount() && i < frameData.size(); i++) {
                ImageEditData imageEditData = frameData.get(i);
                FrameData frameData1 = imageEditData.getFrameData();
                SeniorModuleType dataType = getType();
                // The frame and its memory image both take the slot's size, so a material changes
                // size when it moves to a different slot or template.
                frameData1.setWidth(dataType.getWidth(count));
                frameData1.setHeight(dataType.getHeight(count));
                ImageData memoryImage = frameData1.getMemoryImage();
                memoryImage.setWidth(frameData1.getWidth());
                memoryImage.setHeight(frameData1.getHeight());
                mFrameData.add(imageEditData);
                // The pre-increment numbers materials from 1, so the first slot's material gets 1
                // together with the template number.
                imageEditData.setMaterialEditBean(new MaterialEditBean(++count, mType.getTemplateNumber()));
            }

            if (mTextData == null) {
                mTextData = new ArrayList<>();
            }

            if (mTextData.size() != 0) {
                mTextData.clear();
            }

            // Text entries are numbered 1 through textCount, e.g. one entry numbered 1 for
            // SeniorOne and none for SeniorFour.
            for (int i = 0; i < mType.getTextCount(); i++) {
                TextEditBean textEditBean = new TextEditBean(mType.getTemplateNumber(), i + 1);
                mTextData.add(textEditBean);
            }
            // Advances by the template's full picture count even when the list ran out. Example:
            // index 5, picCount 2, list size 6 adds one material and still returns 7.
            return index + mType.getPicCount();
        }

        public SeniorPage(SeniorModuleType mType) {
            this.mType = mType;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeTypedList(this.mFrameData);
            // Writes the enum ordinal, or -1 for a null type; the Parcel constructor maps -1 back
            // to null and any other value through values().
            dest.writeInt(this.mType == null ? -1 : this.mType.ordinal());
            dest.writeTypedList(this.mTextData);
        }

        private SeniorPage(Parcel in) {
            this.mFrameData = in.createTypedArrayList(ImageEditData.CREATOR);
            int tmpMType = in.readInt();
            this.mType = tmpMType == -1 ? null : SeniorModuleType.values()[tmpMType];
            this.mTextData = in.createTypedArrayList(TextEditBean.CREATOR);
        }

        public static final Creator<SeniorPage> CREATOR = new Creator<SeniorPage>() {
            @Override
            public SeniorPage createFromParcel(Parcel source) {
                return new SeniorPage(source);
            }

            @Override
            public SeniorPage[] newArray(int size) {
                return new SeniorPage[size];
            }
        };

        /**
         * index must be a valid position in this page's frame list; b is stored as showTip 1 when
         * true and 0 when false.
         */
        public void set(int index, Matrix matrix, Bitmap clipBitmap, float scaleFactor, boolean b, boolean isLandscapeOfLast, RectF overlayRect, float degree) {
            ImageEditData imageEditData = mFrameData.get(index);
            imageEditData.setMatrix(matrix).setClipBitmap(clipBitmap)
                    .setShowTip(b ? 1 : 0).setScaleFactor(scaleFactor).setLandscapeEditOfLast(isLandscapeOfLast)
                    .setOverlayRect(overlayRect).setDegree(degree);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The left page is written before the right, and the Parcel constructor reads them in that
        // order.
        dest.writeParcelable(this.mLeftPage, flags);
        dest.writeParcelable(this.mRightPage, flags);
    }

    protected SeniorDoublePageData(Parcel in) {
        this.mLeftPage = in.readParcelable(SeniorPage.class.getClassLoader());
        this.mRightPage = in.readParcelable(SeniorPage.class.getClassLoader());
    }

    public static final Creator<SeniorDoublePageData> CREATOR = new Creator<SeniorDoublePageData>() {
        @Override
        public SeniorDoublePageData createFromParcel(Parcel source) {
            return new SeniorDoublePageData(source);
        }

        @Override
        public SeniorDoublePageData[] newArray(int size) {
            return new SeniorDoublePageData[size];
        }
    };
}
