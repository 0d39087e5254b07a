/*
 * Gathers shared product constants: two float BLANK amounts, the ids of array resources describing
 * desk calendar, frame and poster SKUs, sizes, shapes and prices, and the numbers used for dpi
 * conversion.
 */
package com.evderen.mediaartron.data.production;

import com.evderen.mediaartron.R;

public class FrameConstant {

    public static final float BLANK_POSTER = 30;
    public static final float BLANK_CUSTOM_MADE = 120;

    /**
     * These are resource ids, not the array contents; the arrays have to be loaded through
     * Resources. Package-private, so only classes in this package use them.
     */
    static final int ART_DESK_CALENDAR_SKU_NUM = R.array.ArtDeskCalendarSkuNum;
    static final int ART_DESK_CALENDAR_SIZE = R.array.ArtDeskCalendarSize;
    static final int ART_DESK_CALENDAR_SHAPE_TYPE = R.array.ArtDeskCalendarShapeType;

    static final int FRAME_SKU_NUM = R.array.FrameSkuNum;
    static final int FRAME_SIZE = R.array.FrameSize;
    static final int FRAME_SHAPE_TYPE = R.array.FrameShapeType;
    static final int FRAME_PRICE = R.array.FramePrice;

    static final int POSTER_SKU_NUM = R.array.PosterSkuNum;
    static final int POSTER_SIZE = R.array.PosterSize;

    static final int POSTER_PRICE = R.array.PosterPrice;

    /**低分辨率下的dpi*/
    public static final float LOWEST_DPI = 72;
    /**
     * Millimetres in one inch; for example 25.4 mm at LOWEST_DPI 72 comes to 72 pixels.
     */
    public static final float INCH_PER = 25.4f;
}
