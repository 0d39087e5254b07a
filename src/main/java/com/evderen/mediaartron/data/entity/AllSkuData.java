/*
 * Carries the data of one item as plain fields, each with one getter and one setter; nothing is
 * computed, validated or kept in step between fields. Yes/no style values such as isNew and isHot
 * are held as int, several values are untyped Object, and size, price and layout figures mix int
 * and double. Callers must therefore know each field's type before doing arithmetic or casts.
 */
package com.evderen.mediaartron.data.entity;

import java.util.List;

public class AllSkuData {

    /**
     * This field and isNew, isHot and isRecommend are ints rather than booleans, so any int value
     * is accepted; nothing limits them to 0 and 1.
     */
    private int isHomeShow;
    private String description;
    private int isNew;
    private int isHot;
    /**
     * id and code are separate strings; the class never derives one from the other.
     */
    private String id;
    private String code;
    private String worksTypeCode;
    private String name;
    /**
     * worksSize and pictureSize are free-form strings, unlike the numeric page and trim dimensions
     * further down.
     */
    private String worksSize;
    private String pictureSize;
    /**
     * worksShape, status and info are typed as Object, so they can hold any value or null; readers
     * have to check and cast before use, and equals or toString behaviour depends on whatever was
     * stored.
     */
    private Object worksShape;
    private Object status;
    private Object info;
    /**
     * The three prices are doubles, so sums and comparisons carry binary floating-point rounding;
     * for example 0.1 + 0.2 yields 0.30000000000000004.
     */
    private double price;
    private double costPrice;
    private double preferentialPrice;
    private String colour;
    private int pageCount;
    /**
     * Cover and content sizes mix types: contentPageHeight is a double while the other three are
     * ints, so contentPageWidth / 2 truncates (5 / 2 gives 2) but contentPageHeight / 2 keeps the
     * fraction.
     */
    private int coverPageWidth;
    private int coverPageHeight;
    private int contentPageWidth;
    private double contentPageHeight;
    /**
     * Barcode size and margins are doubles; this class fixes no unit for them.
     */
    private double barcodeWidth;
    private double barcodeHeight;
    private double barcodeMarginBottom;
    private double barcodeMarginRight;
    /**
     * Trim box size is stored as ints, independent of the page sizes above.
     */
    private int trimBoxWidth;
    private int trimBoxHeight;
    /**
     * Held as an int and never applied to any price by this class; a discounted figure must be
     * computed by the caller.
     */
    private int discountRate;
    private int worksQuantity;
    private int pageNumber;
    /**
     * Like worksShape, status and info, the fields channelCode, clientCode and templateCode are
     * typed Object and accept any value.
     */
    private Object channelCode;
    private Object clientCode;
    /**
     * Path and URL of the preview image are stored separately and are not derived from each other.
     */
    private String previewImagePath;
    private String previewImageUrl;
    private Object templateCode;
    private int isRecommend;
    /**
     * worksDetail and worksDetails are independent: setting one leaves the other unchanged, so the
     * two can disagree.
     */
    private String worksDetail;
    /**
     * setWorksDetails stores the list by reference and the getter returns it as is, so changes
     * made through the caller's list or the returned one are visible to both.
     */
    private List<String> worksDetails;

    public int getIsHomeShow() {
        return isHomeShow;
    }

