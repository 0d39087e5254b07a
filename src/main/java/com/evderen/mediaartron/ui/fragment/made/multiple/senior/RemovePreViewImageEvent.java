/*
 * Event carrying a list of image strings whose previews are to be removed; the constructor stores
 * the given list itself.
 */
package com.evderen.mediaartron.ui.fragment.made.multiple.senior;

import java.util.List;

/**
 * 移除预览控件图片
 */
public class RemovePreViewImageEvent {

    public List<String> imageEditData;

    public RemovePreViewImageEvent(List<String> imageEditData) {
        this.imageEditData = imageEditData;
    }
}
