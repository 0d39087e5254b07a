/*
 * Shared constants for product kinds: integer codes, string keys, a multiple-type marker,
 * baby-time limits and SKU strings. The @IntDef and @StringDef annotations have SOURCE retention,
 * so they only let lint check that annotated parameters take one of the listed values and have no
 * effect at run time.
 */
package com.evderen.mediaartron.data.config;

import android.support.annotation.IntDef;
import android.support.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class Constants {


	/**
	 * Lists all twelve integer codes, 1000 through 1011; a new code must be added both here and as
	 * a constant below, or lint will flag it at annotated call sites.
	 */
	@IntDef({TYPE_CUSTOM_MADE, TYPE_POSTER, TYPE_CALENDAR, TYPE_ART_DESK_CALENDAR,
			TYPE_VOYAGE, TYPE_SENIOR,TYPE_COLLECTION,TYPE_PICK_UP_LIGHT_SET,TYPE_PICK_UP_BABY_TIME,TYPE_BIG_COLLECTION_INT,TYPE_CENTER_COLLECTION_INT,TYPE_PAPERBACK_ALBUM})
	@Retention(RetentionPolicy.SOURCE)
	public @interface TypeCode{}
	/**
	 * The codes are consecutive, but CENTER_COLLECTION_INT is 1009 and BIG_COLLECTION_INT is 1010,
	 * the reverse of their order in the annotation list, which has no meaning.
	 */
	public static final int TYPE_CUSTOM_MADE = 1000;
	public static final int TYPE_POSTER = 1001;
	public static final int TYPE_CALENDAR = 1002;
	public static final int TYPE_ART_DESK_CALENDAR = 1003;
	public static final int TYPE_VOYAGE = 1004;
	public static final int TYPE_SENIOR = 1005;
	public static final int TYPE_COLLECTION = 1006;
	public static final int TYPE_PICK_UP_LIGHT_SET = 1007;
	public static final int TYPE_PICK_UP_BABY_TIME = 1008;
	public static final int TYPE_CENTER_COLLECTION_INT = 1009;
	public static final int TYPE_BIG_COLLECTION_INT = 1010;
	public static final int TYPE_PAPERBACK_ALBUM = 1011;

	/**
	 * The twelve string keys form a separate set from the integer codes and are not paired with
	 * them here.
	 */
	@StringDef({TYPE_VOYAGE_CODE,TYPE_CENTER_COLLECTON,TYPE_BIG_COLLECTION,TYPE_SENIORYEAR,TYPE_PICKUPLIGHTSET,TYPE_PICKUPBABYTIME,
			TYPE_HAIBAO,TYPE_WALLCALENDAR,TYPE_DESKCALENDAR,TYPE_LITTLECOLLECTION,TYPE_KUANGHUA,PAPERBACK_ALBUM})
	@Retention(RetentionPolicy.SOURCE)
	public @interface Type{}
	public static final String TYPE_VOYAGE_CODE = "voyage";
	public static final String TYPE_CENTER_COLLECTON = "centreCollection";
	public static final String TYPE_BIG_COLLECTION = "bigCollection";
	public static final String TYPE_SENIORYEAR = "seniorYear";
	public static final String TYPE_PICKUPLIGHTSET = "pickUpLightSet";
	public static final String TYPE_PICKUPBABYTIME = "babyTime";
	public static final String TYPE_HAIBAO = "haibao";
	public static final String TYPE_WALLCALENDAR = "wallCalendar";
	public static final String TYPE_DESKCALENDAR = "deskCalendar";
	public static final String TYPE_LITTLECOLLECTION = "littleCollection";
	public static final String TYPE_KUANGHUA = "kuanghua";
	public static final String PAPERBACK_ALBUM = "paperbackAlbum";




	@StringDef({TYPE_ALL})
	@Retention(RetentionPolicy.SOURCE)
	public @interface MultipleType{}
	public static final String TYPE_ALL = "";
	public static final int MAX_PICTURE_COUNT_BABY_TIME = 60;
	public static final int PREVIEW_ITEM_COUNT_BABY_TIME = 14;

	//艺剪画SKU
	public static final String SKU_YC0001 = "YC0001";
	public static final String SKU_YC0002 = "YC0002";
	public static final String SKU_YC0003 = "YC0003";
	public static final String SKU_YC0004 = "YC0004";
}
