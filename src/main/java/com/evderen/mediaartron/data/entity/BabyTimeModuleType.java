/*
 * Fixed catalogue of page module kinds for a photo template. Each constant pairs a layout resource
 * with how many pictures and texts the module holds, a template number, and one size entry per
 * picture slot taken from the nested SizeSpec enum. Callers read slot dimensions through getWidth
 * and getHeight by slot index, and those methods index into the per-constant size list. Both enums
 * cross a Parcel as a bare ordinal int, which the matching CREATOR maps back through values(), so
 * the same constant instance comes back and no field data is copied.
 */
package com.evderen.mediaartron.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.evderen.mediaartron.R;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public enum BabyTimeModuleType implements Parcelable {

    /**
     * Null has no layout, no slots and a null size list, so getWidth or getHeight on it throws
     * NullPointerException; its id is -1 but it is parcelled as ordinal 0.
     */
    Null(-1, 0, 0, 0, null, -1),
    BabyTimeCover(1, R.layout.layout_baby_time_cover, 1, 0,
            Collections.singletonList(SizeSpec.SizeBabyTimeCoverPic), 0),
    BabyTimeLovePic(2, R.layout.layout_baby_time_love_pic, 1, 1,
            Collections.singletonList(SizeSpec.SizeBabyTimeLovePic), 1),
    BabyTimeSinglePic1(3, R.layout.layout_baby_time_single_pic1, 1, 1,
            Collections.singletonList(SizeSpec.SizeBabyTimeSinglePic1), 2),
    BabyTimeSinglePic2(4, R.layout.layout_baby_time_single_pic2, 1, 0,
            Collections.singletonList(SizeSpec.SizeBabyTimeSinglePic2), 4),
    BabyTimeSinglePic3(5, R.layout.layout_baby_time_single_pic3, 1, 0,
            Collections.singletonList(SizeSpec.SizeBabyTimeSinglePic3), 5),
    /**
     * Reuses the SinglePic1 size instead of a size of its own; SinglePic9 does the same,
     * SinglePic8 reuses the SinglePic7 size and SinglePic5 uses the SinglePic4 size.
     */
    BabyTimeSinglePic4(6, R.layout.layout_baby_time_single_pic4, 1, 1,
            Collections.singletonList(SizeSpec.SizeBabyTimeSinglePic1), 6),
    /**
     * The only constant with two picture slots; its list repeats one SizeSpec, so index 0 and
     * index 1 both give 147 by 103.
     */
    BabyTimeTwoPic1(7, R.layout.layout_baby_time_two_pic, 2, 0,
            Arrays.asList(SizeSpec.SizeBabyTimeTwoPic, SizeSpec.SizeBabyTimeTwoPic), 7),
    BabyTimeSinglePic5(8, R.layout.layout_baby_time_single_pic5, 1, 0,
            Collections.singletonList(SizeSpec.SizeBabyTimeSinglePic4), 12),
    BabyTimeSinglePic6(9, R.layout.layout_baby_time_single_pic6, 1, 0,
            Collections.singletonList(SizeSpec.SizeBabyTimeSinglePic6), 13),
    BabyTimeSinglePic7(10, R.layout.layout_baby_time_single_pic7, 1, 1,
            Collections.singletonList(SizeSpec.SizeBabyTimeSinglePic7), 16),
    BabyTimeSinglePic8(11, R.layout.layout_baby_time_single_pic8, 1, 0,
            Collections.singletonList(SizeSpec.SizeBabyTimeSinglePic7), 17),
    BabyTimeSinglePic9(12, R.layout.layout_baby_time_single_pic9, 1, 1,
            Collections.singletonList(SizeSpec.SizeBabyTimeSinglePic1), 24);

    private final int layoutId;
    private final int picCount;
    private final int textCount;
    private final int templateNumber;
    private final int id;
    /**
     * Holds picCount entries in slot order for each constant except Null.
     * Collections.singletonList gives an unmodifiable list and Arrays.asList a fixed-size one, so
     * these lists cannot grow.
     */
    private final List<SizeSpec> sizeSpec;

    /**
     * Arguments run id, layoutId, picCount, textCount, sizeSpec, templateNumber, so in each
     * constant above templateNumber is the last value, after the size list.
     */
    BabyTimeModuleType(int id, int layoutId, int picCount, int textCount, List<SizeSpec> sizeSpec,
            int templateNumber) {
        this.id = id;
        this.layoutId = layoutId;
        this.picCount = picCount;
        this.textCount = textCount;
        this.templateNumber = templateNumber;
        this.sizeSpec = sizeSpec;
    }

    BabyTimeModuleType(Parcel in) {
        id = in.readInt();
        layoutId = in.readInt();
        picCount = in.readInt();
        templateNumber = in.readInt();
        textCount = in.readInt();
        sizeSpec = in.createTypedArrayList(SizeSpec.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // CREATOR restores the constant from its ordinal
        dest.writeInt(ordinal());
    }

    @Override
    public int describeContents() {
        return 0;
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
     * Valid indexes run from 0 to picCount minus 1, so BabyTimeTwoPic1 accepts 0 and 1, and any
     * other index throws IndexOutOfBoundsException.
     */
    public float getWidth(int index) {
        return sizeSpec.get(index)
                .getWidth();
    }

    /**
     * Same lookup as getWidth, returning the height of the slot instead.
     */
    public float getHeight(int index) {
        return sizeSpec.get(index)
                .getHeight();
    }

    public static final Parcelable.Creator<BabyTimeModuleType> CREATOR =
            new Parcelable.Creator<BabyTimeModuleType>() {
                @Override
                public BabyTimeModuleType createFromParcel(Parcel source) {
                    // Takes the int as an ordinal without a range check, so a value outside 0 to
                    // 12 throws ArrayIndexOutOfBoundsException. For example BabyTimeSinglePic5 is
                    // written as 8, which matches its id; only Null differs, written as 0 against
                    // its id of -1.
                    return BabyTimeModuleType.values()[source.readInt()];
                }

                @Override
                public BabyTimeModuleType[] newArray(int size) {
                    return new BabyTimeModuleType[size];
                }
            };

    /**
     * Width and height for one picture slot, stored as floats and returned unchanged by the
     * getters; several module types may point at the same constant.
     */
    public enum SizeSpec implements Parcelable {

        SizeBabyTimeCoverPic(86.f, 138.f),
        SizeBabyTimeLovePic(116.f, 93.f),
        SizeBabyTimeSinglePic1(149.f, 149.f),
        SizeBabyTimeSinglePic2(146.f, 209.f),
        SizeBabyTimeSinglePic3(126.f, 115.f),
        SizeBabyTimeSinglePic4(144.f, 140.f),
        SizeBabyTimeTwoPic(147.f, 103.f),
        SizeBabyTimeSinglePic6(170.f, 235.f),
        SizeBabyTimeSinglePic7(170.f, 119.f);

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

        SizeSpec(Parcel in) {
            width = in.readFloat();
            height = in.readFloat();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // CREATOR restores the constant from its ordinal
            dest.writeInt(ordinal());
        }

        public static final Parcelable.Creator<SizeSpec> CREATOR =
                new Parcelable.Creator<SizeSpec>() {
                    @Override
                    public SizeSpec createFromParcel(Parcel source) {
                        // Maps the int back the same way as the outer CREATOR, so the writing and
                        // reading sides must agree on constant order; inserting or reordering
                        // constants shifts every later ordinal.
                        return SizeSpec.values()[source.readInt()];
                    }

                    @Override
                    public SizeSpec[] newArray(int size) {
                        return new SizeSpec[size];
                    }
                };
    }
}
