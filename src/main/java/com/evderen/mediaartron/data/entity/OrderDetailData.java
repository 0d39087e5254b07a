/*
 * Holds one order's details (consignee contact, amounts, coupon and card discounts, status, a
 * payment record, an invoice and a list of ordered works) as a mutable bean with a get/set pair
 * per field. It is also a Parcelable, so the whole tree can pass between Android components. Each
 * nested bean parcels its own flat fields in a fixed order. The outer writeToParcel embeds payment
 * and invoice with writeParcelable and the works as a typed list, so unparceling rebuilds the same
 * nested structure through each class's CREATOR. The only accessor with logic is
 * WorksListBean.getWorksShape, which substitutes a display value for the stored shape.
 */
package com.evderen.mediaartron.data.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.List;

/**
 * Applies to the outer class and, by nesting, to all three bean classes inside it.
 */
@SuppressWarnings("ALL")
public class OrderDetailData implements Parcelable {

    /**
     * Fields are plain values with no validation: amounts are float, and status is a raw int whose
     * codes are not interpreted anywhere in this class.
     */
    private String consigneeDetailAddress;
    private String orderId;
    private float totalPrice;
    private float couponDiscountAmount;
    private String consigneeMobileCode;
    private String consigneeName;
    private int totalQuantity;
    private String orderCode;
    /**
     * Either nested bean may be null; writeParcelable and readParcelable carry a null through the
     * round trip as null.
     */
    private PaymentBean payment;
    private String couponCode;
    private String passportId;
    private String createDate;
    private int status;
    private float cardDiscountAmount;
    private InvoiceBean invoice;
    /**
     * writeTypedList stores a null list as a -1 length and createTypedArrayList reads that back as
     * null, so null and empty stay distinct after parceling.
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

    public float getCouponDiscountAmount() {
        return couponDiscountAmount;
    }

    public void setCouponDiscountAmount(float couponDiscountAmount) {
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

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public PaymentBean getPayment() {
        return payment;
    }

    public void setPayment(PaymentBean payment) {
        this.payment = payment;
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

    /**
     * Returns the live list reference, so changes a caller makes show up in this order and in its
     * next parcel.
     */
    public List<WorksListBean> getWorksList() {
        return worksList;
    }

    public void setWorksList(List<WorksListBean> worksList) {
        this.worksList = worksList;
    }

    public float getCardDiscountAmount() {
        return cardDiscountAmount;
    }

    public void setCardDiscountAmount(float cardDiscountAmount) {
        this.cardDiscountAmount = cardDiscountAmount;
    }

    public InvoiceBean getInvoice() {
        return invoice;
    }

    public void setInvoice(InvoiceBean invoice) {
        this.invoice = invoice;
    }

    /**
     * The payment fields are written and read in one fixed sequence, so a new field must be
     * inserted at the same position in writeToParcel and in the Parcel constructor.
     */
    public static class PaymentBean implements Parcelable {

        private String id;
        private String orderId;
        private String type;
        private String remark;
        private String payTime;
        private String payFinishDate;
        private int status;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public Object getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public Object getPayTime() {
            return payTime;
        }

        public void setPayTime(String payTime) {
            this.payTime = payTime;
        }

        public Object getPayFinishDate() {
            return payFinishDate;
        }

        public void setPayFinishDate(String payFinishDate) {
            this.payFinishDate = payFinishDate;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        /**
         * No-argument constructor for code that fills the bean through setters; CREATOR uses the
         * Parcel constructor below instead.
         */
        public PaymentBean() {
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes six strings and then the status int; writeString accepts null, so unset
            // fields come back as null.
            dest.writeString(this.id);
            dest.writeString(this.orderId);
            dest.writeString(this.type);
            dest.writeString(this.remark);
            dest.writeString(this.payTime);
            dest.writeString(this.payFinishDate);
            dest.writeInt(this.status);
        }

        protected PaymentBean(Parcel in) {
            // Reads in exactly the order writeToParcel wrote. The parcel carries no field names,
            // so swapping two readString calls would silently put one field's value into another.
            this.id = in.readString();
            this.orderId = in.readString();
            this.type = in.readString();
            this.remark = in.readString();
            this.payTime = in.readString();
            this.payFinishDate = in.readString();
            this.status = in.readInt();
        }

        @Override
        public int describeContents() {
            // No file descriptors are written, so no content flags are reported.
            return 0;
        }

        /**
         * The Parcel framework looks up this static field by name to rebuild PaymentBean instances
         * and arrays.
         */
        public static final Creator<PaymentBean> CREATOR = new Creator<PaymentBean>() {
            @Override
            public PaymentBean createFromParcel(Parcel source) {
                return new PaymentBean(source);
            }

            @Override
            public PaymentBean[] newArray(int size) {
                return new PaymentBean[size];
            }
        };
    }

    /**
     * One ordered item. Its price (float) and quantity (int) sit between strings in the parcel
     * sequence, so each read must use the matching primitive type.
     */
    public static class WorksListBean implements Parcelable {

        private String worksTypeCode;
        private String worksColor;
        private int worksQuantity;
        private String worksId;
        private String worksName;
        private String workstThumbnailUrl;
        private String worksSize;
        private float worksPrice;
        private String worksShape;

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

        /**
         * The thumbnail accessors use a different name from their backing field
         * workstThumbnailUrl; parceling reads and writes the field directly.
         */
        public String getThumbnailPath() {
            return workstThumbnailUrl;
        }

