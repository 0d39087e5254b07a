/*
 * Holds a senior draft: id, date and type are fixed by the constructor and have no setters, while
 * the spread list and bottom-entry list are attached later and read as null until their setters
 * run.
 */
package com.evderen.mediaartron.data.entity;

import java.util.Date;
import java.util.List;

/**
 * A senior draft in memory: its id, save date, product type, spreads and bottom entries.
 */
public class DraftSeniorData {
    private String id;
    private Date date;
    private int type;
    private List<SeniorDoublePageData> pageList;
    private List<SeniorEditContentBottomData> bottomList;

    public DraftSeniorData(String id, Date date, int type) {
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
     * Returns the list held, not a copy; null until setPageList.
     */
    public List<SeniorDoublePageData> getPageList() {
        return pageList;
    }

    public void setPageList(List<SeniorDoublePageData> pageList) {
        this.pageList = pageList;
    }

    public List<SeniorEditContentBottomData> getBottomList() {
        return bottomList;
    }

    /**
     * Stores the given list itself, so the caller's later changes show here.
     */
    public void setBottomList(List<SeniorEditContentBottomData> bottomList) {
        this.bottomList = bottomList;
    }
}
