/*
 * Plain holder for one module entry: name, price both as display text and as a number, image URL,
 * works type code and a new flag.
 */
package com.evderen.mediaartron.data.entity;

public class ModuleInfoBean {
    private String name;
    /**
     * price and priceDouble are stored independently; nothing here keeps them in step.
     */
    private String price;
    private double priceDouble;
    private String imageUrl;
    private String worksTypeCode;
    private boolean isNewModule;

    public ModuleInfoBean(String name, String price, double priceDouble, String imageUrl, String worksTypeCode, boolean isNewModule) {
        this.name = name;
        this.price = price;
        this.priceDouble = priceDouble;
        this.imageUrl = imageUrl;
        this.worksTypeCode = worksTypeCode;
        this.isNewModule = isNewModule;
    }

    /**
     * Leaves every field at its default: null strings, 0.0 and false.
     */
    public ModuleInfoBean() {
    }

    public double getPriceDouble() {
        return priceDouble;
    }

    public void setPriceDouble(double priceDouble) {
        this.priceDouble = priceDouble;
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

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public boolean isNewModule() {
        return isNewModule;
    }

    public void setNewModule(boolean newModule) {
        isNewModule = newModule;
    }

    /**
     * Reads the same field as isNewModule, and setIsNewModule writes the same field as
     * setNewModule, so either pair sees the other's changes.
     */
    public boolean getIsNewModule() {
        return isNewModule;
    }

    public void setIsNewModule(boolean newModule) {
        isNewModule = newModule;
    }
}
