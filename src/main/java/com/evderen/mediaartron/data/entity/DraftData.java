/*
 * Pairs a draft's fixed identity with its image edits: id, date and type come only through the
 * constructor, while the edit list is attached afterwards and stays null until setEditDataList
 * runs.
 */
package com.evderen.mediaartron.data.entity;

import java.util.Date;
import java.util.List;

/**
 * A single-image draft in memory: its id, save date, product type and image edits.
 */
public class DraftData {
    private String id;
    private Date date;
    private int type;
    private List<ImageEditData> editDataList;

    public DraftData(String id, Date date, int type) {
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

    public List<ImageEditData> getEditDataList() {
        return editDataList;
    }

    /**
     * Stores the caller's list itself, so later edits to that list show here too.
     */
    public void setEditDataList(List<ImageEditData> editDataList) {
        this.editDataList = editDataList;
    }
}
