/*
 * Holds a paperback album draft in two stages: the constructor fixes id, date and type, which have
 * no setters, and the spread and bottom-entry lists are attached afterwards, staying null until
 * setPageList and setBottomList are called.
 */
package com.evderen.mediaartron.data.entity;

import java.util.Date;
import java.util.List;

/**
 * A paperback album draft in memory: its id, save date, product type, spreads and bottom entries.
 */
public class DraftPaperbackAlbumData {
    private String id;
    private Date date;
    private int type;
    private List<PaperbackAlbumDoublePageData> pageList;
    private List<PaperbackAlbumEditContentBottomData> bottomList;

    public DraftPaperbackAlbumData(String id, Date date, int type) {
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
     * Returns the stored list, not a copy; null before setPageList.
     */
    public List<PaperbackAlbumDoublePageData> getPageList() {
        return pageList;
    }

    public void setPageList(List<PaperbackAlbumDoublePageData> pageList) {
        this.pageList = pageList;
    }

    public List<PaperbackAlbumEditContentBottomData> getBottomList() {
        return bottomList;
    }

    /**
     * Keeps the caller's list object, so later changes to it are seen through getBottomList.
     */
    public void setBottomList(List<PaperbackAlbumEditContentBottomData> bottomList) {
        this.bottomList = bottomList;
    }
}
