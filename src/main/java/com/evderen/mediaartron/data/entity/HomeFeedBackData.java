package com.evderen.mediaartron.data.entity;

/**
 * One customer quote on the home page, shown over its picture.
 */
public class HomeFeedBackData {
    private int id;
    private String message;
    private int image;

    public HomeFeedBackData(int id, String message, int image) {
        this.id = id;
        this.message = message;
        this.image = image;
    }

    public String getMessage() {
        return message;
    }

    /**
     * A drawable resource id.
     */
    public int getImage() {
        return image;
    }
}
