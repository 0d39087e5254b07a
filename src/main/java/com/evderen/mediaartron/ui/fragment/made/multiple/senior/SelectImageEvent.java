/*
 * Event that pairs a chosen ImageMedia with the ImageView meant to show it, so whoever receives it
 * gets both the picture and where it goes.
 */
package com.evderen.mediaartron.ui.fragment.made.multiple.senior;

import android.widget.ImageView;

import com.bilibili.boxing.model.entity.impl.ImageMedia;

/**
 * 更新选择图片路径
 */
public class SelectImageEvent {

    public ImageMedia imageMedia;
    public ImageView ivDest;

    /**
     * The arguments come view first, which is the reverse of the field order.
     */
    public SelectImageEvent(ImageView ivDest, ImageMedia imageMedia) {
        this.imageMedia = imageMedia;
        this.ivDest = ivDest;
    }
}
