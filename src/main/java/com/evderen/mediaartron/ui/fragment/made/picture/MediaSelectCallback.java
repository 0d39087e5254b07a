package com.evderen.mediaartron.ui.fragment.made.picture;

import com.bilibili.boxing.model.entity.BaseMedia;

import java.util.List;

/**
 * Implemented by each page of the picture tabs (device albums, material library), through which
 * the tab fragment gathers and controls the selection of both pages.
 */
public interface MediaSelectCallback {

    /**
     * Clears the page's selection.
     */
    void cancelSelectionMedia(boolean isSelected);

    List<? extends BaseMedia> getSelectedMedias();

    int getSelectedMediasSize();

    /**
     * Lets the page's pictures be picked again.
     */
    void setDoClick();

    /**
     * Stops further picking on the page, as when the count is reached.
     */
    void setNoClick();
}
