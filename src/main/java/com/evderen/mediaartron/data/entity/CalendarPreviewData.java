/*
 * Carries a cover image URL plus a list of calendar entries, each with a local image path, an
 * image URL, a name and a selection flag, and moves both between Android components through
 * Parcel. The outer writeToParcel hands the list to Parcel.writeList, which writes each entry
 * through its own writeToParcel. The Parcel constructor reads the list back into a fresh
 * ArrayList, using the entry class's loader to find its CREATOR.
 */
package com.evderen.mediaartron.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class CalendarPreviewData implements Parcelable {

    private String coverUrl;
    /**
     * Null until setCalendarList is called; a null list is written by writeList as an empty
     * marker, and reading it back leaves an empty ArrayList rather than null.
     */
    private List<CalendarListBean> calendarList;

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public List<CalendarListBean> getCalendarList() {
        return calendarList;
    }

    public void setCalendarList(List<CalendarListBean> calendarList) {
        this.calendarList = calendarList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.coverUrl);
        // writeList tags each element with its class, which is why the read side needs
        // CalendarListBean's class loader to rebuild the entries.
        dest.writeList(this.calendarList);
    }

    public CalendarPreviewData() {
    }

    protected CalendarPreviewData(Parcel in) {
        this.coverUrl = in.readString();
        // The list is created first because readList only fills a list it is handed.
        this.calendarList = new ArrayList<CalendarListBean>();
        in.readList(this.calendarList, CalendarListBean.class.getClassLoader());
    }

    public static final Parcelable.Creator<CalendarPreviewData> CREATOR =
            new Parcelable.Creator<CalendarPreviewData>() {
                @Override
                public CalendarPreviewData createFromParcel(Parcel source) {
                    return new CalendarPreviewData(source);
                }

                @Override
                public CalendarPreviewData[] newArray(int size) {
                    return new CalendarPreviewData[size];
                }
            };

    public static class CalendarListBean implements Parcelable {

        private String imagePath;
        private String imageUrl;
        private String name;
        /**
         * Starts false and is not touched by the URL-and-name constructor; only setSelected or
         * reading from a parcel changes it.
         */
        private boolean isSelected = false;


        /**
         * Reads fields in the exact order writeToParcel writes them, ending with a byte where any
         * non-zero value means selected.
         */
        protected CalendarListBean(Parcel in) {
            this.imagePath = in.readString();
            this.imageUrl = in.readString();
            this.name = in.readString();
            this.isSelected = in.readByte() != 0;
        }

        /**
         * Leaves imagePath null until setImagePath supplies it.
         */
        public CalendarListBean(String imageUrl, String name) {
            this.imageUrl = imageUrl;
            this.name = name;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        public String getImagePath() {
            return imagePath;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.imagePath);
            dest.writeString(this.imageUrl);
            dest.writeString(this.name);
            // Encodes the flag as 1 or 0 so the Parcel constructor can restore it with readByte.
            dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
        }

        public static final Parcelable.Creator<CalendarListBean> CREATOR =
                new Parcelable.Creator<CalendarListBean>() {
                    @Override
                    public CalendarListBean createFromParcel(Parcel source) {
                        return new CalendarListBean(source);
                    }

                    @Override
                    public CalendarListBean[] newArray(int size) {
                        return new CalendarListBean[size];
                    }
                };
    }
}
