/*
 * Groups a list of FrameData with one height value; the list is kept by reference, and height
 * stays 0 until setHeight is called.
 */
package com.evderen.mediaartron.data.entity;

import java.util.List;

public class SameSizeFrame {

    private List<FrameData> data;

    public void setData(List<FrameData> data) {
        this.data = data;
    }

    public SameSizeFrame(List<FrameData> data) {
        this.data = data;
    }

    public List<FrameData> getData() {
        return data;
    }

    private float height;

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }
}
