/*
 * Carries the same product attributes and edit-bean lists as Works, but under shorter field names
 * (name, price, typeCode and so on) and plural list names. It is also a Parcelable value object
 * whose setters mostly return this for chaining. The no-argument constructor fills passportId from
 * AppProfile's user info, while the parcel constructor restores it from the stream. materialEdits
 * is created on demand by initEditBeanList, either addEditBean overload or getMaterialEdits.
 * textEdits is only ever set from outside or from a parcel.
 */
package com.evderen.mediaartron.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.evderen.mediaartron.data.config.AppProfile;

import java.util.ArrayList;
import java.util.List;

public class WorksEntity implements Parcelable {

    private String passportId;
    private String name;
    private float price;//单价
    private String typeCode;
    private String shape;
    private String color;
    private String size;
    /**
     * Starts at 1, so a fresh entity is one unit until setQuantity or the parcel changes it.
     */
    private int quantity = 1;
    private String skuCode;
    private String materialId;
    private String clientCode;
    private String channelCode;
    private String beginYearMonth = "201901";


    /**
     * Null until the first lazy access, after which the accessors keep returning the same list
     * instance.
     */
    private List<MaterialEditBean> materialEdits;//素材编辑
    /**
     * Never created by this class. getTextEdits may return null.
     */
    private List<TextEditBean> textEdits;//文字编辑

    /**
     * AppProfile.getUserInfo() must return a non-null object here, since getPassId is called on it
     * without a check.
     */
    public WorksEntity() {
        passportId = AppProfile.getUserInfo().getPassId();
    }


    /**
     * 初始化素材编辑数据
     *
     * @param num 需要初始化的Bean数量
     */
    public void initEditBeanList(int num) {
        // Clears any existing beans before adding num new ones. For example, num 2 on a list
        // holding 4 leaves exactly 2 fresh beans. A negative num throws from the ArrayList
        // constructor when the list is still null; otherwise it just leaves the list empty.
        if (materialEdits == null) materialEdits = new ArrayList<>(num);
        materialEdits.clear();
        for (int i = 0; i < num; i++) {
            materialEdits.add(new MaterialEditBean());
        }
    }

    /**
     * Adds a single bean, creating the list on first use.
     */
    public WorksEntity addEditBean(MaterialEditBean editBean) {
        if (materialEdits == null) materialEdits = new ArrayList<>();
        materialEdits.add(editBean);
        return this;
    }

    /**
     * Adds all beans in iteration order. Passing null makes addAll throw.
     */
    public WorksEntity addEditBean(List<MaterialEditBean> editBeans) {
        if (materialEdits == null) materialEdits = new ArrayList<>();
        materialEdits.addAll(editBeans);
        return this;
    }

