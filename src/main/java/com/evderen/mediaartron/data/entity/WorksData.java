/*
 * Holds one page of the account's works: a list of entries and a flag telling whether more pages
 * follow. It implements IsLoadMore so that paging code can read the page through isMore and
 * getList without knowing this type. Each entry is Parcelable, so a single work can be passed to
 * another screen whole.
 */
package com.evderen.mediaartron.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.evderen.mediaartron.ui.callback.IsLoadMore;

import java.util.List;

/**
 * One page of the account's finished works.
 */
public class WorksData implements IsLoadMore<WorksData.WorksListBean> {
    /**
     * Answered by isMore(); it defaults to false, so a missing flag reads as no further pages.
     */
    private boolean isMore;
    private List<WorksListBean> worksList;

    public List<WorksListBean> getWorksList() {
        return worksList;
    }

    @Override
    public boolean isMore() {
        return isMore;
    }

    /**
     * Returns the same list as getWorksList, so it is null when the data carried no list.
     */
    @Override
    public List<WorksListBean> getList() {
        return worksList;
    }

    /**
     * One finished work: its product type, SKU, size, shape and colour, price and thumbnail.
     */
    public static class WorksListBean implements Parcelable {
        private String id;
        private String name;
        private String typeCode;
        private String skuCode;
        private String size;
        private String shape;
        private String color;
        /**
         * price is the only field that is not a string, so it is parcelled with writeFloat and
         * readFloat.
         */
        private float price;
        private String thumbnailPath;
        private String createTime;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getTypeCode() {
            return typeCode;
        }

        public String getSkuCode() {
            return skuCode;
        }

        public String getSize() {
            return size;
        }

        public String getShape() {
            return shape;
        }

        public String getColor() {
            return color;
        }

        public float getPrice() {
            return price;
        }

        public String getThumbnailPath() {
            return thumbnailPath;
        }

        public String getCreateTime() {
            return createTime;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            dest.writeString(this.name);
            dest.writeString(this.typeCode);
            dest.writeString(this.skuCode);
            dest.writeString(this.size);
            dest.writeString(this.shape);
            dest.writeString(this.color);
            dest.writeFloat(this.price);
            dest.writeString(this.thumbnailPath);
            dest.writeString(this.createTime);
        }

        /**
         * Reads back in the same order as writeToParcel; a new field must go at the same position
         * in both, or later fields shift and, for example, price would be read from a string slot.
         */
        protected WorksListBean(Parcel in) {
            this.id = in.readString();
            this.name = in.readString();
            this.typeCode = in.readString();
            this.skuCode = in.readString();
            this.size = in.readString();
            this.shape = in.readString();
            this.color = in.readString();
            this.price = in.readFloat();
            this.thumbnailPath = in.readString();
            this.createTime = in.readString();
        }

        /**
         * Static CREATOR that Parcelable needs to rebuild entries, for example a list of entries
         * put into an Intent.
         */
        public static final Creator<WorksListBean> CREATOR = new Creator<WorksListBean>() {
            @Override
            public WorksListBean createFromParcel(Parcel source) {
                return new WorksListBean(source);
            }

            @Override
            public WorksListBean[] newArray(int size) {
                return new WorksListBean[size];
            }
        };
    }
}