    public void setIsHomeShow(int isHomeShow) {
        this.isHomeShow = isHomeShow;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getIsNew() {
        return isNew;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }

    public int getIsHot() {
        return isHot;
    }

    public void setIsHot(int isHot) {
        this.isHot = isHot;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getWorksTypeCode() {
        return worksTypeCode;
    }

    public void setWorksTypeCode(String worksTypeCode) {
        this.worksTypeCode = worksTypeCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getWorksSize() {
        return worksSize;
    }

    public void setWorksSize(String worksSize) {
        this.worksSize = worksSize;
    }

    public String getPictureSize() {
        return pictureSize;
    }

    public void setPictureSize(String pictureSize) {
        this.pictureSize = pictureSize;
    }

    public Object getWorksShape() {
        return worksShape;
    }

    public void setWorksShape(Object worksShape) {
        this.worksShape = worksShape;
    }

    public Object getStatus() {
        return status;
    }

    public void setStatus(Object status) {
        this.status = status;
    }

    public Object getInfo() {
        return info;
    }

    public void setInfo(Object info) {
        this.info = info;
    }

    /**
     * Returns the stored value unchanged; a price that was never set reads as 0.0.
     */
    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getCostPrice() {
        return costPrice;
    }

    public void setCostPrice(double costPrice) {
        this.costPrice = costPrice;
    }

    public double getPreferentialPrice() {
        return preferentialPrice;
    }

    public void setPreferentialPrice(double preferentialPrice) {
        this.preferentialPrice = preferentialPrice;
    }

    public String getColour() {
        return colour;
    }

    public void setColour(String colour) {
        this.colour = colour;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public int getCoverPageWidth() {
        return coverPageWidth;
    }

    public void setCoverPageWidth(int coverPageWidth) {
        this.coverPageWidth = coverPageWidth;
    }

    public int getCoverPageHeight() {
        return coverPageHeight;
    }

    public void setCoverPageHeight(int coverPageHeight) {
        this.coverPageHeight = coverPageHeight;
    }

    public int getContentPageWidth() {
        return contentPageWidth;
    }

    public void setContentPageWidth(int contentPageWidth) {
        this.contentPageWidth = contentPageWidth;
    }

    public double getContentPageHeight() {
        return contentPageHeight;
    }

    public void setContentPageHeight(double contentPageHeight) {
        this.contentPageHeight = contentPageHeight;
    }

    public double getBarcodeWidth() {
        return barcodeWidth;
    }

    public void setBarcodeWidth(double barcodeWidth) {
        this.barcodeWidth = barcodeWidth;
    }

    public double getBarcodeHeight() {
        return barcodeHeight;
    }

    public void setBarcodeHeight(double barcodeHeight) {
        this.barcodeHeight = barcodeHeight;
    }

    public double getBarcodeMarginBottom() {
        return barcodeMarginBottom;
    }

    public void setBarcodeMarginBottom(double barcodeMarginBottom) {
        this.barcodeMarginBottom = barcodeMarginBottom;
    }

    public double getBarcodeMarginRight() {
        return barcodeMarginRight;
    }

    public void setBarcodeMarginRight(int barcodeMarginRight) {
        this.barcodeMarginRight = barcodeMarginRight;
    }

    public int getTrimBoxWidth() {
        return trimBoxWidth;
    }

    public void setTrimBoxWidth(int trimBoxWidth) {
        this.trimBoxWidth = trimBoxWidth;
    }

    public int getTrimBoxHeight() {
        return trimBoxHeight;
    }

    public void setTrimBoxHeight(int trimBoxHeight) {
        this.trimBoxHeight = trimBoxHeight;
    }

    public int getDiscountRate() {
        return discountRate;
    }

    public void setDiscountRate(int discountRate) {
        this.discountRate = discountRate;
    }

    public int getWorksQuantity() {
        return worksQuantity;
    }

    public void setWorksQuantity(int worksQuantity) {
        this.worksQuantity = worksQuantity;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public Object getChannelCode() {
        return channelCode;
    }

    public void setChannelCode(Object channelCode) {
        this.channelCode = channelCode;
    }

    public Object getClientCode() {
        return clientCode;
    }

    public void setClientCode(Object clientCode) {
        this.clientCode = clientCode;
    }

    public String getPreviewImagePath() {
        return previewImagePath;
    }

    public void setPreviewImagePath(String previewImagePath) {
        this.previewImagePath = previewImagePath;
    }

    public String getPreviewImageUrl() {
        return previewImageUrl;
    }

    public void setPreviewImageUrl(String previewImageUrl) {
        this.previewImageUrl = previewImageUrl;
    }

    public Object getTemplateCode() {
        return templateCode;
    }

    public void setTemplateCode(Object templateCode) {
        this.templateCode = templateCode;
    }

    public int getIsRecommend() {
        return isRecommend;
    }

    public void setIsRecommend(int isRecommend) {
        this.isRecommend = isRecommend;
    }

    public String getWorksDetail() {
        return worksDetail;
    }

    public void setWorksDetail(String worksDetail) {
        this.worksDetail = worksDetail;
    }

    public List<String> getWorksDetails() {
        return worksDetails;
    }

    public void setWorksDetails(List<String> worksDetails) {
        this.worksDetails = worksDetails;
    }
}
