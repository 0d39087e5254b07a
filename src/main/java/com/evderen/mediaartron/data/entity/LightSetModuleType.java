/*
 * Enumerates the light-set module variants, each constant fixing an id, a layout resource, how
 * many picture and text slots it has, one SizeSpec per picture slot and a template number. Both
 * this enum and the nested SizeSpec cross a Parcel as just their ordinal, and each CREATOR maps
 * that int back through values(), so the declared order of the constants is the encoding. getWidth
 * and getHeight read the size of one picture slot by index, which works only for constants whose
 * size list is non-null.
 */
package com.evderen.mediaartron.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.evderen.mediaartron.R;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public enum LightSetModuleType implements Parcelable {
    /**
     * Arguments are id, layout, picture count, text count, size list, template number; for example
     * LightSetTwoPic has id 2, two pictures, one text, two 150 by 102 slots and template 3. Null
     * and LightSetOnlyText carry no size list.
     */
    Null                (-1, 0, 0, 0,    null, -1),
    LightSetOnlyPicOne  ( 1, R.layout.lightset_module_only_pic_one, 1, 0,    Collections.singletonList(SizeSpec.OnlySquare), 2),
    LightSetTwoPic      ( 2, R.layout.lightset_pic2_three, 2, 1,    Arrays.asList(SizeSpec.LightSetTwoPic, SizeSpec.LightSetTwoPic), 3),
    LightSetPicTxet     ( 3, R.layout.lightset_single_pictext, 1, 1,    Collections.singletonList(SizeSpec.SingleTall), 4),
    LightSetOnlyText    ( 4, R.layout.lightset_onlytext, 0, 2,    null, 1),
    LightSetPicTextLittle( 5, R.layout.lightset_littlesingle_pictext, 1, 1,    Collections.singletonList(SizeSpec.OnlyThin), 5)

    ;
    public static final Creator<LightSetModuleType> CREATOR = new Creator<LightSetModuleType>() {
        @Override
        public LightSetModuleType createFromParcel(Parcel in) {
            // Reads the ordinal written by writeToParcel; an int outside 0 to 5 throws
            // ArrayIndexOutOfBoundsException.
            return LightSetModuleType.values()[in.readInt()];
        }

        @Override
        public LightSetModuleType[] newArray(int size) {
            return new LightSetModuleType[size];
        }
    };

    private final int layoutId;
    private final int picCount;
    private final int templateNumber;
    private final List<SizeSpec> sizeSpec;
    private final int id;
    private final int textCount;

    LightSetModuleType(Parcel in) {
        id = in.readInt();
        layoutId = in.readInt();
        picCount = in.readInt();
        templateNumber = in.readInt();
        textCount = in.readInt();
        sizeSpec = in.createTypedArrayList(SizeSpec.CREATOR);
    }

    LightSetModuleType(int id, int layoutId, int picCount, int textCount, List<SizeSpec> sizeSpec, int templateNumber) {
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the ordinal is written because every other field is fixed by the constant itself.
        dest.writeInt(ordinal());
    }

    /**
     * pos is the zero-based picture slot, valid from 0 to the size list's length minus one;
     * LightSetTwoPic accepts 0 and 1 and returns 150 for either, while Null and LightSetOnlyText
     * throw NullPointerException because their list is null.
     */
    public float getWidth(int pos) {
        return sizeSpec.get(pos).getWidth();
    }

    public float getHeight(int pos) {
        return sizeSpec.get(pos).getHeight();
    }

    /**
     * Width and height of one picture slot; the constructor takes width first, so OnlySquare is
     * 150 wide and 210 high.
     */
    public enum SizeSpec implements Parcelable {
        OnlySquare(150, 210),
        OnlyThin(150, 100),
        SingleTall(150, 150),
        LightSetTwoPic(150, 102);
        private float height;
        private float width;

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

        public static final Creator<SizeSpec> CREATOR = new Creator<SizeSpec>() {
            @Override
            public SizeSpec createFromParcel(Parcel in) {
                // Same ordinal scheme as the outer CREATOR: the int read here indexes values(), so
                // it must come from writeToParcel below.
                return SizeSpec.values()[in.readInt()];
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

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(ordinal());
        }
    }
}
