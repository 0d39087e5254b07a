package com.evderen.mediaartron.data.entity;

/**
 * One picture of the home carousels; position 0 is the top banner and 1 the bottom one.
 */
public class CarouselData {
    private String imagePath;
    private int position;

    public String getImagePath() {
        return imagePath;
    }

    public int getPosition() {
        return position;
    }
}
