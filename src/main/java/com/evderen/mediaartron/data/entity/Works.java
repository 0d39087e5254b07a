/*
 * Holds one works item's product attributes (name, unit price, type code, shape, colour, size,
 * quantity, SKU and material ids, client and channel codes, coupon id, begin year-month) plus
 * lists of material-edit and text-edit beans. It implements Parcelable so it can be passed in an
 * Intent or Bundle. Most setters return this so calls can be chained. The no-argument constructor
 * takes passportId from AppProfile's user info, while the parcel constructor reads it from the
 * stream. The material-edit list is created lazily by whichever of initEditBeanList, addEditBean
 * or getMaterialEdits first touches it.
 */
package com.evderen.mediaartron.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.evderen.mediaartron.data.config.AppProfile;

import java.util.ArrayList;
import java.util.List;

public class Works implements Parcelable {

    private String passportId;
    private String worksName;
    private float worksPrice;//单价
    private String worksTypeCode;
    private String worksShape;
    private String worksColor;
    private String worksSize;
    /**
     * Defaults to 1, so a new item counts as a single unit until setWorksQuantity changes it. The
     * parcel constructor overwrites it with the stored value.
     */
    private int worksQuantity = 1;
    private String skuCode;
    private String materialId;
    private String worksClientCode;
    private String worksChannelCode;
    /**
     * Starts at a fixed default string. Only setBeginYearMonth changes it.
     */
    private String beginYearMonth = "201901";
    private String couponId;

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    /**
     * Stays null until first needed. The lazy creators below keep getMaterialEdits from ever
     * returning null.
     */
    private List<MaterialEditBean> materialEdit;//素材编辑
    /**
     * Unlike materialEdit, this list is never created here. getTextEdit returns null until
     * setTextEdit or the parcel supplies a list.
     */
    private List<TextEditBean> textEdit;//文字编辑

    /**
     * Dereferences the result of AppProfile.getUserInfo() directly, so that call must return a
     * non-null user object whenever a Works is created this way.
     */
    public Works() {
        passportId = AppProfile.getUserInfo().getPassId();
    }


    /**
     * 初始化素材编辑数据
     *
     * @param num 需要初始化的Bean数量
     */
    public void initEditBeanList(int num) {
        // An existing list is reused and cleared, so earlier beans are discarded. For example, num
        // 3 on a list of 5 leaves exactly 3 fresh beans. The capacity hint applies only when the
        // list is first created.
        if (materialEdit == null) materialEdit = new ArrayList<>(num);
        materialEdit.clear();
        for (int i = 0; i < num; i++) {
            materialEdit.add(new MaterialEditBean());
        }
    }

    /**
     * Appends one bean, creating the list on first use, and returns this for chaining.
     */
    public Works addEditBean(MaterialEditBean editBean) {
        if (materialEdit == null) materialEdit = new ArrayList<>();
        materialEdit.add(editBean);
        return this;
    }

    /**
     * Appends every element of editBeans in order. A null argument makes addAll throw a
     * NullPointerException.
     */
    public Works addEditBean(List<MaterialEditBean> editBeans) {
        if (materialEdit == null) materialEdit = new ArrayList<>();
        materialEdit.addAll(editBeans);
        return this;
    }

