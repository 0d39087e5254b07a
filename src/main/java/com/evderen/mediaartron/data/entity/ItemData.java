/*
 * Bundles one saved item: an id, a type code, a date, the first image's edit data and the page
 * lists of one layout family. Each constructor fills exactly one family (calendar images, or
 * Voyage, Senior, paperback album, light set or baby time pages with their bottom lists) and
 * leaves the others null, so readers must pick the family that matches the item. Getters hand back
 * the stored lists themselves, so changes made through them are seen by every holder of this item.
 */
package com.evderen.mediaartron.data.entity;

import java.util.Date;
import java.util.List;

public class ItemData {

    /**
     * id, type, date and firstData have no setters, so they are fixed once the constructor runs.
     */
    private String id;
    private int type;
    private Date date;

    private ImageEditData firstData;
    private List<ImageEditData> calendarList;
    private List<VoyageDoublePageData> pageList;
    private List<VoyageEditContentBottomData> bottomList;

    private List<SeniorDoublePageData> seniorPageList;
    private List<SeniorEditContentBottomData> seniorBottomList;


    private List<PaperbackAlbumDoublePageData> paperbackAlbumPageList;
    private List<PaperbackAlbumEditContentBottomData> paperbackAlbumBottomList;

    private List<LightSetDoublePageData> lightSetPageList;
    private List<LightSetEditContentBottomData> lightSetBottomList;

    private List<BabyTimeDoublePageData> babyTimePageList;
    private List<BabyTimeEditContentBottomData> babyTimeBottomList;

    public List<PaperbackAlbumDoublePageData> getPaperbackAlbumPageList() {
        return paperbackAlbumPageList;
    }

    public void setPaperbackAlbumPageList(List<PaperbackAlbumDoublePageData> paperbackAlbumPageList) {
        this.paperbackAlbumPageList = paperbackAlbumPageList;
    }

    public List<PaperbackAlbumEditContentBottomData> getPaperbackAlbumBottomList() {
        return paperbackAlbumBottomList;
    }

    public void setPaperbackAlbumBottomList(List<PaperbackAlbumEditContentBottomData> paperbackAlbumBottomList) {
        this.paperbackAlbumBottomList = paperbackAlbumBottomList;
    }

    /**
     * The overloads differ only in parameter order or count because List<A> and List<B> erase to
     * the same type. This one, with a single list, holds the calendar images.
     */
    public ItemData(String id, int type, Date date, ImageEditData firstData, List<ImageEditData> calendarList) {
        this.id = id;
        this.type = type;
        this.date = date;
        this.firstData = firstData;
        this.calendarList = calendarList;
    }

    /**
     * Voyage pages and their bottom list; it uses the same leading order as the calendar
     * constructor but takes two lists.
     */
    public ItemData(String id, int type, Date date, ImageEditData firstData, List<VoyageDoublePageData> pageList, List<VoyageEditContentBottomData> bottomList) {
        this.id = id;
        this.type = type;
        this.date = date;
        this.firstData = firstData;
        this.pageList = pageList;
        this.bottomList = bottomList;
    }

    /**
     * The trailing boolean is what separates this signature from the Voyage one after erasure, so
     * callers with Senior lists must pass it for this constructor to be chosen.
     */
    public ItemData(String id, int type, Date date, ImageEditData firstData, List<SeniorDoublePageData> seniorPageList, List<SeniorEditContentBottomData> seniorBottomList, boolean isSeniorAlbum) {
        this.id = id;
        this.type = type;
        this.date = date;
        this.firstData = firstData;
        this.seniorPageList = seniorPageList;
        this.seniorBottomList =seniorBottomList;
    }

    /**
     * Paperback album variant, told apart by placing date before firstData and type after it;
     * passing paperback lists in the Voyage argument order would not compile.
     */
    public ItemData(String id, Date date, ImageEditData firstData, int type, List<PaperbackAlbumDoublePageData> paperbackAlbumPageList, List<PaperbackAlbumEditContentBottomData> paperbackAlbumBottomList) {
        this.id = id;
        this.type = type;
        this.date = date;
        this.firstData = firstData;
        this.paperbackAlbumPageList = paperbackAlbumPageList;
        this.paperbackAlbumBottomList =paperbackAlbumBottomList;
    }

    /**
     * Light set variant, selected by putting type first.
     */
    public ItemData(int type, String id, Date date, ImageEditData firstData, List<LightSetDoublePageData> lightSetPageList, List<LightSetEditContentBottomData> lightSetBottomList) {
        this.id = id;
        this.type = type;
        this.date = date;
        this.firstData = firstData;
        this.lightSetPageList = lightSetPageList;
        this.lightSetBottomList =lightSetBottomList;
    }

    /**
     * Baby time variant, selected by putting date first.
     */
    public ItemData(Date date, String id, int type, ImageEditData firstData, List<BabyTimeDoublePageData> babyTimePageList, List<BabyTimeEditContentBottomData> babyTimeBottomList) {
        this.id = id;
        this.type = type;
        this.date = date;
        this.firstData = firstData;
        this.babyTimePageList = babyTimePageList;
        this.babyTimeBottomList =babyTimeBottomList;
    }

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public ImageEditData getFirstData() {
        return firstData;
    }

    public Date getDate() {
        return date;
    }

    /**
     * Null unless the item was built with the single-list constructor.
     */
    public List<ImageEditData> getCalendarList() {
        return calendarList;
    }

    /**
     * pageList and bottomList are set only by the Voyage constructor and are null otherwise.
     */
    public List<VoyageDoublePageData> getPageList() {
        return pageList;
    }

    public List<VoyageEditContentBottomData> getBottomList() {
        return bottomList;
    }

    public List<SeniorDoublePageData> getSeniorPageList() {
        return seniorPageList;
    }

    /**
     * Senior, light set and baby time lists can be replaced after construction, unlike the
     * calendar and Voyage lists.
     */
    public void setSeniorPageList(List<SeniorDoublePageData> seniorPageList) {
        this.seniorPageList = seniorPageList;
    }

    public List<SeniorEditContentBottomData> getSeniorBottomList() {
        return seniorBottomList;
    }

    public void setSeniorBottomList(List<SeniorEditContentBottomData> seniorBottomList) {
        this.seniorBottomList = seniorBottomList;
    }

    public List<LightSetDoublePageData> getLightSetPageList() {
        return lightSetPageList;
    }

    public void setLightSetPageList(List<LightSetDoublePageData> lightSetPageList) {
        this.lightSetPageList = lightSetPageList;
    }

    public List<LightSetEditContentBottomData> getLightSetBottomList() {
        return lightSetBottomList;
    }

    public void setLightSetBottomList(List<LightSetEditContentBottomData> lightSetBottomList) {
        this.lightSetBottomList = lightSetBottomList;
    }

    public List<BabyTimeDoublePageData> getBabyTimePageList() {
        return babyTimePageList;
    }

    public void setBabyTimePageList(List<BabyTimeDoublePageData> babyTimePageList) {
        this.babyTimePageList = babyTimePageList;
    }

    public List<BabyTimeEditContentBottomData> getBabyTimeBottomList() {
        return babyTimeBottomList;
    }

    public void setBabyTimeBottomList(List<BabyTimeEditContentBottomData> babyTimeBottomList) {
        this.babyTimeBottomList = babyTimeBottomList;
    }
}
