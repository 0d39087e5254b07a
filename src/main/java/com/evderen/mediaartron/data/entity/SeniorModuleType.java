/*
 * Lists the page templates. For each constant it gives an id, a layout resource, the number of
 * picture and text slots, the size of each picture slot and a template number.
 * SeniorPage.fillFrame reads picCount and textCount to decide how many materials to take and how
 * many text entries to create. getWidth and getHeight give the size of the i-th picture slot.
 * Constants are parcelled by ordinal, so reordering them changes which constant a stored ordinal
 * decodes to.
 */
package com.evderen.mediaartron.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.evderen.mediaartron.R;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public enum SeniorModuleType implements Parcelable {

    /**
     * The cover template: one picture slot, no text, template number 0.
     */
    Front(0, R.layout.layout_module_senior_cover, 1, 0, Collections.singletonList(SizeSpec.Front), 0),

    /**
     * Has no layout, picture or text slots, and a null size list, so getWidth and getHeight must
     * not be called on it; SeniorPage uses it as its default type.
     */
    Null(1, 0, 0, 0, null, 0),

    /**
     * No picture or text slots, with template number -1.
     */
    SeniorZero(2, R.layout.layout_module_senior0, 0, 0, null, -1),

    SeniorOne(3, R.layout.layout_module_senior1,1, 1, Collections.singletonList(SizeSpec.Image1), 1),

    SeniorTwo(4, R.layout.layout_module_senior2,1, 1, Collections.singletonList(SizeSpec.Image1), 2),

    SeniorThree(5, R.layout.layout_module_senior3,2, 1, Arrays.asList(SizeSpec.Image2, SizeSpec.Image2), 3),

    SeniorFour(6, R.layout.layout_module_senior4,1, 0, Collections.singletonList(SizeSpec.Image3), 4),

    SeniorFive(7, R.layout.layout_module_senior5,1, 1, Collections.singletonList(SizeSpec.Image4), 5),

    SeniorSix(8, R.layout.layout_module_senior6,1, 1, Collections.singletonList(SizeSpec.Image5), 6),

    SeniorSeven(9, R.layout.layout_module_senior7,2, 1, Arrays.asList(SizeSpec.Image7, SizeSpec.Image6), 7),

    SeniorEight(10, R.layout.layout_module_senior8,1, 0, Collections.singletonList(SizeSpec.Image8), 8),

    SeniorNine(11, R.layout.layout_module_senior9,1, 1, Collections.singletonList(SizeSpec.Image9), 9),

    SeniorTen(12, R.layout.layout_module_senior10,1, 1, Collections.singletonList(SizeSpec.Image10), 10),

    /**
     * Slot sizes can differ within a template: here slots 0 and 1 use Image11 (110 by 82.5) and
     * slot 2 uses Image12 (75 by 100).
     */
    SeniorEleven(13, R.layout.layout_module_senior11,3, 0, Arrays.asList(SizeSpec.Image11, SizeSpec.Image11, SizeSpec.Image12), 11),

    SeniorTwelve(14, R.layout.layout_module_senior12,1, 1, Collections.singletonList(SizeSpec.Image13), 12),

    SeniorThirteen(15, R.layout.layout_module_senior13,1, 0, Collections.singletonList(SizeSpec.Image13), 13),

    SeniorFourteen(16, R.layout.layout_module_senior14,1, 0, Collections.singletonList(SizeSpec.Image13), 14),

    SeniorFifteen(17, R.layout.layout_module_senior15,1, 1,  Collections.singletonList(SizeSpec.Image8), 15),

    SeniorSixteen(18, R.layout.layout_module_senior16,1, 1, Collections.singletonList(SizeSpec.Image14), 16),

    SeniorSeventeen(19, R.layout.layout_module_senior17,4, 0, Arrays.asList(SizeSpec.Image15, SizeSpec.Image15, SizeSpec.Image15, SizeSpec.Image15), 17),

    SeniorEighteen(20, R.layout.layout_module_senior18,1, 0, Collections.singletonList(SizeSpec.Image16), 18),

    SeniorNineteen(21, R.layout.layout_module_senior19,2, 1, Arrays.asList(SizeSpec.Image17, SizeSpec.Image17), 19),

    SeniorTwenty(22, R.layout.layout_module_senior20,2, 1, Arrays.asList(SizeSpec.Image18, SizeSpec.Image18), 20),

    SeniorTwentyOne(23, R.layout.layout_module_senior21,1, 0, Collections.singletonList(SizeSpec.Image19), 21),

    SeniorTwentyTwo(24, R.layout.layout_module_senior22,2, 1, Arrays.asList(SizeSpec.Image21, SizeSpec.Image21), 22),

    SeniorTwentyThree(25, R.layout.layout_module_senior23,1, 0, Collections.singletonList(SizeSpec.Image13), 23),

    SeniorTwentyFour(26, R.layout.layout_module_senior24,1, 0, Collections.singletonList(SizeSpec.Image21), 24),

    SeniorTwentyFive(27, R.layout.layout_module_senior25,1, 0, Collections.singletonList(SizeSpec.Image22), 25),

    SeniorTwentySix(28, R.layout.layout_module_senior26,3, 0, Arrays.asList(SizeSpec.Image23, SizeSpec.Image23, SizeSpec.Image24), 26),

    SeniorTwentySeven(29, R.layout.layout_module_senior27,1, 0, Collections.singletonList(SizeSpec.Image25), 27),

    SeniorTwentyEight(30, R.layout.layout_module_senior28,1, 0, Collections.singletonList(SizeSpec.Image26), 28),

    SeniorTwentyNine(31, R.layout.layout_module_senior29,3, 0, Arrays.asList(SizeSpec.Image27, SizeSpec.Image28, SizeSpec.Image28), 29),

    SeniorThirty(32, R.layout.layout_module_senior30,1, 0, Collections.singletonList(SizeSpec.Image20), 30),

    ;

    private final int layoutId;
    private final int picCount;
    private final int textCount;

    private final int templateNumber;
    private final int id;
    private final List<SizeSpec> sizeSpec;

    /**
     * The argument order is id, layout, picture count, text count, size list, template number. In
     * every constant the id equals the ordinal, and the size list has one entry per picture slot.
     */
    SeniorModuleType(int id,int layoutId, int picCount, int textCount, List<SizeSpec> sizeSpec, int templateNumber) {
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
     * index is a slot position from 0 to picCount - 1; for example SeniorSeven.getWidth(1) reads
     * Image6 and returns 118.
     */
    public float getWidth(int index) {
        return sizeSpec.get(index).getWidth();
    }

    public float getHeight(int index) {
        return sizeSpec.get(index).getHeight();
    }

    // CREATOR restores the constant from its ordinal
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the ordinal is needed, because every other field is fixed for each constant.
        dest.writeInt(ordinal());
    }

    SeniorModuleType(Parcel in){
        this.id = in.readInt();
        this.layoutId = in.readInt();
        this.picCount = in.readInt();
        this.templateNumber = in.readInt();
        this.textCount = in.readInt();
        this.sizeSpec = in.createTypedArrayList(SizeSpec.CREATOR);
    }

    public static final Creator<SeniorModuleType> CREATOR = new Creator<SeniorModuleType>() {
        @Override
        public SeniorModuleType createFromParcel(Parcel source) {
            // An ordinal outside the range of values() throws ArrayIndexOutOfBoundsException.
            return SeniorModuleType.values()[source.readInt()];
        }

        @Override
        public SeniorModuleType[] newArray(int size) {
            return new SeniorModuleType[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Width and height of one picture slot; SeniorModuleType's per-slot lists refer to these
     * constants.
     */
    public enum SizeSpec implements Parcelable {
        Front(228.0f, 175.0f),
        Back(70.0f, 70.0f),
        OnlySquare(200.0f, 200.0f),
        OnlyThin(165.0f, 210.0f),
        SingleTall(210.0f, 157.0f),
        SingleShort(210.0f, 140.0f),
        TwoImages(102.0f, 153.0f),
        ThreeImages1(105.0f, 140.0f),
        ThreeImages2(99.0f, 66.0f),
        Image1(160.00f, 120.00f),
        Image2(78.00f, 104.00f),
        Image3(132.00f, 132.00f),
        Image4(150.00f, 120.00f),
        Image5(155.00f, 100.00f),
        Image6(118.00f, 96.00f),
        Image7(118.00f, 105.00f),
        Image8(170.00f, 127.50f),
        Image9(146.00f, 146.00f),
        Image10(158.00f, 105.50f),
        Image11(110.00f, 82.50f),
        Image12(75.00f, 100.00f),
        Image13(152.00f, 114.00f),
        Image14(146.00f, 109.50f),
        Image15(84.00f, 63.00f),
        Image16(159.00f, 199.00f),
        Image17(82.50f, 97.00f),
        Image18(96.00f, 72.00f),
        Image19(109.50f, 146.00f),
        Image20(228.00f, 228.00f),
        Image21(120.00f, 90.00f),
        Image22(207.00f, 118.50f),
        Image23(76.00f, 93.00f),
        Image24(153.80f, 93.00f),
        Image25(137.50f, 137.50f),
        Image26(237.90f, 158.50f),
        Image27(103.80f, 134.00f),
        Image28(103.80f, 67.00f),
        ;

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

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The CREATOR reads the two floats back and looks for a constant with that exact pair.
            dest.writeFloat(this.width);
            dest.writeFloat(this.height);
        }

        SizeSpec(Parcel in){
            this.width = in.readFloat();
            this.height = in.readFloat();
        }

        public static final Parcelable.Creator<SizeSpec> CREATOR = new Parcelable.Creator<SizeSpec>() {
            @Override
            public SizeSpec createFromParcel(Parcel source) {
                float width = source.readFloat();
                float height = source.readFloat();
                // Compares floats exactly and returns the first match, e.g. 160.0 and 120.0 give
                // Image1; if no constant matches, it returns null.
                for (SizeSpec spec : SizeSpec.values()) {
                    if (spec.width == width && spec.height == height) {
                        return spec;
                    }
                }
                return null;
            }

            @Override
            public SizeSpec[] newArray(int size) {
                return new SizeSpec[size];
            }
        };
    }
}
