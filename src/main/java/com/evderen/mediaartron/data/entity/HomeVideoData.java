package com.evderen.mediaartron.data.entity;

/**
 * One tutorial video on the home page: its title, a description, the video URL and the drawable
 * shown as its cover.
 */
public class HomeVideoData {
    private String title;
    private String description;
    private String url;
    private int drawableId;

    public HomeVideoData(String title, String description, String url, int drawableId) {
        this.title = title;
        this.description = description;
        this.url = url;
        this.drawableId = drawableId;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public int getDrawableId() {
        return drawableId;
    }
}
