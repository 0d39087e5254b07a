/*
 * Holds one row of a shopping-cart list as a Parcelable value object, where a row is either a real
 * cart line with goods, price and amount fields or a header row marked by a non-empty title.
 * isTitle drives setChecked, so header rows can never be checked through the setter. getWorksShape
 * builds its display value from worksShape and worksColor together. writeToParcel and the Parcel
 * constructor must write and read the same fields in the same order, and CREATOR is the entry the
 * Android framework uses to rebuild instances.
 */
package com.evderen.mediaartron.data.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class ShoppingCartItemData implements Parcelable {
    /**
     * A non-empty value turns this object into a header row; see isTitle.
     */
    private String title;// item type is a title,virtual data
    /**
     * Changed through setChecked only on non-title rows; the Parcel constructor restores it
     * directly, without that check.
     */
    private boolean isChecked;// item is checked
    private String id;//购物车项唯一标识
    private String trolleyId;//购物车id
    private String worksId;//商品编号
    private String worksName;//商品名称
    private String worksSize;//商品尺寸
    private String worksShape;//商品外观
    private String worksColor;//商品颜色
    private String worksTypeCode;//商品类型码
    private String worksThumbnailUrl;//商品缩略图地址
    /**
     * price is a float while the amount fields below are doubles, so they are parcelled with
     * writeFloat and writeDouble respectively; mixing these up shifts every later read.
     */
    private float price;//单价
    private int quantity;//商品数量
    private double subtotal;//小计金额
    private double discount;//优惠
    private double discountSubtotal;//折后小计
    private String couponId;//礼券编号
    private String skuCode;//商品规格码
    private String worksModelCode;//商品机型
    private String createTime;
    /**
     * Kept as a String, not a boolean, and passed through unchanged by its getter and setter.
     */
    private String giveCoupon;//是否赠券

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getGiveCoupon() {
        return giveCoupon;
    }

    public void setGiveCoupon(String giveCoupon) {
        this.giveCoupon = giveCoupon;
    }

    public boolean isChecked() {
        return isChecked;
    }

    /**
     * Ignored on header rows, so a header keeps whatever checked state it had before setTitle was
     * called; call setTitle first when building a header.
     */
    public void setChecked(boolean checked) {
        if (isTitle()) {
            return;
        }
        isChecked = checked;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * null and "" both count as no title because TextUtils.isEmpty treats them alike; any other
     * text, even a single space, makes this a header row.
     */
    public boolean isTitle() {
        return !TextUtils.isEmpty(title);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTrolleyId() {
        return trolleyId;
    }

    public void setTrolleyId(String trolleyId) {
        this.trolleyId = trolleyId;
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

    /**
     * Resolved in three steps: a stored literal 外观尺寸 becomes "", an empty or null shape falls back
     * to worksColor, and otherwise the shape itself is returned. Example: after
     * setWorksShape("外观尺寸") the field holds "", so with worksColor "red" this returns "red".
     */
    public String getWorksShape() {
        if ("外观尺寸".equals(worksShape)) {
            return "";
        } else if (TextUtils.isEmpty(worksShape)) {
            return worksColor;
        } else {
            return worksShape;
        }
    }

    public void setWorksShape(String worksShape) {
        // Stores the literal 外观尺寸 as "", so the getter then treats it as an empty shape and
        // returns the colour instead.
        this.worksShape = "外观尺寸".equals(worksShape) ? "" : worksShape;
    }

    public String getWorksModelCode() {
        return worksModelCode;
    }

    public void setWorksModelCode(String worksModelCode) {
        this.worksModelCode = worksModelCode;
    }

    public String getWorksColor() {
        return worksColor;
    }

    public void setWorksColor(String worksColor) {
        this.worksColor = worksColor;
    }

    public String getWorksTypeCode() {
        return worksTypeCode;
    }

    public void setWorksTypeCode(String worksTypeCode) {
        this.worksTypeCode = worksTypeCode;
    }

    public String getWorksThumbnailUrl() {
        return worksThumbnailUrl;
    }

    public void setWorksThumbnailUrl(String worksThumbnailUrl) {
        this.worksThumbnailUrl = worksThumbnailUrl;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public double getSubtotal() {
        return subtotal;
    }

    public void setSubtotal(double subtotal) {
        this.subtotal = subtotal;
    }

    public double getDiscount() {
        return discount;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public double getDiscountSubtotal() {
        return discountSubtotal;
    }

    public void setDiscountSubtotal(double discountSubtotal) {
        this.discountSubtotal = discountSubtotal;
    }

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public String getSkuCode() {
        return skuCode;
    }

    public void setSkuCode(String skuCode) {
        this.skuCode = skuCode;
    }


    @Override
    public String toString() {
        // Prints the raw worksShape field rather than the getWorksShape result, so the colour
        // fallback does not appear in this output.
        return "ShoppingCartItemData{" +
                "id='" + id + '\'' +
                ", trolleyId=" + trolleyId +
                ", worksId='" + worksId + '\'' +
                ", worksName='" + worksName + '\'' +
                ", worksSize='" + worksSize + '\'' +
                ", worksShape='" + worksShape + '\'' +
                ", worksColor='" + worksColor + '\'' +
                ", worksTypeCode='" + worksTypeCode + '\'' +
                ", worksThumbnailUrl=" + worksThumbnailUrl +
                ", price=" + price +
                ", quantity=" + quantity +
                ", subtotal=" + subtotal +
                ", discount=" + discount +
                ", discountSubtotal=" + discountSubtotal +
                ", couponId=" + couponId +
                ", skuCode='" + skuCode +
                ", giveCoupon='" + giveCoupon +
                '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here defines the parcel layout: the Parcel constructor must read the same
        // fields in exactly this sequence, and a new field has to be added at the same position in
        // both places.
        dest.writeString(this.title);
        // The flag travels as one byte, 1 for true and 0 for false.
        dest.writeByte(this.isChecked ? (byte) 1 : (byte) 0);
        dest.writeString(this.id);
        dest.writeString(this.trolleyId);
        dest.writeString(this.worksId);
        dest.writeString(this.worksName);
        dest.writeString(this.worksSize);
        dest.writeString(this.worksShape);
        dest.writeString(this.worksColor);
        dest.writeString(this.worksTypeCode);
        dest.writeString(this.worksThumbnailUrl);
        dest.writeFloat(this.price);
        dest.writeInt(this.quantity);
        dest.writeDouble(this.subtotal);
        dest.writeDouble(this.discount);
        dest.writeDouble(this.discountSubtotal);
        dest.writeString(this.couponId);
        dest.writeString(this.skuCode);
        dest.writeString(this.worksModelCode);
        dest.writeString(this.giveCoupon);
    }

    /**
     * Leaves every field at its default: null strings, zero numbers and unchecked.
     */
    public ShoppingCartItemData() {
    }

    /**
     * Rebuilds an item from a Parcel written by writeToParcel. It assigns fields directly, so
     * neither the title guard in setChecked nor the shape conversion in setWorksShape runs again.
     */
    protected ShoppingCartItemData(Parcel in) {
        this.title = in.readString();
        // Any non-zero byte reads back as true, matching the 1 or 0 written by writeToParcel.
        this.isChecked = in.readByte() != 0;
        this.id = in.readString();
        this.trolleyId = in.readString();
        this.worksId = in.readString();
        this.worksName = in.readString();
        this.worksSize = in.readString();
        this.worksShape = in.readString();
        this.worksColor = in.readString();
        this.worksTypeCode = in.readString();
        this.worksThumbnailUrl = in.readString();
        this.price = in.readFloat();
        this.quantity = in.readInt();
        this.subtotal = in.readDouble();
        this.discount = in.readDouble();
        this.discountSubtotal = in.readDouble();
        this.couponId = in.readString();
        this.skuCode = in.readString();
        this.worksModelCode = in.readString();
        this.giveCoupon = in.readString();
    }

    /**
     * Framework hook for unparcelling; newArray only allocates an array of nulls of the given
     * size.
     */
    public static final Creator<ShoppingCartItemData> CREATOR = new Creator<ShoppingCartItemData>() {
        @Override
        public ShoppingCartItemData createFromParcel(Parcel source) {
            return new ShoppingCartItemData(source);
        }

        @Override
        public ShoppingCartItemData[] newArray(int size) {
            return new ShoppingCartItemData[size];
        }
    };
}
