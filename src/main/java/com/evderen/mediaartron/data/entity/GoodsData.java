/*
 * Carries an order's shipment as a three-level tree, GoodsData holding TraceBean entries that each
 * hold InfoBean steps, and lets the whole tree cross Android components as one Parcel. Each level
 * writes its own fields first and then its child list with writeTypedList, and reads them back in
 * the same order with createTypedArrayList and the child's CREATOR, so one writeToParcel call at
 * the top serializes everything below it. None of the three classes has a public constructor or
 * setters; in this code an instance is only built from a Parcel.
 */
package com.evderen.mediaartron.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * The delivery of an order: the order code, the waybill code, the carrier and its trace records,
 * newest first.
 */
public class GoodsData implements Parcelable {
    private String orderCode;
    private String code;
    private String companyName;
    private List<TraceBean> trace;

    public String getOrderCode() {
        return orderCode;
    }

    public String getCode() {
        return code;
    }

    public String getCompanyName() {
        return companyName;
    }

    public List<TraceBean> getTrace() {
        return trace;
    }

    /**
     * One group of delivery steps; it holds nothing but its InfoBean list and parcels that list as
     * a typed list.
     */
    public static class TraceBean implements Parcelable {
        private List<InfoBean> info;

        public List<InfoBean> getInfo() {
            return info;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * writeTypedList writes the list length, or a null marker, before the elements, so
         * createTypedArrayList can size the list and gives back null for a null list.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeTypedList(this.info);
        }

        /**
         * Needs InfoBean.CREATOR because typed-list elements are written without their class name,
         * so the reader must be told which type to build.
         */
        protected TraceBean(Parcel in) {
            this.info = in.createTypedArrayList(InfoBean.CREATOR);
        }

        public static final Creator<TraceBean> CREATOR = new Creator<TraceBean>() {
            @Override
            public TraceBean createFromParcel(Parcel source) {
                return new TraceBean(source);
            }

            @Override
            public TraceBean[] newArray(int size) {
                return new TraceBean[size];
            }
        };

        /**
         * One step of the delivery: what happened and when.
         */
        public static class InfoBean implements Parcelable {
            private String remark;
            private String accept_time;

            public String getRemark() {
                return remark;
            }

            public String getAccept_time() {
                return accept_time;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * The order here, remark and then accept_time, must match InfoBean(Parcel); swapping
             * one side swaps the two strings.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.remark);
                dest.writeString(this.accept_time);
            }

            protected InfoBean(Parcel in) {
                this.remark = in.readString();
                this.accept_time = in.readString();
            }

            public static final Creator<InfoBean> CREATOR = new Creator<InfoBean>() {
                @Override
                public InfoBean createFromParcel(Parcel source) {
                    return new InfoBean(source);
                }

                @Override
                public InfoBean[] newArray(int size) {
                    return new InfoBean[size];
                }
            };
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The three strings go first and the nested trace list last, so the reader meets them in that
     * same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.orderCode);
        dest.writeString(this.code);
        dest.writeString(this.companyName);
        dest.writeTypedList(this.trace);
    }

    /**
     * Rebuilds each TraceBean through TraceBean.CREATOR, which in turn rebuilds its InfoBean list,
     * so the whole tree comes back from this one call.
     */
    protected GoodsData(Parcel in) {
        this.orderCode = in.readString();
        this.code = in.readString();
        this.companyName = in.readString();
        this.trace = in.createTypedArrayList(TraceBean.CREATOR);
    }

    public static final Creator<GoodsData> CREATOR = new Creator<GoodsData>() {
        @Override
        public GoodsData createFromParcel(Parcel source) {
            return new GoodsData(source);
        }

        @Override
        public GoodsData[] newArray(int size) {
            return new GoodsData[size];
        }
    };
}
