/*
 * Maps each module kind to a layout resource, a count of picture and text slots, a template number
 * and one size per picture slot. Callers read the counts first, then ask getWidth and getHeight
 * for each picture index below getPicCount(). Both enums cross Parcel boundaries as a single int
 * ordinal, so the order of the constants is part of the parceled data.
 */
package com.evderen.mediaartron.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.evderen.mediaartron.R;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 模块的元素数量
 */
public enum ModuleType implements Parcelable {
    /**
     * Back, OnlySquare and OnlyThin share one layout, and SingleTall and SingleShort share
     * another; they differ only in picture size and template number. Every constant that has a
     * size list has exactly picCount entries in it.
     */
    Front(0, R.layout.layout_module_front, 1, 2, Collections.singletonList(SizeSpec.Front), 0),
    Back(1, R.layout.layout_module_only_pic, 1, 0, Collections.singletonList(SizeSpec.Back), 0),
    OnlyText(2, R.layout.layout_module_only_text, 0, 2, null, 1),
    /**
     * Null has no layout (0), no slots, no size list and template number -1.
     */
    Null(3, 0, 0, 0, null, -1),
    OnlySquare(4, R.layout.layout_module_only_pic, 1, 0, Collections.singletonList(SizeSpec.OnlySquare), 3),
    OnlyThin(5, R.layout.layout_module_only_pic, 1, 0, Collections.singletonList(SizeSpec.OnlyThin), 5),
    SingleTall(6, R.layout.layout_module_single_pic, 1, 1, Collections.singletonList(SizeSpec.SingleTall), 2),
    SingleShort(7, R.layout.layout_module_single_pic, 1, 1, Collections.singletonList(SizeSpec.SingleShort), 6),
    TwoImages(8, R.layout.layout_module_two_pic, 2, 1, Arrays.asList(SizeSpec.TwoImages, SizeSpec.TwoImages), 4),
    ThreeImages(9, R.layout.layout_module_three_pic, 3, 1, Arrays.asList(SizeSpec.ThreeImages1, SizeSpec.ThreeImages2, SizeSpec.ThreeImages2), 7);

    /**
     * Each id here equals its constant's ordinal, but parceling writes the ordinal, never the id.
     */
    private final int id;
    private final int picCount;
    private final int textCount;
    private final int templateNumber;
    private final int layoutId;
    private final List<SizeSpec> sizeSpec;

    /**
     * Arguments come in a different order from the fields: layout, picture count, text count,
     * sizes, and the template number last.
     */
    ModuleType(int id, int layoutId, int picCount, int textCount, List<SizeSpec> sizeSpec, int templateNumber) {
        this.id = id;
        this.layoutId = layoutId;
        this.picCount = picCount;
        this.textCount = textCount;
        this.templateNumber = templateNumber;
        this.sizeSpec = sizeSpec;
    }

    public int getLayoutId() {
        return layoutId;
    }

    public int getPicCount() {
        return picCount;
    }

    public int getTextCount() {
        return textCount;
    }

    public int getTemplateNumber() {
        return templateNumber;
    }

    public int getId() {
        return id;
    }

    /**
     * Looks up the size of one picture slot, so index must be from 0 to getPicCount() - 1. For
     * ThreeImages, index 0 gives width 105 and indexes 1 and 2 give 99. For OnlyText and Null the
     * list is null, so any call throws NullPointerException.
     */
    public float getWidth(int index) {
        return sizeSpec.get(index).getWidth();
    }

    public float getHeight(int index) {
        return sizeSpec.get(index).getHeight();
    }

    /**
     * Restores a constant by ordinal. A number outside 0 to 9 throws
     * ArrayIndexOutOfBoundsException, and reordering or inserting constants changes which constant
     * an already written int maps to.
     */
    public static final Creator<ModuleType> CREATOR = new Creator<ModuleType>() {
        @Override
        public ModuleType createFromParcel(Parcel in) {
            return values()[in.readInt()];
        }

        @Override
        public ModuleType[] newArray(int size) {
            return new ModuleType[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    // Only the ordinal is written, matching what CREATOR reads back
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ordinal());
    }

    ModuleType(Parcel in) {
        id = in.readInt();
        layoutId = in.readInt();
        picCount = in.readInt();
        templateNumber = in.readInt();
        textCount = in.readInt();
        sizeSpec = in.createTypedArrayList(SizeSpec.CREATOR);
    }

    /**
     * Width and height pairs for picture slots, shared by the ModuleType constants; TwoImages uses
     * the same entry for both of its slots.
     */
    public enum SizeSpec implements Parcelable {
        Front(228f, 175f),//主打产品
        Back(70f, 70f),//配套产品
        OnlySquare(200f, 200f),//全部为大方图
        OnlyThin(165f, 210f),//全部为大长图
        SingleTall(210f, 157f),//单张产品图
        SingleShort(210f, 140f),//单张产品图（横图）
        TwoImages(102f, 153f),//两张产品图
        ThreeImages1(105f, 140f),//三张产品图（一张竖产品图）
        ThreeImages2(99f, 66f);//三张产品图（横产品图 3:2 宽高比）

        private float width;
        private float height;

        SizeSpec(float width, float height) {
            this.width = width;
            this.height = height;
        }

        public float getWidth() {
            return width;
        }

        public float getHeight() {
            return height;
        }

        /**
         * Uses the same ordinal scheme as ModuleType.CREATOR, over the nine SizeSpec constants.
         */
        public static final Creator<SizeSpec> CREATOR = new Creator<SizeSpec>() {
            @Override
            public SizeSpec createFromParcel(Parcel in) {
                return values()[in.readInt()];
            }

            @Override
            public SizeSpec[] newArray(int size) {
                return new SizeSpec[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        // Only the ordinal is written, matching what CREATOR reads back
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(ordinal());
        }

        SizeSpec(Parcel in) {
            width = in.readFloat();
            height = in.readFloat();
        }
    }
}
