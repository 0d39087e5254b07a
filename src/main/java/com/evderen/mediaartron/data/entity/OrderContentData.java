/*
 * Holds one page of an order list: a flag telling whether more pages follow, and the orders on
 * this page, each carrying its works. Paging code reads the same two fields through IsLoadMore,
 * via isMore() and getList(). All three classes are Parcelable. Each one writes its fields in a
 * fixed order, and its Parcel constructor reads them back in that same order, so changing one side
 * without the other shifts every later field. Nested lists go through writeList and readList, so
 * each element is rebuilt by its own CREATOR.
 */
package com.evderen.mediaartron.data.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.evderen.mediaartron.ui.callback.IsLoadMore;

import java.util.ArrayList;
import java.util.List;

public class OrderContentData implements Parcelable, IsLoadMore<OrderContentData.OrderListBean> {

    /**
     * Backs both isIsMore() and the IsLoadMore isMore(), so the two getters always agree.
     */
    private boolean isMore;
    private List<OrderListBean> orderList;

    public boolean isIsMore() {
        return isMore;
    }

    public void setIsMore(boolean isMore) {
        this.isMore = isMore;
    }

    public List<OrderListBean> getOrderList() {
        return orderList;
    }

    public void setOrderList(List<OrderListBean> orderList) {
        this.orderList = orderList;
    }

    /**
     * isMore() and getList() return the same fields as isIsMore() and getOrderList(), and the list
     * reference is handed out directly, so changes through either pair are seen by the other.
     */
    @Override
    public boolean isMore() {
        return isMore;
    }

    @Override
    public List<OrderListBean> getList() {
        return orderList;
    }

