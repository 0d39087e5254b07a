/*
 * Holds one page-count option and whether it is the picked one, so a list of these can mark the
 * chosen entry.
 */
package com.evderen.mediaartron.data.entity;

/**
 * One page-count choice of the parameter dialog.
 */
public class PageEntity {
    private String page;
    private boolean selected;

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