        public void setThumbnailPath(String thumbnailPath) {
            this.workstThumbnailUrl = thumbnailPath;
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
         * Has three outcomes. If the stored shape equals the fixed string constant, it returns an
         * empty string. Otherwise, if the shape is null or empty and the color is non-empty, it
         * returns the color, so shape null with color "red" gives "red". In every other case it
         * returns the stored shape unchanged, which is still null when both shape and color are
         * null.
         */
        public String getWorksShape() {
            // The comparison puts the constant first, so a null shape does not throw and falls
            // through to the next checks.
            if ("\u5916\u89c2\u5c3a\u5bf8".equals(worksShape)) {
                return "";
            }
            // Fall back to the color when no shape is set
            if (TextUtils.isEmpty(worksShape) && !TextUtils.isEmpty(worksColor)) {
                return worksColor;
            }
            return worksShape;
        }

        public void setWorksShape(String worksShape) {
            this.worksShape = worksShape;
        }

        public WorksListBean() {
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.worksTypeCode);
            dest.writeString(this.worksColor);
            dest.writeInt(this.worksQuantity);
            dest.writeString(this.worksId);
            dest.writeString(this.worksName);
            dest.writeString(this.workstThumbnailUrl);
            dest.writeString(this.worksSize);
            dest.writeFloat(this.worksPrice);
            // Writes the raw stored shape, not the value getWorksShape returns, so the
            // substitution is applied again after unparceling.
            dest.writeString(this.worksShape);
        }

        /**
         * Mirrors writeToParcel step for step, including readInt for quantity and readFloat for
         * price at their positions. A mismatched primitive read here would misalign every later
         * field.
         */
        protected WorksListBean(Parcel in) {
            this.worksTypeCode = in.readString();
            this.worksColor = in.readString();
            this.worksQuantity = in.readInt();
            this.worksId = in.readString();
            this.worksName = in.readString();
            this.workstThumbnailUrl = in.readString();
            this.worksSize = in.readString();
            this.worksPrice = in.readFloat();
            this.worksShape = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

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

    /**
     * Invoice details keyed by an int id, unlike the String ids used by the order and the payment.
     */
    public static class InvoiceBean implements Parcelable {

        private int id;
        private String passportId;
        private String title;
        private String content;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getPassportId() {
            return passportId;
        }

        public void setPassportId(String passportId) {
            this.passportId = passportId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public InvoiceBean() {
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The int id goes first, and the Parcel constructor reads it first with readInt to
            // stay aligned.
            dest.writeInt(this.id);
            dest.writeString(this.passportId);
            dest.writeString(this.title);
            dest.writeString(this.content);
        }

        protected InvoiceBean(Parcel in) {
            this.id = in.readInt();
            this.passportId = in.readString();
            this.title = in.readString();
            this.content = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<InvoiceBean> CREATOR = new Creator<InvoiceBean>() {
            @Override
            public InvoiceBean createFromParcel(Parcel source) {
                return new InvoiceBean(source);
            }

            @Override
            public InvoiceBean[] newArray(int size) {
                return new InvoiceBean[size];
            }
        };
    }

    /**
     * Empty constructor for setter-based population; CREATOR builds instances through the
     * protected Parcel constructor instead.
     */
    public OrderDetailData() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.consigneeDetailAddress);
        dest.writeString(this.orderId);
        dest.writeFloat(this.totalPrice);
        dest.writeFloat(this.couponDiscountAmount);
        dest.writeString(this.consigneeMobileCode);
        dest.writeString(this.consigneeName);
        dest.writeInt(this.totalQuantity);
        dest.writeString(this.orderCode);
        dest.writeParcelable(this.payment, flags);
        dest.writeString(this.couponCode);
        dest.writeString(this.passportId);
        dest.writeString(this.createDate);
        dest.writeInt(this.status);
        dest.writeTypedList(this.worksList);
        // cardDiscountAmount comes after the works list in the sequence even though it is declared
        // earlier; the constructor reads it at the same position.
        dest.writeFloat(this.cardDiscountAmount);
        dest.writeParcelable(this.invoice, flags);
    }

    /**
     * Reads fields in writeToParcel's order. The class loaders passed to readParcelable let the
     * framework resolve the nested bean classes by name.
     */
    protected OrderDetailData(Parcel in) {
        this.consigneeDetailAddress = in.readString();
        this.orderId = in.readString();
        this.totalPrice = in.readFloat();
        this.couponDiscountAmount = in.readFloat();
        this.consigneeMobileCode = in.readString();
        this.consigneeName = in.readString();
        this.totalQuantity = in.readInt();
        this.orderCode = in.readString();
        this.payment = in.readParcelable(PaymentBean.class.getClassLoader());
        this.couponCode = in.readString();
        this.passportId = in.readString();
        this.createDate = in.readString();
        this.status = in.readInt();
        // Builds each element through WorksListBean.CREATOR; returns null if a null list was
        // written, otherwise a new ArrayList.
        this.worksList = in.createTypedArrayList(WorksListBean.CREATOR);
        this.cardDiscountAmount = in.readFloat();
        this.invoice = in.readParcelable(InvoiceBean.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lets Intents and Bundles rebuild an OrderDetailData from a parcel; newArray serves typed
     * array creation.
     */
    public static final Creator<OrderDetailData> CREATOR = new Creator<OrderDetailData>() {
        @Override
        public OrderDetailData createFromParcel(Parcel source) {
            return new OrderDetailData(source);
        }

        @Override
        public OrderDetailData[] newArray(int size) {
            return new OrderDetailData[size];
        }
    };
}
