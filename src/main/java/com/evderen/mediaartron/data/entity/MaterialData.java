/*
 * Holds one loaded page of materials with a has-more flag and a used-space string, and through
 * IsLoadMore turns that page into date groups. getList runs filterDate, which walks materialList
 * in order and appends items to MaterialWithDate groups, starting a new group whenever an item's
 * day is earlier than the one before it. When a group list was handed in with setFragmentData
 * first, grouping continues from its last group and items are added to that same list, so a caller
 * can chain pages; without it a fresh list is built on each call.
 */
package com.evderen.mediaartron.data.entity;

import com.evderen.mediaartron.ui.callback.IsLoadMore;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MaterialData implements IsLoadMore<MaterialWithDate> {


    /**
     * 是否有更多 true： 表示下面还有较多数据 false: 没有更多数据
     * 是否更多
     */
    private boolean isMore;

    /**
     * 已使用空间大小
     * usedSpaceSize
     */
    private String usedSpaceSize;


    /**
     * 列表数据
     */
    private List<MaterialListBean> materialList;
    /**
     * Groups accumulated from earlier pages; filterDate adds to this list and to its last group's
     * item list in place rather than copying them.
     */
    private  List<MaterialWithDate> mFragmentData;

    public boolean isIsMore() {
        return isMore;
    }

    public void setIsMore(boolean isMore) {
        this.isMore = isMore;
    }

    public String getUsedSpaceSize() {
        return usedSpaceSize;
    }

    public void setUsedSpaceSize(String usedSpaceSize) {
        this.usedSpaceSize = usedSpaceSize;
    }

    public List<MaterialListBean> getMaterialList() {
        return materialList;
    }

    public void setMaterialList(List<MaterialListBean> materialList) {
        this.materialList = materialList;
    }

    /**
     * Same field as isIsMore, exposed for IsLoadMore.
     */
    @Override
    public boolean isMore() {
        return this.isMore;
    }

    @Override
    public List<MaterialWithDate> getList() {
        // Recomputed on each call: with mFragmentData set, a second call appends the same page
        // again, and a null materialList throws NullPointerException in the loop.
        return filterDate(materialList);
    }

    public void setFragmentData(List<MaterialWithDate> fragmentData) {
        mFragmentData = fragmentData;
    }


    private List<MaterialWithDate> filterDate(List<MaterialListBean> materialListEntity) {
        // Picks the starting group: a new empty one with no date when nothing was handed in,
        // otherwise the last existing group, whose stored date seeds the comparison; an
        // unparseable stored date leaves tempDate null, so the first item's date is used instead.
        List<MaterialWithDate> fragmentData = mFragmentData;
        List<MaterialData.MaterialListBean> beans;
        MaterialWithDate materialData;
        // Day precision only; parse reads the leading date part of the string, so items from the
        // same day compare equal and stay together.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date tempDate = null;
        if (fragmentData == null) {
            fragmentData = new ArrayList<>();
            materialData = new MaterialWithDate();
            beans = new ArrayList<>();
            materialData.setContentData(beans);
            fragmentData.add(materialData);
        } else {
            materialData = fragmentData.get(fragmentData.size() - 1);
            beans = materialData.getContentData();
            try {
                tempDate = materialData.getUploadDate() == null ? null : format.parse(materialData.getUploadDate());
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }


        Date date;
        for (MaterialData.MaterialListBean bean : materialListEntity) {
            try {
                // A missing or unparseable date falls back to the previous item's date, so such an
                // item always joins the current group.
                date = bean.getUploadDate() == null ? tempDate : format.parse(bean.getUploadDate());
            } catch (ParseException e) {
                date = tempDate;
            }
            if (tempDate == null) {
                tempDate = date;
            }
            // an older date starts a new group
            if (tempDate != null && tempDate.after(date)) {
                // Only a strictly earlier day splits; an equal or later day stays in the current
                // group, so the input is expected newest first. For days 5, 5, 3, 4 the groups are
                // [5, 5] and [3, 4].
                beans = new ArrayList<>();
                materialData = new MaterialWithDate();
                materialData.setContentData(beans);
                fragmentData.add(materialData);
            }
            beans.add(bean);
            // The group takes the raw string of its most recent item, so a null date on that item
            // clears the group's date.
            materialData.setUploadDate(bean.getUploadDate());
            tempDate = date;
        }
        return fragmentData;
    }

    @Override
    public String toString() {
        return "MaterialData{" +
                "isMore=" + isMore +
                ", usedSpaceSize='" + usedSpaceSize + '\'' +
                ", materialList=" + materialList +
                ", mFragmentData=" + mFragmentData +
                '}';
    }

    public static class MaterialListBean {

        /**
         * 大缩略图链接
         * bigThumbnailImagePath
         */
        private String bigThumbnailImagePath;

        /**
         * 原图链接
         * originalImagePath
         */
        private String originalImagePath;

        /**
         * 小缩略图链接
         * smallThumbnailImagePath
         */
        private String smallThumbnailImagePath;

        /**
         * 素材id
         * id
         */
        private String id;

        private boolean isChecked;

        /**
         * 图片宽度
         * originalImageWidth
         */
        private int originalImageWidth;

        /**
         * 图片时间
         * uploadDate
         */
        private String uploadDate;

        /**
         * 图片比例
         * scale
         */
        private double scale;

        /**
         * 图片高度
         * originalImageHeight
         */
        private int originalImageHeight;

        public boolean isChecked() {
            return isChecked;
        }

        public void setChecked(boolean checked) {
            isChecked = checked;
        }

        public int getOriginalImageWidth() {
            return originalImageWidth;
        }

        public void setOriginalImageWidth(int originalImageWidth) {
            this.originalImageWidth = originalImageWidth;
        }

        public String getUploadDate() {
            return uploadDate;
        }

        public void setUploadDate(String uploadDate) {
            this.uploadDate = uploadDate;
        }

        public double getScale() {
            return scale;
        }

        public void setScale(double scale) {
            this.scale = scale;
        }

        public int getOriginalImageHeight() {
            return originalImageHeight;
        }

        public void setOriginalImageHeight(int originalImageHeight) {
            this.originalImageHeight = originalImageHeight;
        }

        public String getOriginalImagePath() {
            return originalImagePath;
        }

        public void setOriginalImagePath(String originalImagePath) {
            this.originalImagePath = originalImagePath;
        }

        public String getSmallThumbnailImagePath() {
            return smallThumbnailImagePath;
        }

        public void setSmallThumbnailImagePath(String smallThumbnailImagePath) {
            this.smallThumbnailImagePath = smallThumbnailImagePath;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getBigThumbnailImagePath() {
            return bigThumbnailImagePath;
        }

        public void setBigThumbnailImagePath(String bigThumbnailImagePath) {
            this.bigThumbnailImagePath = bigThumbnailImagePath;
        }

        /**
         * Lists only the flag, size, date and scale fields; id and the image paths are left out.
         */
        @Override
        public String toString() {
            return "MaterialListBean{" +
                    "isChecked=" + isChecked +
                    ", originalImageWidth=" + originalImageWidth +
                    ", uploadDate='" + uploadDate + '\'' +
                    ", scale=" + scale +
                    ", originalImageHeight=" + originalImageHeight +
                    '}';
        }
    }


}
