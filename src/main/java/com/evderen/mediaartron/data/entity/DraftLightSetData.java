/*
 * Holds a light-set draft whose id, date and type are fixed by the constructor, with no setters,
 * while the spread list and the bottom-entry list are attached later through their setters and
 * read back as null until then.
 */
package com.evderen.mediaartron.data.entity;

import java.util.Date;
import java.util.List;

/**
 * A light-set draft in memory: its id, save date, product type, spreads and bottom entries.
 */
public class DraftLightSetData {
    private String id;
    private Date date;
    private int type;
    private List<LightSetDoublePageData> pageList;
    private List<LightSetEditContentBottomData> bottomList;

    public DraftLightSetData(String id, Date date, int type) {
        this.id = id;
        this.date = date;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public Date getDate() {
        return date;
    }

    public int getType() {
        return type;
    }

    /**
     * Hands out the stored list, not a copy; null until setPageList.
     */
    public List<LightSetDoublePageData> getPageList() {
        return pageList;
    }

    public void setPageList(List<LightSetDoublePageData> pageList) {
        this.pageList = pageList;
    }

    public List<LightSetEditContentBottomData> getBottomList() {
        return bottomList;
    }

    /**
     * Keeps a reference to the given list, so changes the caller makes afterwards are seen here.
     */
    public void setBottomList(List<LightSetEditContentBottomData> bottomList) {
        this.bottomList = bottomList;
    }
}
