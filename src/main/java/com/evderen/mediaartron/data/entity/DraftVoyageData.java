/*
 * Holds a voyage draft whose id, date and type are fixed at construction with no setters; the
 * spreads and bottom entries are attached afterwards through setPageList and setBottomList and
 * stay null until then.
 */
package com.evderen.mediaartron.data.entity;

import java.util.Date;
import java.util.List;

/**
 * A voyage draft in memory: its id, save date, product type, spreads and bottom entries.
 */
public class DraftVoyageData {
    private String id;
    private Date date;
    private int type;
    private List<VoyageDoublePageData> pageList;
    private List<VoyageEditContentBottomData> bottomList;

    public DraftVoyageData(String id, Date date, int type) {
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
     * Hands out the stored list, not a copy; null before setPageList.
     */
    public List<VoyageDoublePageData> getPageList() {
        return pageList;
    }

    /**
     * Keeps the caller's list itself, so later edits to it show through getPageList.
     */
    public void setPageList(List<VoyageDoublePageData> pageList) {
        this.pageList = pageList;
    }

    public List<VoyageEditContentBottomData> getBottomList() {
        return bottomList;
    }

    public void setBottomList(List<VoyageEditContentBottomData> bottomList) {
        this.bottomList = bottomList;
    }
}
