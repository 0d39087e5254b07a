/*
 * Holds one option value of a product parameter together with two drawable resource ids and a
 * picked flag, so a list of choices can draw each option and mark the chosen one.
 */
package com.evderen.mediaartron.data.entity;

/**
 * One choice of a product parameter (size, colour, frame, ...), with the drawables that show it.
 */
public class ParamEntity {
    private String value;
    private boolean selected;
    /**
     * Both image fields are Android resource ids and stay 0 until their setters are called.
     */
    private int imageRes;
    private int imageBgRes;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getImageRes() {
        return imageRes;
    }

    public void setImageRes(int imageRes) {
        this.imageRes = imageRes;
    }

    public int getImageBgRes() {
        return imageBgRes;
    }

    public void setImageBgRes(int imageBgRes) {
        this.imageBgRes = imageBgRes;
    }
}