    /**
     * 通过索引找到素材编辑Bean
     *
     * @param pos 索引
     */
    public MaterialEditBean getMaterialEditBean(int pos) {
        // Returns null instead of throwing for any out-of-range pos. For example, pos 2 on a
        // two-element list yields null, so callers must handle null.
        try {
            return getMaterialEdits().get(pos);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Restores fields in the same order writeToParcel emitted them. Field initializers run first
     * but are overwritten for every field read here.
     */
    protected WorksEntity(Parcel in) {
        passportId = in.readString();
        name = in.readString();
        price = in.readFloat();
        typeCode = in.readString();
        shape = in.readString();
        color = in.readString();
        size = in.readString();
        quantity = in.readInt();
        skuCode = in.readString();
        materialId = in.readString();
        clientCode = in.readString();
        channelCode = in.readString();

        // A list written as null comes back as null, so getMaterialEdits is the null-free way to
        // read it.
        materialEdits = in.createTypedArrayList(MaterialEditBean.CREATOR);
        textEdits = in.createTypedArrayList(TextEditBean.CREATOR);
    }

    public String getPassportId() {
        return passportId;
    }

    public WorksEntity setPassportId(String passportId) {
        this.passportId = passportId;
        return this;
    }

    public String getName() {
        return name;
    }

    public WorksEntity setName(String name) {
        this.name = name;
        return this;
    }

    public float getPrice() {
        return price;
    }

    public WorksEntity setPrice(float price) {
        this.price = price;
        return this;
    }

    public String getTypeCode() {
        return typeCode;
    }

    public WorksEntity setTypeCode(String typeCode) {
        this.typeCode = typeCode;
        return this;
    }

    public String getShape() {
        return shape;
    }

    public WorksEntity setShape(String shape) {
        this.shape = shape;
        return this;
    }

    public String getColor() {
        return color;
    }

    public WorksEntity setColor(String color) {
        this.color = color;
        return this;
    }

    public String getSize() {
        return size;
    }

    public WorksEntity setSize(String size) {
        this.size = size;
        return this;
    }

    public int getQuantity() {
        return quantity;
    }

    public WorksEntity setQuantity(int quantity) {
        this.quantity = quantity;
        return this;
    }

    public String getSkuCode() {
        return skuCode;
    }

    public WorksEntity setSkuCode(String skuCode) {
        this.skuCode = skuCode;
        return this;
    }

    public String getMaterialId() {
        return materialId;
    }

    public WorksEntity setMaterialId(String materialId) {
        this.materialId = materialId;
        return this;
    }

    public String getClientCode() {
        return clientCode;
    }

    public WorksEntity setClientCode(String clientCode) {
        this.clientCode = clientCode;
        return this;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public WorksEntity setChannelCode(String channelCode) {
        this.channelCode = channelCode;
        return this;
    }

    /**
     * Creates and stores an empty list if none exists, so the result is never null and edits to it
     * change this entity.
     */
    public List<MaterialEditBean> getMaterialEdits() {
        if (materialEdits == null) materialEdits = new ArrayList<>();
        return materialEdits;
    }

    public WorksEntity setMaterialEdits(List<MaterialEditBean> materialEdits) {
        this.materialEdits = materialEdits;
        return this;
    }

    public List<TextEditBean> getTextEdits() {
        return textEdits;
    }

    public WorksEntity setTextEdits(List<TextEditBean> textEdits) {
        this.textEdits = textEdits;
        return this;
    }

    public String getBeginYearMonth() {
        return beginYearMonth;
    }

    public void setBeginYearMonth(String beginYearMonth) {
        this.beginYearMonth = beginYearMonth;
    }

    /**
     * The write order must stay in step with WorksEntity(Parcel). Inserting a field on only one
     * side shifts every value read after it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(passportId);
        dest.writeString(name);
        dest.writeFloat(price);
        dest.writeString(typeCode);
        dest.writeString(shape);
        dest.writeString(color);
        dest.writeString(size);
        dest.writeInt(quantity);
        dest.writeString(skuCode);
        dest.writeString(materialId);
        dest.writeString(clientCode);
        dest.writeString(channelCode);

        // Each bean is flattened through its own writeToParcel. A null list is encoded so the
        // reader recreates it as null.
        dest.writeTypedList(materialEdits);
        dest.writeTypedList(textEdits);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are placed in the parcel.
        return 0;
    }

    /**
     * Required by Parcelable. Android uses createFromParcel to rebuild entities and newArray for
     * typed arrays.
     */
    public static final Creator<WorksEntity> CREATOR = new Creator<WorksEntity>() {
        @Override
        public WorksEntity createFromParcel(Parcel in) {
            return new WorksEntity(in);
        }

        @Override
        public WorksEntity[] newArray(int size) {
            return new WorksEntity[size];
        }
    };

    @Override
    public String toString() {
        return "Works{" +
                "passportId='" + passportId + '\'' +
                ", worksName='" + name + '\'' +
                ", worksPrice=" + price +
                ", worksTypeCode='" + typeCode + '\'' +
                ", worksShape='" + shape + '\'' +
                ", worksColor='" + color + '\'' +
                ", worksSize='" + size + '\'' +
                ", worksQuantity=" + quantity +
                ", skuCode='" + skuCode + '\'' +
                ", materialId='" + materialId + '\'' +
                ", worksClientCode='" + clientCode + '\'' +
                ", worksChannelCode='" + channelCode + '\'' +
                ", beginYearMonth='" + beginYearMonth + '\'' +
                ", materialEdit=" + materialEdits +
                ", textEdit=" + textEdits +
                '}';
    }
}
