package com.evderen.mediaartron.data.entity;

/**
 * One product entry on the home page; type tells which product detail it opens.
 */
public class HomeSimpleData {
    private int type;
    private String name;
    private int image;

    public HomeSimpleData(int type, String name, int image) {
        this.type = type;
        this.name = name;
        this.image = image;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    /**
     * A drawable resource id.
     */
    public int getImage() {
        return image;
    }
}
