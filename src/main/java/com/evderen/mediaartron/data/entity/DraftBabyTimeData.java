/*
 * Keeps a baby-time draft's identity fixed from the start while its content is attached later: id,
 * date and type are set once by the constructor and have no setters, and both lists stay null
 * until setPageList and setBottomList are called.
 */
package com.evderen.mediaartron.data.entity;

import java.util.Date;
import java.util.List;

/**
 * A baby-time draft in memory: its id, save date, product type, spreads and bottom entries.
 */
public class DraftBabyTimeData {
    private String id;
    private Date date;
    private int type;
    private List<BabyTimeDoublePageData> pageList;
    private List<BabyTimeEditContentBottomData> bottomList;

    public DraftBabyTimeData(String id, Date date, int type) {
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
     * Returns the stored list itself, or null before setPageList.
     */
    public List<BabyTimeDoublePageData> getPageList() {
        return pageList;
    }

    public void setPageList(List<BabyTimeDoublePageData> pageList) {
        this.pageList = pageList;
    }

    public List<BabyTimeEditContentBottomData> getBottomList() {
        return bottomList;
    }

    /**
     * Keeps the caller's list, so later changes to it show here too.
     */
    public void setBottomList(List<BabyTimeEditContentBottomData> bottomList) {
        this.bottomList = bottomList;
    }
}