    /**
     * 通过索引找到素材编辑Bean
     *
     * @param pos 索引
     */
    public MaterialEditBean getMaterialEditBean(int pos) {
        // Going through getMaterialEdits turns a null list into an empty one. Any exception, such
        // as IndexOutOfBoundsException for pos -1 or pos equal to the size, becomes a null result,
        // so callers must check for null.
        try {
            return getMaterialEdits().get(pos);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Reads values in exactly the order writeToParcel writes them, so adding or reordering a field
     * means changing both methods together. This constructor does not call AppProfile: passportId
     * comes from the stream.
     */
    protected Works(Parcel in) {
        passportId = in.readString();
        worksName = in.readString();
        worksPrice = in.readFloat();
        worksTypeCode = in.readString();
        worksShape = in.readString();
        worksColor = in.readString();
        worksSize = in.readString();
        worksQuantity = in.readInt();
        skuCode = in.readString();
        materialId = in.readString();
        worksClientCode = in.readString();
        worksChannelCode = in.readString();

        // createTypedArrayList returns null when the writer stored a null list, so both lists may
        // be null after unparceling.
        materialEdit = in.createTypedArrayList(MaterialEditBean.CREATOR);
        textEdit = in.createTypedArrayList(TextEditBean.CREATOR);
    }

    public String getPassportId() {
        return passportId;
    }

    public Works setPassportId(String passportId) {
        this.passportId = passportId;
        return this;
    }

    public String getWorksName() {
        return worksName;
    }

    public Works setWorksName(String worksName) {
        this.worksName = worksName;
        return this;
    }

    public float getWorksPrice() {
        return worksPrice;
    }

    public Works setWorksPrice(float worksPrice) {
        this.worksPrice = worksPrice;
        return this;
    }

    public String getWorksTypeCode() {
        return worksTypeCode;
    }

    public Works setWorksTypeCode(String worksTypeCode) {
        this.worksTypeCode = worksTypeCode;
        return this;
    }

    public String getWorksShape() {
        return worksShape;
    }

    public Works setWorksShape(String worksShape) {
        this.worksShape = worksShape;
        return this;
    }

    public String getWorksColor() {
        return worksColor;
    }

    public Works setWorksColor(String worksColor) {
        this.worksColor = worksColor;
        return this;
    }

    public String getWorksSize() {
        return worksSize;
    }

    public Works setWorksSize(String worksSize) {
        this.worksSize = worksSize;
        return this;
    }

    public int getWorksQuantity() {
        return worksQuantity;
    }

    public Works setWorksQuantity(int worksQuantity) {
        this.worksQuantity = worksQuantity;
        return this;
    }

    public String getSkuCode() {
        return skuCode;
    }

    public Works setSkuCode(String skuCode) {
        this.skuCode = skuCode;
        return this;
    }

    public String getMaterialId() {
        return materialId;
    }

    public Works setMaterialId(String materialId) {
        this.materialId = materialId;
        return this;
    }

    public String getWorksClientCode() {
        return worksClientCode;
    }

    public Works setWorksClientCode(String worksClientCode) {
        this.worksClientCode = worksClientCode;
        return this;
    }

    public String getWorksChannelCode() {
        return worksChannelCode;
    }

    public Works setWorksChannelCode(String worksChannelCode) {
        this.worksChannelCode = worksChannelCode;
        return this;
    }

    /**
     * Never returns null. On the first call it creates and stores an empty list, so callers can
     * add to the returned list and the changes stay in this object.
     */
    public List<MaterialEditBean> getMaterialEdits() {
        if (materialEdit == null) materialEdit = new ArrayList<>();
        return materialEdit;
    }

    public Works setMaterialEdit(List<MaterialEditBean> materialEdit) {
        this.materialEdit = materialEdit;
        return this;
    }

    public List<TextEditBean> getTextEdit() {
        return textEdit;
    }

    public Works setTextEdit(List<TextEditBean> textEdit) {
        this.textEdit = textEdit;
        return this;
    }

    public String getBeginYearMonth() {
        return beginYearMonth;
    }

    public void setBeginYearMonth(String beginYearMonth) {
        this.beginYearMonth = beginYearMonth;
    }

    /**
     * The sequence must match Works(Parcel) field by field. The float and int positions must be
     * read back with readFloat and readInt at the same places, or every later value shifts.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(passportId);
        dest.writeString(worksName);
        dest.writeFloat(worksPrice);
        dest.writeString(worksTypeCode);
        dest.writeString(worksShape);
        dest.writeString(worksColor);
        dest.writeString(worksSize);
        dest.writeInt(worksQuantity);
        dest.writeString(skuCode);
        dest.writeString(materialId);
        dest.writeString(worksClientCode);
        dest.writeString(worksChannelCode);

        // writeTypedList stores a null list as a marker that createTypedArrayList reads back as
        // null. Each bean is written through its own writeToParcel.
        dest.writeTypedList(materialEdit);
        dest.writeTypedList(textEdit);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    /**
     * Required by Parcelable. Android calls createFromParcel to rebuild instances and newArray to
     * allocate arrays of them.
     */
    public static final Creator<Works> CREATOR = new Creator<Works>() {
        @Override
        public Works createFromParcel(Parcel in) {
            return new Works(in);
        }

        @Override
        public Works[] newArray(int size) {
            return new Works[size];
        }
    };

    @Override
    public String toString() {
        return "Works{" +
                "passportId='" + passportId + '\'' +
                ", worksName='" + worksName + '\'' +
                ", worksPrice=" + worksPrice +
                ", worksTypeCode='" + worksTypeCode + '\'' +
                ", worksShape='" + worksShape + '\'' +
                ", worksColor='" + worksColor + '\'' +
                ", worksSize='" + worksSize + '\'' +
                ", worksQuantity=" + worksQuantity +
                ", skuCode='" + skuCode + '\'' +
                ", materialId='" + materialId + '\'' +
                ", worksClientCode='" + worksClientCode + '\'' +
                ", worksChannelCode='" + worksChannelCode + '\'' +
                ", beginYearMonth='" + beginYearMonth + '\'' +
                ", materialEdit=" + materialEdit +
                ", textEdit=" + textEdit +
                '}';
    }
}
