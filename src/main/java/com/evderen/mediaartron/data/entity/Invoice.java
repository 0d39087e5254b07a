/*
 * Holds an order's invoice request as two strings and passes it between Android components as a
 * Parcel, writing and reading title and then content in that fixed order.
 */
package com.evderen.mediaartron.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The invoice asked for with an order: its title and content.
 */
public class Invoice implements Parcelable {
    private String title;
    private String content;

    /**
     * An empty invoice; both fields stay null until the setters run, and null strings survive
     * parcelling as null.
     */
    public Invoice() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.content);
    }

    /**
     * Reads title before content, the order writeToParcel used; changing the order on only one
     * side would swap the two values.
     */
    protected Invoice(Parcel in) {
        this.title = in.readString();
        this.content = in.readString();
    }

    public static final Creator<Invoice> CREATOR = new Creator<Invoice>() {
        @Override
        public Invoice createFromParcel(Parcel source) {
            return new Invoice(source);
        }

        @Override
        public Invoice[] newArray(int size) {
            return new Invoice[size];
        }
    };
}