    public static final Creator<OrderContentData> CREATOR = new Creator<OrderContentData>() {
        @Override
        public OrderContentData createFromParcel(Parcel in) {
            return new OrderContentData(in);
        }

        @Override
        public OrderContentData[] newArray(int size) {
            return new OrderContentData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean is stored as one byte, 1 for true and 0 for false, and the reader treats any
        // non-zero byte as true.
        dest.writeByte(this.isMore ? (byte) 1 : (byte) 0);
        // writeList writes the size and then each order by value, so each OrderListBean is
        // parceled with its class and its own writeToParcel.
        dest.writeList(this.orderList);
    }

    public OrderContentData() {
    }

    protected OrderContentData(Parcel in) {
        this.isMore = in.readByte() != 0;
        // readList appends into the list it is given, so a fresh ArrayList is made first, and
        // orderList is never null after reading.
        this.orderList = new ArrayList<OrderListBean>();
        in.readList(this.orderList, OrderListBean.class.getClassLoader());
    }

    /**
     * One order: consignee details, price and quantity totals, status fields, codes, and the works
     * it contains.
     */
    public static class OrderListBean implements Parcelable {

        private String consigneeDetailAddress;
        private String orderId;
        private float totalPrice;
        /**
         * Kept as Object, so it is parceled with writeValue and readValue, which record its
         * runtime type. The value must be a type Parcel.writeValue supports, or writing throws a
         * RuntimeException.
         */
        private Object couponDiscountAmount;
        private String consigneeMobileCode;
        private String consigneeName;
        private int totalQuantity;
        private String statusName;
        private String orderCode;
        private String couponCode;
        private String passportId;
        private String createDate;
        private int status;
        /**
         * Parceled the same way as orderList above, with each WorksListBean written with its class
         * and rebuilt by its CREATOR.
         */
        private List<WorksListBean> worksList;

        public String getConsigneeDetailAddress() {
            return consigneeDetailAddress;
        }

        public void setConsigneeDetailAddress(String consigneeDetailAddress) {
            this.consigneeDetailAddress = consigneeDetailAddress;
        }

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public float getTotalPrice() {
            return totalPrice;
        }

        public void setTotalPrice(float totalPrice) {
            this.totalPrice = totalPrice;
        }

        public Object getCouponDiscountAmount() {
            return couponDiscountAmount;
        }

        public void setCouponDiscountAmount(Object couponDiscountAmount) {
            this.couponDiscountAmount = couponDiscountAmount;
        }

        public String getConsigneeMobileCode() {
            return consigneeMobileCode;
        }

        public void setConsigneeMobileCode(String consigneeMobileCode) {
            this.consigneeMobileCode = consigneeMobileCode;
        }

        public String getConsigneeName() {
            return consigneeName;
        }

        public void setConsigneeName(String consigneeName) {
            this.consigneeName = consigneeName;
        }

        public int getTotalQuantity() {
            return totalQuantity;
        }

        public void setTotalQuantity(int totalQuantity) {
            this.totalQuantity = totalQuantity;
        }

        public String getStatusName() {
            return statusName;
        }

        public void setStatusName(String statusName) {
            this.statusName = statusName;
        }

        public String getOrderCode() {
            return orderCode;
        }

        public void setOrderCode(String orderCode) {
            this.orderCode = orderCode;
        }

        public String getCouponCode() {
            return couponCode;
        }

        public void setCouponCode(String couponCode) {
            this.couponCode = couponCode;
        }

        public String getPassportId() {
            return passportId;
        }

        public void setPassportId(String passportId) {
            this.passportId = passportId;
        }

        public String getCreateDate() {
            return createDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public List<WorksListBean> getWorksList() {
            return worksList;
        }

        public void setWorksList(List<WorksListBean> worksList) {
            this.worksList = worksList;
        }

        public static final Creator<OrderListBean> CREATOR = new Creator<OrderListBean>() {
            @Override
            public OrderListBean createFromParcel(Parcel in) {
                return new OrderListBean(in);
            }

            @Override
            public OrderListBean[] newArray(int size) {
                return new OrderListBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The field order here is the parceled format: the Parcel constructor below must read
            // the same 14 fields, in the same order and with matching types.
            dest.writeString(this.consigneeDetailAddress);
            dest.writeString(this.orderId);
            dest.writeFloat(this.totalPrice);
            dest.writeValue(this.couponDiscountAmount);
            dest.writeString(this.consigneeMobileCode);
            dest.writeString(this.consigneeName);
            dest.writeInt(this.totalQuantity);
            dest.writeString(this.statusName);
            dest.writeString(this.orderCode);
            dest.writeString(this.couponCode);
            dest.writeString(this.passportId);
            dest.writeString(this.createDate);
            dest.writeInt(this.status);
            dest.writeList(this.worksList);
        }

        public OrderListBean() {
        }

        protected OrderListBean(Parcel in) {
            this.consigneeDetailAddress = in.readString();
            this.orderId = in.readString();
            this.totalPrice = in.readFloat();
            // This class's loader resolves whatever type writeValue recorded for the coupon
            // amount.
            this.couponDiscountAmount = in.readValue(OrderListBean.class.getClassLoader());
            this.consigneeMobileCode = in.readString();
            this.consigneeName = in.readString();
            this.totalQuantity = in.readInt();
            this.statusName = in.readString();
            this.orderCode = in.readString();
            this.couponCode = in.readString();
            this.passportId = in.readString();
            this.createDate = in.readString();
            this.status = in.readInt();
            // As with orderList, a new list is created for readList to fill, so worksList is never
            // null after reading.
            this.worksList = new ArrayList<WorksListBean>();
            in.readList(this.worksList, WorksListBean.class.getClassLoader());
        }

        /**
         * One work within an order: type code, color, quantity, id, name, size, price, shape and
         * thumbnail path.
         */
        public static class WorksListBean implements Parcelable {

            private String worksTypeCode;
            private String worksColor;
            private int worksQuantity;
            private String worksId;
            private String worksName;
            private String worksSize;
            private float worksPrice;
            private String worksShape;
            private String thumbnailPath;

            public String getWorksTypeCode() {
                return worksTypeCode;
            }

            public void setWorksTypeCode(String worksTypeCode) {
                this.worksTypeCode = worksTypeCode;
            }

            public String getWorksColor() {
                return worksColor;
            }

            public void setWorksColor(String worksColor) {
                this.worksColor = worksColor;
            }

            public int getWorksQuantity() {
                return worksQuantity;
            }

            public void setWorksQuantity(int worksQuantity) {
                this.worksQuantity = worksQuantity;
            }

            public String getWorksId() {
                return worksId;
            }

            public void setWorksId(String worksId) {
                this.worksId = worksId;
            }

            public String getWorksName() {
                return worksName;
            }

            public void setWorksName(String worksName) {
                this.worksName = worksName;
            }

            public String getWorksSize() {
                return worksSize;
            }

            public void setWorksSize(String worksSize) {
                this.worksSize = worksSize;
            }

            public float getWorksPrice() {
                return worksPrice;
            }

            public void setWorksPrice(float worksPrice) {
                this.worksPrice = worksPrice;
            }

            /**
             * Returns a display value rather than the raw field. The fixed label checked first
             * maps to an empty string even when a color is set. An empty or null shape falls back
             * to the color when a color is present. For example, shape null with color "white"
             * gives "white", shape "" with color null gives "", and shape null with color "" gives
             * null.
             */
            public String getWorksShape() {
                if ("外观尺寸".equals(worksShape)) {
                    return "";
                }
                if (TextUtils.isEmpty(worksShape) && !TextUtils.isEmpty(worksColor)) {
                    return worksColor;
                }
                return worksShape;
            }

            public void setWorksShape(String worksShape) {
                this.worksShape = worksShape;
            }

            public String getThumbnailPath() {
                return thumbnailPath;
            }

            public void setThumbnailPath(String thumbnailPath) {
                this.thumbnailPath = thumbnailPath;
            }

            public static final Creator<WorksListBean> CREATOR = new Creator<WorksListBean>() {
                @Override
                public WorksListBean createFromParcel(Parcel in) {
                    return new WorksListBean(in);
                }

                @Override
                public WorksListBean[] newArray(int size) {
                    return new WorksListBean[size];
                }
            };

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.worksTypeCode);
                dest.writeString(this.worksColor);
                dest.writeInt(this.worksQuantity);
                dest.writeString(this.worksId);
                dest.writeString(this.worksName);
                dest.writeString(this.worksSize);
                dest.writeFloat(this.worksPrice);
                dest.writeString(this.worksShape);
                dest.writeString(this.thumbnailPath);
            }

            public WorksListBean() {
            }

            /**
             * Mirrors writeToParcel field for field, and a String written as null reads back as
             * null.
             */
            protected WorksListBean(Parcel in) {
                this.worksTypeCode = in.readString();
                this.worksColor = in.readString();
                this.worksQuantity = in.readInt();
                this.worksId = in.readString();
                this.worksName = in.readString();
                this.worksSize = in.readString();
                this.worksPrice = in.readFloat();
                this.worksShape = in.readString();
                this.thumbnailPath = in.readString();
            }
        }
    }
}
