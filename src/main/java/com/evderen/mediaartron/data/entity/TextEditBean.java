/*
 * Holds one editable text slot, located by page, template and text numbers, together with its text
 * content, and carries it between Android components as a Parcelable. Each instance gets a fresh
 * random UUID as its id unless the six-argument constructor, setId or the Parcel constructor
 * supplies one. fastjson skips that id when serializing. setContent and release keep content
 * non-null, and writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.evderen.mediaartron.data.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.UUID;

/**
 * 可编辑文字TextView Bean
 */
public class TextEditBean implements Parcelable {
    /**
     * Excluded from fastjson serialization; each new instance otherwise starts with its own random
     * UUID from this initializer.
     */
    @JSONField(serialize = false)
    private String id = UUID.randomUUID().toString();// 标识
    private int pageNumber;// 页码
    private int templateNumber;// 模板编号
    private int textNumber;// 文字编号
    private String content = "";// 文字内容
    private String pageId;

    public TextEditBean() {
    }

    public TextEditBean(int templateNumber, int textNumber) {
        this.templateNumber = templateNumber;
        this.textNumber = textNumber;
    }

    /**
     * Assigns content as given, so a null passed here is kept, unlike setContent, which turns null
     * into "".
     */
    public TextEditBean(int pageNumber, int templateNumber, int textNumber, String content) {
        this.pageNumber = pageNumber;
        this.templateNumber = templateNumber;
        this.textNumber = textNumber;
        this.content = content;
    }

    public TextEditBean(String id, String pageId, int pageNumber, int templateNumber, int textNumber, String content) {
        this.id = id;
        this.pageId = pageId;
        this.pageNumber = pageNumber;
        this.templateNumber = templateNumber;
        this.textNumber = textNumber;
        this.content = content;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public int getTemplateNumber() {
        return templateNumber;
    }

    public void setTemplateNumber(int templateNumber) {
        this.templateNumber = templateNumber;
    }

    public int getTextNumber() {
        return textNumber;
    }

    public void setTextNumber(int textNumber) {
        this.textNumber = textNumber;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        // null and "" both end up as "", so getContent returns non-null after this call.
        this.content = TextUtils.isEmpty(content) ? "" : content;
    }

    /**
     * Clears only the text; the id, pageId and the three numbers stay unchanged.
     */
    public void release() {
        this.content = "";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads these five values back in this same order, because Parcel
        // keeps no field names.
        dest.writeString(this.id);
        dest.writeInt(this.pageNumber);
        dest.writeInt(this.templateNumber);
        dest.writeInt(this.textNumber);
        dest.writeString(this.content);
    }

    /**
     * Replaces the random id from the field initializer with the parcelled one, so an instance
     * keeps its id across parcelling.
     */
    protected TextEditBean(Parcel in) {
        this.id = in.readString();
        this.pageNumber = in.readInt();
        this.templateNumber = in.readInt();
        this.textNumber = in.readInt();
        this.content = in.readString();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public static final Parcelable.Creator<TextEditBean> CREATOR = new Parcelable.Creator<TextEditBean>() {
        @Override
        public TextEditBean createFromParcel(Parcel source) {
            return new TextEditBean(source);
        }

        @Override
        public TextEditBean[] newArray(int size) {
            return new TextEditBean[size];
        }
    };

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }
}
