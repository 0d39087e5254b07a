/*
 * Holds the data for a desk-calendar preview: a front and back cover URL plus a list of page
 * entries. Each entry pairs an image URL with an int code, and a display title is derived from
 * that code. Both the outer object and each entry are Parcelable, so a whole preview can be passed
 * between Android components. The outer parcel nests the entries through writeList and readList,
 * which rebuild each entry with its own CREATOR.
 */
package com.evderen.mediaartron.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class DeskCalendarPreviewData implements Parcelable {
    private String coverUrl;
    private String backCoverUrl;
    /**
     * Entries in display order; after unparceling this is always the ArrayList created in the
     * Parcel constructor.
     */
    private List<CalendarListBean> calendarList;

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getBackCoverUrl() {
        return backCoverUrl;
    }

    public void setBackCoverUrl(String backCoverUrl) {
        this.backCoverUrl = backCoverUrl;
    }

    public List<CalendarListBean> getCalendarList() {
        return calendarList;
    }

    public void setCalendarList(List<CalendarListBean> calendarList) {
        this.calendarList = calendarList;
    }

    public static class CalendarListBean implements Parcelable {
        /**
         * 封面
         */
        public static final int START = 6000;
        /**
         * 封底
         */
        public static final int END = 6001;

        /**
         * Any code other than START or END, this one included, makes setName store an empty title.
         */
        public static final int OTHER = -1;
        private String imageUrl;
        private String title;//标题:封面 封底
        private int name;

        /**
         * Goes through setName rather than assigning the field so the title is filled in too, e.g.
         * passing END gives the back-cover title.
         */
        public CalendarListBean(String imageUrl, int name) {
            this.imageUrl = imageUrl;
            setName(name);
        }

        public CalendarListBean() {
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public int getName() {
            return name;
        }

        /**
         * Keeps title in step with the code: START and END map to their fixed cover titles, and
         * OTHER or any other number maps to an empty string. A later setTitle call can still
         * replace the result.
         */
        public void setName(int name) {
            this.name = name;
            if (name == START) {
                this.title = "封面";
            } else if (name == END) {
                this.title = "封底";
            } else {
                this.title = "";
            }
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Field order here must match the Parcel constructor below; the title is written as
            // stored rather than recomputed from name.
            dest.writeString(this.imageUrl);
            dest.writeInt(this.name);
            dest.writeString(this.title);
        }

        /**
         * Assigns name directly instead of calling setName, so a title set through setTitle
         * survives the round trip.
         */
        protected CalendarListBean(Parcel in) {
            this.imageUrl = in.readString();
            this.name = in.readInt();
            this.title = in.readString();
        }

        public static final Parcelable.Creator<CalendarListBean> CREATOR = new Parcelable.Creator<CalendarListBean>() {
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.coverUrl);
        dest.writeString(this.backCoverUrl);
        dest.writeList(this.calendarList);
    }

    public DeskCalendarPreviewData() {
    }

    /**
     * Reads fields back in the order writeToParcel wrote them; the class loader lets readList
     * rebuild each CalendarListBean into the freshly created list.
     */
    protected DeskCalendarPreviewData(Parcel in) {
        this.coverUrl = in.readString();
        this.backCoverUrl = in.readString();
        this.calendarList = new ArrayList<>();
        in.readList(this.calendarList, CalendarListBean.class.getClassLoader());
    }

    public static final Parcelable.Creator<DeskCalendarPreviewData> CREATOR = new Parcelable.Creator<DeskCalendarPreviewData>() {
        @Override
        public DeskCalendarPreviewData createFromParcel(Parcel source) {
            return new DeskCalendarPreviewData(source);
        }

        @Override
        public DeskCalendarPreviewData[] newArray(int size) {
            return new DeskCalendarPreviewData[size];
        }
    };
}
