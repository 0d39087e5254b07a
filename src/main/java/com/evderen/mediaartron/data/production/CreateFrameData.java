/*
 * Builds the starting data for the production screens. This covers frame and poster catalogs read
 * from string-array resources, photo-product entries made from picked pictures, two-page preview
 * spreads, bottom picture lists and template menus. Catalog builders first make one base FrameData
 * per shape or poster, then copy it for each size, and wrap each group in a SameSizeFrame. Product
 * builders make one priced base frame, often with a price read from shared preferences, and
 * makeMultipleGraphsFrameList copies it once per picture. Preview builders walk a page-type list,
 * and each spread's setPage returns the picture index where the next spread starts.
 */
package com.evderen.mediaartron.data.production;

import android.text.TextUtils;
import android.util.Log;

import com.evderen.baselib.utils.UIUtils;
import com.evderen.mediaartron.R;
import com.evderen.mediaartron.data.config.Constants;
import com.evderen.mediaartron.data.entity.AllSkuData;
import com.evderen.mediaartron.data.entity.BabyTimeDoublePageData;
import com.evderen.mediaartron.data.entity.BabyTimeEditContentBottomData;
import com.evderen.mediaartron.data.entity.BabyTimeEditLeftMenuItemData;
import com.evderen.mediaartron.data.entity.BabyTimeModuleType;
import com.evderen.mediaartron.data.entity.FrameData;
import com.evderen.mediaartron.data.entity.ImageData;
import com.evderen.mediaartron.data.entity.ImageEditData;
import com.evderen.mediaartron.data.entity.LightSetDoublePageData;
import com.evderen.mediaartron.data.entity.LightSetEditContentBottomData;
import com.evderen.mediaartron.data.entity.LightSetEditLeftMenuItemData;
import com.evderen.mediaartron.data.entity.LightSetModuleType;
import com.evderen.mediaartron.data.entity.MaterialEditBean;
import com.evderen.mediaartron.data.entity.ModuleType;
import com.evderen.mediaartron.data.entity.PaperbackAlbumDoublePageData;
import com.evderen.mediaartron.data.entity.PaperbackAlbumEditContentBottomData;
import com.evderen.mediaartron.data.entity.PaperbackModuleType;
import com.evderen.mediaartron.data.entity.SameSizeFrame;
import com.evderen.mediaartron.data.entity.SelectParamEntity;
import com.evderen.mediaartron.data.entity.SeniorDoublePageData;
import com.evderen.mediaartron.data.entity.SeniorEditContentBottomData;
import com.evderen.mediaartron.data.entity.SeniorEditLeftMenuItemData;
import com.evderen.mediaartron.data.entity.SeniorModuleType;
import com.evderen.mediaartron.data.entity.VoyageDoublePageData;
import com.evderen.mediaartron.data.entity.VoyageEditContentBottomData;
import com.evderen.mediaartron.data.entity.VoyageEditLeftMenuItemData;
import com.evderen.mediaartron.util.SharePreferenceUtils;
import com.bilibili.boxing.model.entity.BaseMedia;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * class：创建各种模拟数据
 */

public class CreateFrameData {
    /**
     * Log tag; only makeBabyTimePreviewData writes with it, once per spread.
     */
    private static final String TAG = "CreateFrameData";

    /**
     * 创建竖向画型的模拟数据
     * @return 竖向画型数据
     */
    private static List<FrameData> makeVerticalFrame(){
        // FrameSize, FramePrice and FrameSkuNum are parallel arrays where entry i of each
        // describes one size, so the price and sku arrays need at least as many entries as
        // FrameSize or the loop throws ArrayIndexOutOfBoundsException.
        String[] frameSize = UIUtils.getStringArray(R.array.FrameSize);
        String[] framePrice = UIUtils.getStringArray(R.array.FramePrice);
        String[] frameSkuNum = UIUtils.getStringArray(R.array.FrameSkuNum);
        FrameData myFrameData;
        List<FrameData> verticalFrameList = new ArrayList<>();
        for (int i = 0; i < frameSize.length; i++) {
            String size = frameSize[i];
            // Sizes must be width, an upper-case X, then height, so "400X600" gives width 400 and
            // height 600; a lower-case x leaves a single part and sizes[1] throws, and non-digit
            // parts make parseInt throw NumberFormatException.
            String[] sizes = size.split("X");
            int width = Integer.parseInt(sizes[0]);
            int height = Integer.parseInt(sizes[1]);
            int price = Integer.parseInt(framePrice[i]);
            String sku = frameSkuNum[i];
            // The constructor takes price, size, height, width, sku in that order, so height is
            // passed before width here and in every other constructor call of this kind below.
            myFrameData = new FrameData(price,size,height,width,sku);
            verticalFrameList.add(myFrameData);
        }
        return verticalFrameList;
    }

    /**
     * 创建竖向画型加起始数位置的模拟数据
     * @return 竖向画型加起始数位置的数据
     */
    public static List<SameSizeFrame> makeSelectionVerticalAllData(){

        //竖向画型
        List<FrameData> verticalFrameList;
        // The result is grouped by size: one SameSizeFrame per FrameSize entry, each holding one
        // frame per FrameShapeType entry, so 4 sizes and 3 shapes give 4 groups of 3.
        verticalFrameList = makeVerticalFrame();
        //竖向画型+位置选择数据
        List<SameSizeFrame> allVerticalFrameList = new ArrayList<>();
        List<FrameData> frameList;
        String[] shapeType = UIUtils.getStringArray(R.array.FrameShapeType);
        for(int h =0; h < verticalFrameList.size(); h++ ){
            /**
             * 一种竖向画型的帧数据（{@link FrameData}）
             */
            FrameData frameData = verticalFrameList.get(h);

            frameList = new ArrayList<>();
            for (int j = 0; j < shapeType.length; j++) {
                // Each shape gets its own copy of the size's frame, and the shape's index j is
                // stored as the right sku, so in this catalog the right sku of a frame is its
                // shape index.
                FrameData myFrameData =frameData.copy();
                // Drawable names are built from indices. Both images use shape index j, so a
                // drawable must exist for every shape index.
                int imageId = UIUtils.getIdentifier("ic_frame_shape_type" + j, "drawable");
                int notNineShT = UIUtils.getIdentifier("ic_frame_shape_type_not9_"+j, "drawable");
                // The memory image takes the full frame width and height here, while
                // makeFrameAllData shrinks it by 120 in each dimension.
                ImageData memoryImage = new ImageData(imageId, notNineShT, frameData.getWidth(), frameData.getHeight());
                myFrameData.setShapeType(shapeType[j]);
                myFrameData.setRightSku(j);
                myFrameData.setMemoryImage(memoryImage);
                frameList.add(myFrameData);
            }
            allVerticalFrameList.add(new SameSizeFrame(frameList));
        }

        return allVerticalFrameList;
    }

    //创建横向画型的模拟数据
    private static List<FrameData> makeHorizontalFrame(){

        // Makes one base frame per FrameShapeType entry, marked custom made, with its two
        // drawables looked up by the shape index i; these frames carry no size, price or sku until
        // makeFrameAllData copies them per size.
        String[] shapeType = UIUtils.getStringArray(R.array.FrameShapeType);
        FrameData myFrameData;
        List<FrameData> horizontalFrameList = new ArrayList<>();
        for (int i = 0; i < shapeType.length; i++) {
            myFrameData = new FrameData(shapeType[i]);

            int imageId = UIUtils.getIdentifier("ic_frame_shape_type" + i, "drawable");
            int notNineShT = UIUtils.getIdentifier("ic_frame_shape_type_not9_"+i, "drawable");
            // The two-argument ImageData carries no dimensions; width and height are set later
            // from each size in makeFrameAllData.
            ImageData memoryImage = new ImageData(imageId,notNineShT);
            myFrameData.setType(Constants.TYPE_CUSTOM_MADE);
            myFrameData.setMemoryImage(memoryImage);
            horizontalFrameList.add(myFrameData);
        }
        return horizontalFrameList;
    }

    /**
     * 横向画型加多种尺寸的模拟数据({@link SameSizeFrame})，每一种尺寸的----》{@link FrameData}
     *
     * @return 横向画型加多种尺寸的数据
     */
    public static List<SameSizeFrame> makeFrameAllData(){
        // 横向画型
        List<FrameData> horizontalFrameList;
        // Grouped by shape, the opposite of makeSelectionVerticalAllData: one SameSizeFrame per
        // shape, each holding one copy of that shape's frame per FrameSize entry.
        horizontalFrameList = makeHorizontalFrame();

        // 尺寸、价格和sku
        String[] frameSize = UIUtils.getStringArray(R.array.FrameSize);
        // Same parallel-array rule as makeVerticalFrame: FramePrice and FrameSkuNum need at least
        // as many entries as FrameSize.
        String[] framePrice = UIUtils.getStringArray(R.array.FramePrice);
        String[] frameSkuNum = UIUtils.getStringArray(R.array.FrameSkuNum);
        //横向画型+多种尺寸的模拟数据
        List<SameSizeFrame> allHorizontalFrameList = new ArrayList<>();
        List<FrameData> frameList;
        for(int h =0; h < horizontalFrameList.size(); h++ ){

            FrameData frameData = horizontalFrameList.get(h);
            frameList = new ArrayList<>();

            for (int j = 0; j < frameSize.length; j++) {
                FrameData myFrameData =frameData.copy();
                String size = frameSize[j];
                // Same size format as makeVerticalFrame: width, upper-case X, height, both plain
                // integers.
                String[] sizes = size.split("X");
                int width = Integer.parseInt(sizes[0]);
                int height = Integer.parseInt(sizes[1]);
                int price = Integer.parseInt(framePrice[j]);
                String sku = frameSkuNum[j];
                myFrameData.setSize(size);
                myFrameData.setWidth(width);
                myFrameData.setHeight(height);
                myFrameData.setPrice(price);
                myFrameData.setSku(sku);
                // The right sku is the outer shape index h, so it is the same for every size in a
                // group and, as in the vertical catalog, holds the shape index.
                myFrameData.setRightSku(h);
                // The image is the frame size less 120 in each dimension; "600X800" gives width
                // 600 and height 800, so the image becomes 480 by 680, and a side of 120 or less
                // gives zero or a negative value.
                ImageData memoryImage = myFrameData.getMemoryImage();
                memoryImage.setWidth(width-120);
                memoryImage.setHeight(height-120);

                myFrameData.setMemoryImage(memoryImage);
                frameList.add(myFrameData);
            }
            allHorizontalFrameList.add(new SameSizeFrame(frameList));
        }

        return allHorizontalFrameList;
    }

    /**
     * 创建海报+尺寸模拟数据
     * @return 海报+尺寸模拟数据
     */
    public static List<SameSizeFrame> makePosterAllData(){
        // 横向海报
        List<FrameData> horizontalPosterList;
        // makeHorizontalPoster always returns five base posters, and poster h takes size and price
        // entry h, so PosterSize and PosterPrice need at least five entries.
        horizontalPosterList = makeHorizontalPoster();
        // 数据
        String[] frameSize = UIUtils.getStringArray(R.array.PosterSize);
        String[] framePrice = UIUtils.getStringArray(R.array.PosterPrice);
        String[] frameSkuNum = UIUtils.getStringArray(R.array.PosterSkuNum);
        // Every poster gets the first PosterSkuNum entry as its sku, whatever its size.
        String sku = frameSkuNum[0];
        List<SameSizeFrame> allHorizontalPosterList = new ArrayList<>();
        List<FrameData> posterList;
        for(int h =0; h < horizontalPosterList.size(); h++ ){

            FrameData frameData = horizontalPosterList.get(h);
            posterList = new ArrayList<>();
            int height = 0;
            int width = 0;
            int price = 0;
	        // The loop body runs once, so each SameSizeFrame wraps a single poster frame instead
	        // of a set of sizes; j is never read.
	        for (int j = 0; j < 1; j++) {
                FrameData myFrameData =frameData.copy();
                // Indexing by the poster index h, not by j, is what gives each of the five posters
                // a different size and price.
                String size = frameSize[h];
                String[] sizes = size.split("X");
                width = Integer.parseInt(sizes[0]);
                height = Integer.parseInt(sizes[1]);
                price = Integer.parseInt(framePrice[h]);
                myFrameData.setSize(size);
                myFrameData.setWidth(width);
                myFrameData.setHeight(height);
                myFrameData.setPrice(price);
                myFrameData.setSku(sku);
		        myFrameData.setRightSku(h);
                ImageData memoryImage = myFrameData.getMemoryImage();
		        // The poster image is 30 smaller in each dimension, so "500X700" gives an image of
		        // 470 by 670.
		        memoryImage.setHeight(height-30);
		        memoryImage.setWidth(width-30);
                myFrameData.setMemoryImage(memoryImage);
                posterList.add(myFrameData);
            }
            allHorizontalPosterList.add(new SameSizeFrame(posterList));
        }

        return allHorizontalPosterList;
    }

	/**
	 * Same as the resource-based overload, but poster h takes its size and price from allSkuList
	 * entry h, so the list needs at least five entries; the sku still comes from the first
	 * PosterSkuNum entry.
	 */
	public static List<SameSizeFrame> makePosterAllData(List<AllSkuData> allSkuList){
		// 横向海报
		List<FrameData> horizontalPosterList;
		horizontalPosterList = makeHorizontalPoster();
		// 数据
		String[] frameSize = UIUtils.getStringArray(R.array.PosterSize);
		String[] framePrice = UIUtils.getStringArray(R.array.PosterPrice);
		String[] frameSkuNum = UIUtils.getStringArray(R.array.PosterSkuNum);
		String sku = frameSkuNum[0];
		List<SameSizeFrame> allHorizontalPosterList = new ArrayList<>();
		List<FrameData> posterList;
		for(int h =0; h < horizontalPosterList.size(); h++ ){

			FrameData frameData = horizontalPosterList.get(h);
			posterList = new ArrayList<>();
			int height = 0;
			int width = 0;
			int price = 0;
			for (int j = 0; j < 1; j++) {
				FrameData myFrameData =frameData.copy();
				// getWorksSize must follow the same upper-case X format, for example "500X700", or
				// the split and parseInt fail.
				String size = allSkuList.get(h).getWorksSize();
				String[] sizes = size.split("X");
				width = Integer.parseInt(sizes[0]);
				height = Integer.parseInt(sizes[1]);
				// The cast binds before the division, so the preferential price is converted to
				// int and then divided by 100 as an integer: 12950 becomes 129. When that equals
				// getPrice, the plain price is used instead, cast to int.
				if (allSkuList.get(h).getPrice()==allSkuList.get(h).getPreferentialPrice()/100){

					price = (int) allSkuList.get(h).getPrice();
				}else {
					price = (int) allSkuList.get(h).getPreferentialPrice()/100;
				}
				myFrameData.setSize(size);
				myFrameData.setWidth(width);
				myFrameData.setHeight(height);
				myFrameData.setPrice(price);
				myFrameData.setSku(sku);
				myFrameData.setRightSku(h);
				ImageData memoryImage = myFrameData.getMemoryImage();
				memoryImage.setHeight(height-30);
				memoryImage.setWidth(width-30);
				myFrameData.setMemoryImage(memoryImage);
				posterList.add(myFrameData);
			}
			allHorizontalPosterList.add(new SameSizeFrame(posterList));
		}

		return allHorizontalPosterList;
	}

    /**
     * 创建横向海报的模拟数据，共5张
     * @return 横向海报的模拟数据
     */
    private static List<FrameData> makeHorizontalPoster(){
        // Makes exactly five identical poster frames of poster type; sizes, prices and skus are
        // filled in later by makePosterAllData.
        FrameData frameData;
        List<FrameData> horizontalPosterList = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            frameData = new FrameData("外观尺寸");
            frameData.setType(Constants.TYPE_POSTER);
            int mediumId = UIUtils.getIdentifier("ic_poster_bg","drawable");
            // The same drawable id is passed for both image ids, so poster frames have no separate
            // second image.
            ImageData memoryImage = new ImageData(mediumId, mediumId);
            frameData.setMemoryImage(memoryImage);
            horizontalPosterList.add(frameData);
        }
        return horizontalPosterList;
    }

    /**
     * 创建挂历的模拟数据
     */
    public static List<ImageEditData> makeCalendar(List<BaseMedia> choosePictures){

        // The price comes from the "wallCalendar" preference and falls back to 99 when unset;
        // size, sku and the 220 wide by 290 high dimensions are fixed.
        SharePreferenceUtils pro_instance = SharePreferenceUtils.getInstance();
        float price = pro_instance.getFloat("wallCalendar",99f);
        FrameData frameData = new FrameData(price,"220X290",290,220,"F00008");
        frameData.setType(Constants.TYPE_CALENDAR);
        frameData.setTitle("挂历");

        // At most 13 pictures become entries; any further pictures are dropped.
        return makeMultipleGraphsFrameList(choosePictures, frameData,13);
    }

    public static List<ImageEditData> makeCollection(List<BaseMedia> choosePictures){

        SharePreferenceUtils proInstance =  SharePreferenceUtils.getInstance();
        // The price comes from "littleCollection" with 39 as the fallback; the frame is 148 wide
        // by 105 high and takes up to 9 pictures.
        float price = proInstance.getFloat("littleCollection",39f);
        FrameData frameData = new FrameData(price,"148X105",105,148,"G00002");
        frameData.setType(Constants.TYPE_COLLECTION);
        frameData.setTitle("小合集");

        return makeMultipleGraphsFrameList(choosePictures,frameData,9);
    }

    public static List<ImageEditData> makeCenterCollection(List<BaseMedia> choosePictures){

        SharePreferenceUtils proInstance =  SharePreferenceUtils.getInstance();
        // The price comes from "centreCollection" with 149 as the fallback; the frame is 350 wide
        // by 240 high and takes up to 12 pictures.
        float price = proInstance.getFloat("centreCollection",149f);
        FrameData frameData = new FrameData(price,"350X240",240,350,"Z001");
        frameData.setType(Constants.TYPE_CENTER_COLLECTION_INT);
        frameData.setTitle("照片套装（中）");

        return makeMultipleGraphsFrameList(choosePictures,frameData,12);
    }

    public static List<ImageEditData> makeBigCollection(List<BaseMedia> choosePictures){

        SharePreferenceUtils proInstance =  SharePreferenceUtils.getInstance();
        // The price comes from "bigCollection" with 289 as the fallback; the frame is 500 wide by
        // 350 high and takes up to 10 pictures.
        float price = proInstance.getFloat("bigCollection",289f);
        FrameData frameData = new FrameData(price,"500X350",350,500,"D002");
        frameData.setType(Constants.TYPE_BIG_COLLECTION_INT);
        frameData.setTitle("照片套装（大）");

        return makeMultipleGraphsFrameList(choosePictures,frameData,10);
    }
    /**
     * 创建定制品——旅行记模拟数据
     */
    public static List<ImageEditData> makeVoyage(List<BaseMedia> choosePictures){
        // Up to 60 pictures are turned into entries sharing the voyage frame's size, price and
        // sku.
        FrameData frameData = makeVoyageFrame();

        return makeMultipleGraphsFrameList(choosePictures, frameData,60);
    }

    /**
     * 创建定制品——毕业季模拟数据
     */
    public static List<ImageEditData> makeSenior(List<BaseMedia> choosePictures){
        // Up to 60 pictures are turned into entries sharing the senior frame's size, price and
        // sku.
        FrameData frameData = makeSeniorFrame();

        return makeMultipleGraphsFrameList(choosePictures, frameData,60);
    }


	/**
	 * The size from getSize is divided by 1024 to get kilobytes, and the result is true only for 0
	 * < size < 500 KB: 307200 bytes is 300 KB and gives true, 512000 bytes is exactly 500 and
	 * gives false, and 0 gives false.
	 */
	public static boolean isLessTan500K(BaseMedia media){
		boolean flag = false;
		float mediaSizeKB = media.getSize()/1024f;
		if (mediaSizeKB<500&&mediaSizeKB!=0){
			flag = true;
		}else {
			flag=false;
		}
		return flag;
	}

	/**
	 * Builds one entry for a single picture, sized to the senior frame (235 by 235), with a new
	 * MaterialEditBean carrying materialCode. showTip is 1 for a picture under 500 KB and above
	 * zero, the same test as isLessTan500K. When baseMedia is null no branch runs, so showTip
	 * keeps whatever the ImageEditData constructor gave it.
	 */
	public static ImageEditData makeSeniorImageEditData(int materialCode, BaseMedia baseMedia){

		FrameData frameData = makeSeniorFrame().copy();
		ImageData imageData = new ImageData();
		imageData.setDataFromMedia(baseMedia);
		imageData.setWidth(frameData.getWidth());
		imageData.setHeight(frameData.getHeight());
		frameData.setMemoryImage(imageData);

		//实例化并设置ImageEditData
		ImageEditData myImageEditData = new ImageEditData(frameData);
		MaterialEditBean materialEditBean = new MaterialEditBean(materialCode);
		myImageEditData.setMaterialEditBean(materialEditBean);
		if (baseMedia != null) {
			float mediaSizeKB = baseMedia.getSize() / 1024f;
			if (mediaSizeKB < 500 && mediaSizeKB != 0) {
				myImageEditData.setShowTip(1);
			} else {
				myImageEditData.setShowTip(0);
			}
		}

		return myImageEditData;
	}
	/**
	 * Builds one entry sized to the light set frame. When an existing entry is passed, its
	 * MaterialEditBean instance is set on the new entry too, so both refer to the same bean and
	 * materialCode is not used. A null baseMedia sets showTip to 0 explicitly.
	 */
	public static ImageEditData makeLightSetImageEditData(int materialCode, BaseMedia baseMedia, ImageEditData imageEditData){

		FrameData frameData = makeLightSetFrame().copy();
		ImageData imageData = new ImageData();
		imageData.setDataFromMedia(baseMedia);
		imageData.setWidth(frameData.getWidth());
		imageData.setHeight(frameData.getHeight());
		frameData.setMemoryImage(imageData);

		//实例化并设置ImageEditData
		ImageEditData myImageEditData = new ImageEditData(frameData);
		MaterialEditBean materialEditBean = imageEditData==null?new MaterialEditBean(materialCode):imageEditData.getMaterialEditBean();
		myImageEditData.setMaterialEditBean(materialEditBean);
		if (baseMedia != null) {
			float mediaSizeKB = baseMedia.getSize() / 1024f;
			if (mediaSizeKB < 500 && mediaSizeKB != 0) {
				myImageEditData.setShowTip(1);
			} else {
				myImageEditData.setShowTip(0);
			}
		}else {
			myImageEditData.setShowTip(0);
		}

		return myImageEditData;
	}

	/**
	 * When the existing entry has a frame, its size and sku are reused, so a replaced picture
	 * keeps the chosen album variant and the price that the sku table gives. Otherwise it falls
	 * back to "210x210mm" with H050101, which prices at 40. The material bean and showTip follow
	 * the same rules as makeLightSetImageEditData.
	 */
	public static ImageEditData makePaperbackAlbumImageEditData(int materialCode, BaseMedia baseMedia, ImageEditData imageEditData){

		FrameData frameData;
		if (imageEditData!=null&&imageEditData.getFrameData() !=null) {
			// The size stored on a paperback frame already has "mm" removed, so the replace inside
			// makePaperbackAlbumFrame leaves it as it is.
			frameData = makePaperbackAlbumFrame(imageEditData.getFrameData().getSize(), imageEditData.getFrameData()
					.getSku()).copy();
		}else{
			frameData = makePaperbackAlbumFrame("210x210mm","H050101").copy();
		}
		ImageData imageData = new ImageData();
		imageData.setDataFromMedia(baseMedia);
		imageData.setWidth(frameData.getWidth());
		imageData.setHeight(frameData.getHeight());
		frameData.setMemoryImage(imageData);

		//实例化并设置ImageEditData
		ImageEditData myImageEditData = new ImageEditData(frameData);
		MaterialEditBean materialEditBean = imageEditData==null?new MaterialEditBean(materialCode):imageEditData.getMaterialEditBean();
		myImageEditData.setMaterialEditBean(materialEditBean);
		if (baseMedia != null) {
			float mediaSizeKB = baseMedia.getSize() / 1024f;
			if (mediaSizeKB < 500 && mediaSizeKB != 0) {
				myImageEditData.setShowTip(1);
			} else {
				myImageEditData.setShowTip(0);
			}
		}else {
			myImageEditData.setShowTip(0);
		}

		return myImageEditData;
	}

	/**
	 * Takes its size, price, sku and type from makeSeniorFrame (235 by 235); unlike the other
	 * single-entry builders it sets no material bean and no showTip.
	 */
	public static ImageEditData makeCalendarImageEditData(BaseMedia baseMedia){

		FrameData frameData = makeSeniorFrame().copy();
		ImageData imageData = new ImageData();
		imageData.setDataFromMedia(baseMedia);
		imageData.setWidth(frameData.getWidth());
		imageData.setHeight(frameData.getHeight());
		frameData.setMemoryImage(imageData);

		//实例化并设置ImageEditData
		ImageEditData myImageEditData = new ImageEditData(frameData);

		return myImageEditData;
	}

    /**
     * A new frame is built on every call, and the price comes from the "seniorYear" preference
     * with 199 as the fallback; size "235X235" and sku "D08007" are fixed.
     */
    public static FrameData makeSeniorFrame(){

        SharePreferenceUtils pro_instance = SharePreferenceUtils.getInstance();
        float price = pro_instance.getFloat("seniorYear",199f);
        FrameData frameData = new FrameData(price,"235X235",235,235,"D08007");
        frameData.setTitle("毕业季");
        frameData.setType(Constants.TYPE_SENIOR);

        return frameData;
    }

    /**
     * The price comes from the "voyage" preference with 299 as the fallback; size "250X250" and
     * sku "D09006" are fixed.
     */
    public static FrameData makeVoyageFrame(){

        SharePreferenceUtils pro_instance = SharePreferenceUtils.getInstance();
        float price = pro_instance.getFloat("voyage",299f);
        FrameData frameData = new FrameData(price,"250X250",250,250,"D09006");
        frameData.setTitle("旅行记");
        frameData.setType(Constants.TYPE_VOYAGE);

        return frameData;
    }
	/**
	 * 创建定制品——宝贝时光拾光集的画框数据
	 */
	public static FrameData makeBabyTimeFrame(){

		// Both sku and price come from preferences, "babyTimeSku" falling back to "YC0001" and
		// "babyTime" to 89, so a stored sku replaces the fallback without any code change.
		SharePreferenceUtils proInstance = SharePreferenceUtils.getInstance();
		String sku = proInstance.getString("babyTimeSku", "YC0001");
		float price = proInstance.getFloat("babyTime",89f);
		FrameData frameData = new FrameData(price,"170X235",235,170,sku);
		frameData.setTitle("Baby拾光集");
		frameData.setType(Constants.TYPE_PICK_UP_BABY_TIME);

		return frameData;
	}

	/**
	 * 创建定制品——宝贝时光拾光集模拟数据
	 */
	public static List<ImageEditData> makeBabyTime(List<BaseMedia> choosePictures){
		// Up to 60 pictures become entries sharing the baby-time frame.
		FrameData frameData = makeBabyTimeFrame();

		return makeMultipleGraphsFrameList(choosePictures, frameData,60);
	}

	/**
	 * 创建定制品——拾光集的画框数据
	 */
	public static FrameData makeLightSetFrame(){

		// Same layout as makeBabyTimeFrame (170 wide by 235 high), with sku from "lightSetSku"
		// (fallback "D20W18") and price from "pickUpLightSet" (fallback 89).
		SharePreferenceUtils proInstance = SharePreferenceUtils.getInstance();
		String sku = proInstance.getString("lightSetSku", "D20W18");
		float price = proInstance.getFloat("pickUpLightSet",89f);
		FrameData frameData = new FrameData(price,"170X235",235,170,sku);
		frameData.setTitle("拾光集");
		frameData.setType(Constants.TYPE_PICK_UP_LIGHT_SET);

		return frameData;
	}

	/**
	 * 创建定制品——拾光集模拟数据
	 */
	public static List<ImageEditData> makeLightSet(List<BaseMedia> choosePictures){
		// Up to 60 pictures become entries sharing the light set frame.
		FrameData frameData = makeLightSetFrame();

		return makeMultipleGraphsFrameList(choosePictures, frameData,60);
	}

	/**
	 * 创建定制品——平装画册数据
	 */
	public static List<ImageEditData> makePaperbackAlbum(List<BaseMedia> choosePictures,SelectParamEntity selectParamEntity){
		// The frame's sku and price are chosen from the selected size and page count, then up to
		// 60 pictures become entries.
		FrameData frameData = makePaperbackAlbumFrame(selectParamEntity);

		return makeMultipleGraphsFrameList(choosePictures, frameData,60);
	}

	/**
	 * 创建钱和sku模拟数据——平装画册
	 */
	public static FrameData makePaperbackAlbumFrame(SelectParamEntity param){

		// Looks up sku and price from the size and the page count. For example, "210x285mm" with
		// "32张" gives H050202 at 63. Any size or page count not listed falls back to H010101 at
		// 35. A switch on a null String throws NullPointerException, so both getSize and getPage
		// must be non-null.
		String sku;
		float price;
		String pagingNum = param.getPage();
		String size = param.getSize();
		// The size labels must match exactly, including the "mm" suffix and the lower-case x;
		// "210X210mm" matches none and falls to the default.
		switch (size){
			case "210x210mm":
				switch (pagingNum){
					case "24张":
						sku = "H050101";
						price = 40f;
						break;
					case "32张":
						sku = "H050102";
						price = 52f;
						break;
					case "40张":
						sku = "H050103";
						price = 63f;
						break;
					default:
						sku = "H010101";
						price = 35f;
						break;
				}
				break;
			case "210x285mm":
				switch (pagingNum){
					case "24张":
						sku = "H050201";
						price = 49f;
						break;
					case "32张":
						sku = "H050202";
						price = 63f;
						break;
					case "40张":
						sku = "H050203";
						price = 76f;
						break;
					default:
						sku = "H010101";
						price = 35f;
						break;
				}
				break;
			case "285x210mm":
				switch (pagingNum){
					case "24张":
						sku = "H050301";
						price = 49f;
						break;
					case "32张":
						sku = "H050302";
						price = 63f;
						break;
					case "40张":
						sku = "H050303";
						price = 76f;
						break;
					default:
						sku = "H010101";
						price = 35f;
						break;
				}
				break;
			case "210x145mm":
				switch (pagingNum){
					case "24张":
						sku = "H050401";
						price = 35f;
						break;
					case "32张":
						sku = "H050402";
						price = 47f;
						break;
					case "40张":
						sku = "H050403";
						price = 56f;
						break;
					default:
						sku = "H010101";
						price = 35f;
						break;
				}
				break;
			case "145x210mm":
				switch (pagingNum){
					case "24张":
						sku = "H050501";
						price = 35f;
						break;
					case "32张":
						sku = "H050502";
						price = 47f;
						break;
					case "40张":
						sku = "H050503";
						price = 56f;
						break;
					default:
						sku = "H010101";
						price = 35f;
						break;
				}
				break;
			default:
				sku = "H010101";
				price = 35f;
				break;
		}

		// The stored size drops "mm", so "210x285mm" becomes "210x285", the form
		// makePaperbackAlbumPreviewData switches on; height 235 and width 170 are passed for every
		// size.
		FrameData frameData = new FrameData(price,size.replace("mm",""),235,170,sku);
		frameData.setTitle("平装画册");
		frameData.setType(Constants.TYPE_PAPERBACK_ALBUM);

		return frameData;
	}

	/**
	 * Prices by sku alone, for rebuilding a frame whose sku is already known. Each price here must
	 * match the price the other overload gives for the same sku, or a rebuilt entry would change
	 * price. An unknown sku costs 35 but keeps the given sku, while the other overload also
	 * replaces it with H010101.
	 */
	public static FrameData makePaperbackAlbumFrame(String size,String sku){

		float price;
		switch (sku){
			case "H050101":
				price = 40f;
				break;
			case "H050102":
				price = 52f;
				break;
			case "H050103":
				price = 63f;
				break;
			case "H050201":
				price = 49f;
				break;
			case "H050202":
				price = 63f;
				break;
			case "H050203":
				price = 76f;
				break;
			case "H050301":
				price = 49f;
				break;
			case "H050302":
				price = 63f;
				break;
			case "H050303":
				price = 76f;
				break;
			case "H050401":
				price = 35f;
				break;
			case "H050402":
				price = 47f;
				break;
			case "H050403":
				price = 56f;
				break;
			case "H050501":
				price = 35f;
				break;
			case "H050502":
				price = 47f;
				break;
			case "H050503":
				price = 56f;
				break;
			default:
				price = 35f;
				break;
		}

		FrameData frameData = new FrameData(price,size.replace("mm",""),235,170,sku);
		frameData.setTitle("平装画册");
		frameData.setType(Constants.TYPE_PAPERBACK_ALBUM);

		return frameData;
	}

    /**
     * 创建桌历模拟数据
     */
    public static List<ImageEditData> makeArtDeskCalendar(List<BaseMedia> choosePictures,FrameData frameData){

        // The type is set on the caller's own frameData before makeMultipleGraphsFrameList copies
        // it, so the passed object is changed too; up to 13 pictures become entries.
        frameData.setType(Constants.TYPE_ART_DESK_CALENDAR);
        return makeMultipleGraphsFrameList(choosePictures, frameData,13);
    }



    /**
     * 创建桌历模拟数据
     */
    public static List<FrameData> makeArtDeskCalendar(){

        // Builds the two desk-calendar variants from entries 0 and 1 of the size, shape and sku
        // arrays, so each array needs at least two entries; price is fixed at 59.8, and no
        // dimensions or images are set.
        List<FrameData> frameDataList = new ArrayList<>(2);

        String[] size = UIUtils.getStringArray(R.array.ArtDeskCalendarSize);
        String[] shapeType = UIUtils.getStringArray(R.array.ArtDeskCalendarShapeType);
        String[] sku = UIUtils.getStringArray(R.array.ArtDeskCalendarSkuNum);

        for (int i = 0; i < 2; i++) {
            FrameData frameData = new FrameData(shapeType[i]);
            frameData.setSize(size[i]);
            frameData.setPrice(59.8f);
            frameData.setType(Constants.TYPE_ART_DESK_CALENDAR);
            frameData.setSku(sku[i]);
            frameDataList.add(frameData);
        }

        return frameDataList;
    }

    /**
     * 根据item里面的frameData和获取到的照片，造出之后需要的ImageEditData数据集
     *  @param choosePictures 自由选择的照片
     * @param frameData  画框的数据帧
     * @param num 数量
     * @return 实体编辑页所需要的集合数据
     */
    private static List<ImageEditData> makeMultipleGraphsFrameList(List<BaseMedia> choosePictures, FrameData frameData, int num) {
        // Returns as many entries as the smaller of num and the picture count. The loop runs num
        // times, but only positions that have a picture add an entry: 20 pictures with num 13 give
        // 13 entries, and 5 pictures give 5. The capacity num only sizes the backing array.
        List<ImageEditData> imageEditDataList = new ArrayList<>(num);
        ImageEditData myImageEditData;
        BaseMedia baseMedia;
        FrameData myFrameData;
        ImageData imageData;
        MaterialEditBean materialEditBean;
        for (int i = 0; i < num; i++) {
            myFrameData = frameData.copy();
            if (i < choosePictures.size()) {
                baseMedia = choosePictures.get(i);
                imageData = new ImageData();
                imageData.setDataFromMedia(baseMedia);
                // The picture's image is sized to the base frame, not to the picture itself.
                imageData.setWidth(frameData.getWidth());
                imageData.setHeight(frameData.getHeight());
                myFrameData.setMemoryImage(imageData);

                //实例化并设置ImageEditData
                myImageEditData = new ImageEditData(myFrameData);
                // Material codes follow picture order starting at 1, so the first picture gets
                // code 1 and the thirteenth code 13.
                materialEditBean = new MaterialEditBean(i+1);
                myImageEditData.setMaterialEditBean(materialEditBean);
                imageEditDataList.add(myImageEditData);
            }
        }
        // When both content images are non-empty the comparator returns 0, and because
        // Collections.sort is stable those entries keep picture order. Otherwise the negated
        // string comparison puts an empty image after a non-empty one: "" against "a" gives
        // compareTo -1, negated to 1, so "" sorts later.
        Collections.sort(imageEditDataList, new Comparator<ImageEditData>() {
            @Override
            public int compare(ImageEditData lhs, ImageEditData rhs) {
                String firstImage = lhs.getFrameData().getMemoryImage().getContentImage();
                String twoImage = rhs.getFrameData().getMemoryImage().getContentImage();
                if (!TextUtils.isEmpty(firstImage) && !TextUtils.isEmpty(twoImage)) {
                    return 0;
                }
                return -firstImage.compareTo(twoImage);
            }
        });
        return imageEditDataList;

    }


    public static List<VoyageDoublePageData> makeVoyagePreviewData(List<ImageEditData> mImageEditDataList){

        // One spread per VoyagePageTypeList entry; the capacity 18 only sizes the backing array.
        List<VoyageDoublePageData> doublePageDate = new ArrayList<>(18);
        int imageIndex = 0;

        VoyagePageTypeList voyagePageTypeList = new VoyagePageTypeList();
        List<VoyagePageTypeList.VoyagePageType> typeList = voyagePageTypeList.getTypeList();

        for (int i = 0; i < typeList.size(); i++) {
            VoyagePageTypeList.VoyagePageType pageType = typeList.get(i);
            VoyageDoublePageData doublePageData = new VoyageDoublePageData();
            // setPage fills the left and right templates from the list starting at imageIndex and
            // returns the index after the pictures it used; feeding it back is what lets each
            // spread take the next pictures in order instead of reusing the first ones.
            imageIndex = doublePageData.setPage(pageType.getLeftType(),pageType.getRightType(),mImageEditDataList,imageIndex);
            doublePageDate.add(doublePageData);
        }

        return doublePageDate;
    }

    /**
     * Bottom list of the voyage editor: one entry per picked picture. The 18 spreads of
     * VoyagePageTypeList hold 40 picture slots, so the first 40 positions start used once (count
     * 1) and later ones unused (count 0).
     */
    public static List<VoyageEditContentBottomData> makeVoyageEditContentData(List<ImageEditData> listImageEditDatas){
        List<VoyageEditContentBottomData> editContentBottomDataList = new ArrayList<>();
        int typeIndex = 0;
        for (ImageEditData imageEditData : listImageEditDatas) {
            FrameData frameData = imageEditData.getFrameData();
            if (!TextUtils.isEmpty(frameData.getMemoryImage().getContentImage())) {
                int count = typeIndex >= 40 ? 0 : 1;
                editContentBottomDataList.add(new VoyageEditContentBottomData(count, frameData.copy()));
            }
            typeIndex++;
        }
        return editContentBottomDataList;
    }


    public static List<SeniorDoublePageData> makeSeniorPreviewData(List<ImageEditData> mImageEditDataList){

        // Same walk as makeVoyagePreviewData over the senior page types; the local named
        // voyagePageTypeList holds a SeniorPageTypeList.
        List<SeniorDoublePageData> doublePageDate = new ArrayList<>(14);
        int imageIndex = 0;

        SeniorPageTypeList voyagePageTypeList = new SeniorPageTypeList();
        List<SeniorPageTypeList.SeniorPageType> typeList = voyagePageTypeList.getTypeList();

        for (int i = 0; i < typeList.size(); i++) {
            SeniorPageTypeList.SeniorPageType pageType = typeList.get(i);
            SeniorDoublePageData doublePageData = new SeniorDoublePageData();
            // The returned index carries the picture position into the next spread, as in the
            // voyage version.
            imageIndex = doublePageData.setPage(pageType.getLeftType(),pageType.getRightType(),mImageEditDataList,imageIndex);
            doublePageDate.add(doublePageData);
        }

        return doublePageDate;
    }

    /**
     * Bottom list of the senior-year editor: one entry per picked picture, the first 40 positions
     * used once (count 1) and later ones unused (count 0), as in the other edit-content builders.
     */
    public static List<SeniorEditContentBottomData> makeSeniorEditContentData(List<ImageEditData> listImageEditDatas){
        List<SeniorEditContentBottomData> editContentBottomDataList = new ArrayList<>();
        int typeIndex = 0;
        for (ImageEditData imageEditData : listImageEditDatas) {
            FrameData frameData = imageEditData.getFrameData();
            if (!TextUtils.isEmpty(frameData.getMemoryImage().getContentImage())) {
                int count = typeIndex >= 40 ? 0 : 1;
                editContentBottomDataList.add(new SeniorEditContentBottomData(count, frameData.copy()));
            }
            typeIndex++;
        }
        return editContentBottomDataList;
    }

    /**
     * 构造毕业季的模板类型(这里需要根据预览界面来排序)
     */
    public static List<SeniorModuleType> makeSeniorModuleType(){
        // The flattened form of the four groups in makeSeniorEditMenuLeftData, in the same order:
        // 21 one-picture, 5 two-picture, 3 three-picture and 1 four-picture template, 30 in all.
        // The two methods must change together. The third group holds Eleven, TwentyNine,
        // TwentySix in that order, not in numeric order.
        List<SeniorModuleType> moduleTypeLists = new ArrayList<>();

        // fixme 第一列分别是1、2、4、5、6、8、9、10、12、13、14、15、16、18、21、23、24、25、27、28、30
        SeniorModuleType[] SeniorAry1 = { SeniorModuleType.SeniorOne, SeniorModuleType.SeniorTwo, SeniorModuleType
                .SeniorFour,
                SeniorModuleType.SeniorFive,
                SeniorModuleType.SeniorSix, SeniorModuleType.SeniorEight, SeniorModuleType.SeniorNine,
                SeniorModuleType.SeniorTen, SeniorModuleType.SeniorTwelve, SeniorModuleType.SeniorThirteen,
                SeniorModuleType.SeniorFourteen, SeniorModuleType.SeniorFifteen, SeniorModuleType.SeniorSixteen,
                SeniorModuleType.SeniorEighteen, SeniorModuleType.SeniorTwentyOne,
                SeniorModuleType.SeniorTwentyThree, SeniorModuleType.SeniorTwentyFour,
                SeniorModuleType.SeniorTwentyFive, SeniorModuleType.SeniorTwentySeven,
                SeniorModuleType.SeniorTwentyEight,
                SeniorModuleType.SeniorThirty};
        moduleTypeLists.addAll(Arrays.asList(SeniorAry1));

        // fixme 第二列分别是3、7、19、20、22
        SeniorModuleType[] SeniorAry2 = { SeniorModuleType.SeniorThree, SeniorModuleType.SeniorSeven,
                SeniorModuleType.SeniorNineteen,
                SeniorModuleType.SeniorTwenty, SeniorModuleType.SeniorTwentyTwo };
        moduleTypeLists.addAll(Arrays.asList(SeniorAry2));

        // fixme 第三列 11、26、29
        SeniorModuleType[] SeniorAry3 = { SeniorModuleType.SeniorEleven, SeniorModuleType.SeniorTwentyNine,
        SeniorModuleType.SeniorTwentySix };
        moduleTypeLists.addAll(Arrays.asList(SeniorAry3));

        // 17
        moduleTypeLists.add(SeniorModuleType.SeniorSeventeen);

        return moduleTypeLists;
    }

	/**
	 * 构造平装画册的模板类型(这里需要根据预览界面来排序)
	 */
	public static List<PaperbackModuleType> makePaperbackAlbumModuleType(){
		// The default paperback templates, 12 of them; the list order is the add order.
		List<PaperbackModuleType> moduleTypeLists = new ArrayList<>();

		moduleTypeLists.add(PaperbackModuleType.PaperbackAlbum1);
		moduleTypeLists.add(PaperbackModuleType.PaperbackAlbum2);
		moduleTypeLists.add(PaperbackModuleType.PaperbackAlbum3);
		moduleTypeLists.add(PaperbackModuleType.PaperbackAlbum4);
		moduleTypeLists.add(PaperbackModuleType.PaperbackAlbum5);
		moduleTypeLists.add(PaperbackModuleType.PaperbackAlbum6);
		moduleTypeLists.add(PaperbackModuleType.PaperbackAlbum7);
		moduleTypeLists.add(PaperbackModuleType.PaperbackAlbum8);
		moduleTypeLists.add(PaperbackModuleType.PaperbackAlbum9);
		moduleTypeLists.add(PaperbackModuleType.PaperbackAlbum11);
		moduleTypeLists.add(PaperbackModuleType.PaperbackAlbum13);
		moduleTypeLists.add(PaperbackModuleType.PaperbackAlbum19);

		return moduleTypeLists;
	}
	/**
	 * The 24 templates for 145x210, numbered 1 to 25 without 10.
	 */
	public static List<PaperbackModuleType> makePaperbackAlbumModuleType145x210(){
		List<PaperbackModuleType> moduleTypeLists = new ArrayList<>();

		moduleTypeLists.add(PaperbackModuleType.PaperbackAlbum1_145_210);
		moduleTypeLists.add(PaperbackModuleType.PaperbackAlbum2_145_210);
		moduleTypeLists.add(PaperbackModuleType.PaperbackAlbum3_145_210);
		moduleTypeLists.add(PaperbackModuleType.PaperbackAlbum4_145_210);
		moduleTypeLists.add(PaperbackModuleType.PaperbackAlbum5_145_210);
		moduleTypeLists.add(PaperbackModuleType.PaperbackAlbum6_145_210);
		moduleTypeLists.add(PaperbackModuleType.PaperbackAlbum7_145_210);
		moduleTypeLists.add(PaperbackModuleType.PaperbackAlbum8_145_210);
		moduleTypeLists.add(PaperbackModuleType.PaperbackAlbum9_145_210);
		moduleTypeLists.add(PaperbackModuleType.PaperbackAlbum11_145_210);
		moduleTypeLists.add(PaperbackModuleType.PaperbackAlbum12_145_210);
		moduleTypeLists.add(PaperbackModuleType.PaperbackAlbum13_145_210);
		moduleTypeLists.add(PaperbackModuleType.PaperbackAlbum14_145_210);
		moduleTypeLists.add(PaperbackModuleType.PaperbackAlbum15_145_210);
		moduleTypeLists.add(PaperbackModuleType.PaperbackAlbum16_145_210);
		moduleTypeLists.add(PaperbackModuleType.PaperbackAlbum17_145_210);
		moduleTypeLists.add(PaperbackModuleType.PaperbackAlbum18_145_210);
		moduleTypeLists.add(PaperbackModuleType.PaperbackAlbum19_145_210);
		moduleTypeLists.add(PaperbackModuleType.PaperbackAlbum20_145_210);
		moduleTypeLists.add(PaperbackModuleType.PaperbackAlbum21_145_210);
		moduleTypeLists.add(PaperbackModuleType.PaperbackAlbum22_145_210);
		moduleTypeLists.add(PaperbackModuleType.PaperbackAlbum23_145_210);
		moduleTypeLists.add(PaperbackModuleType.PaperbackAlbum24_145_210);
		moduleTypeLists.add(PaperbackModuleType.PaperbackAlbum25_145_210);
		return moduleTypeLists;
	}
	/**
	 * The 18 templates for 210x145; 13, 14 and 18 are absent.
	 */
	public static List<PaperbackModuleType> makePaperbackAlbumModuleType210x145(){
		List<PaperbackModuleType> moduleTypeLists = new ArrayList<>();

		moduleTypeLists.add(PaperbackModuleType.PaperbackAlbum1_210_145);
		moduleTypeLists.add(PaperbackModuleType.PaperbackAlbum2_210_145);
		moduleTypeLists.add(PaperbackModuleType.PaperbackAlbum3_210_145);
		moduleTypeLists.add(PaperbackModuleType.PaperbackAlbum4_210_145);
		moduleTypeLists.add(PaperbackModuleType.PaperbackAlbum5_210_145);
		moduleTypeLists.add(PaperbackModuleType.PaperbackAlbum6_210_145);
		moduleTypeLists.add(PaperbackModuleType.PaperbackAlbum7_210_145);
		moduleTypeLists.add(PaperbackModuleType.PaperbackAlbum8_210_145);
		moduleTypeLists.add(PaperbackModuleType.PaperbackAlbum9_210_145);
		moduleTypeLists.add(PaperbackModuleType.PaperbackAlbum10_210_145);
		moduleTypeLists.add(PaperbackModuleType.PaperbackAlbum11_210_145);
		moduleTypeLists.add(PaperbackModuleType.PaperbackAlbum12_210_145);
		moduleTypeLists.add(PaperbackModuleType.PaperbackAlbum15_210_145);
		moduleTypeLists.add(PaperbackModuleType.PaperbackAlbum16_210_145);
		moduleTypeLists.add(PaperbackModuleType.PaperbackAlbum17_210_145);
		moduleTypeLists.add(PaperbackModuleType.PaperbackAlbum19_210_145);
		moduleTypeLists.add(PaperbackModuleType.PaperbackAlbum20_210_145);
		moduleTypeLists.add(PaperbackModuleType.PaperbackAlbum21_210_145);
		return moduleTypeLists;
	}
	/**
	 * The 17 templates for 210x285, a sparse subset of the numbers 1 to 24.
	 */
	public static List<PaperbackModuleType> makePaperbackAlbumModuleType210x285(){
		List<PaperbackModuleType> moduleTypeLists = new ArrayList<>();

		moduleTypeLists.add(PaperbackModuleType.PaperbackAlbum1_210_285);
		moduleTypeLists.add(PaperbackModuleType.PaperbackAlbum3_210_285);
		moduleTypeLists.add(PaperbackModuleType.PaperbackAlbum4_210_285);
		moduleTypeLists.add(PaperbackModuleType.PaperbackAlbum8_210_285);
		moduleTypeLists.add(PaperbackModuleType.PaperbackAlbum10_210_285);
		moduleTypeLists.add(PaperbackModuleType.PaperbackAlbum11_210_285);
		moduleTypeLists.add(PaperbackModuleType.PaperbackAlbum12_210_285);
		moduleTypeLists.add(PaperbackModuleType.PaperbackAlbum13_210_285);
		moduleTypeLists.add(PaperbackModuleType.PaperbackAlbum14_210_285);
		moduleTypeLists.add(PaperbackModuleType.PaperbackAlbum15_210_285);
		moduleTypeLists.add(PaperbackModuleType.PaperbackAlbum16_210_285);
		moduleTypeLists.add(PaperbackModuleType.PaperbackAlbum17_210_285);
		moduleTypeLists.add(PaperbackModuleType.PaperbackAlbum18_210_285);
		moduleTypeLists.add(PaperbackModuleType.PaperbackAlbum21_210_285);
		moduleTypeLists.add(PaperbackModuleType.PaperbackAlbum22_210_285);
		moduleTypeLists.add(PaperbackModuleType.PaperbackAlbum23_210_285);
		moduleTypeLists.add(PaperbackModuleType.PaperbackAlbum24_210_285);
		return moduleTypeLists;
	}

	/**
	 * The 24 templates for 285x210, numbered 1 to 26 without 23 and 24.
	 */
	public static List<PaperbackModuleType> makePaperbackAlbumModuleType285x210(){
		List<PaperbackModuleType> moduleTypeLists = new ArrayList<>();

		moduleTypeLists.add(PaperbackModuleType.PaperbackAlbum1_285_210);
		moduleTypeLists.add(PaperbackModuleType.PaperbackAlbum2_285_210);
		moduleTypeLists.add(PaperbackModuleType.PaperbackAlbum3_285_210);
		moduleTypeLists.add(PaperbackModuleType.PaperbackAlbum4_285_210);
		moduleTypeLists.add(PaperbackModuleType.PaperbackAlbum5_285_210);
		moduleTypeLists.add(PaperbackModuleType.PaperbackAlbum6_285_210);
		moduleTypeLists.add(PaperbackModuleType.PaperbackAlbum7_285_210);
		moduleTypeLists.add(PaperbackModuleType.PaperbackAlbum8_285_210);
		moduleTypeLists.add(PaperbackModuleType.PaperbackAlbum9_285_210);
		moduleTypeLists.add(PaperbackModuleType.PaperbackAlbum10_285_210);
		moduleTypeLists.add(PaperbackModuleType.PaperbackAlbum11_285_210);
		moduleTypeLists.add(PaperbackModuleType.PaperbackAlbum12_285_210);
		moduleTypeLists.add(PaperbackModuleType.PaperbackAlbum13_285_210);
		moduleTypeLists.add(PaperbackModuleType.PaperbackAlbum14_285_210);
		moduleTypeLists.add(PaperbackModuleType.PaperbackAlbum15_285_210);
		moduleTypeLists.add(PaperbackModuleType.PaperbackAlbum16_285_210);
		moduleTypeLists.add(PaperbackModuleType.PaperbackAlbum17_285_210);
		moduleTypeLists.add(PaperbackModuleType.PaperbackAlbum18_285_210);
		moduleTypeLists.add(PaperbackModuleType.PaperbackAlbum19_285_210);
		moduleTypeLists.add(PaperbackModuleType.PaperbackAlbum20_285_210);
		moduleTypeLists.add(PaperbackModuleType.PaperbackAlbum21_285_210);
		moduleTypeLists.add(PaperbackModuleType.PaperbackAlbum22_285_210);
		moduleTypeLists.add(PaperbackModuleType.PaperbackAlbum25_285_210);
		moduleTypeLists.add(PaperbackModuleType.PaperbackAlbum26_285_210);
		return moduleTypeLists;
	}

    /**
     * 构造定制品——毕业季的左边菜单
     */
    public static List<SeniorEditLeftMenuItemData> makeSeniorEditMenuLeftData(){
        // Four menu groups titled by picture count, built by loop index; i only runs from 0 to 3,
        // so the default branch is never reached. Each group matches one segment of
        // makeSeniorModuleType.
        List<SeniorEditLeftMenuItemData> seniorEditLeftMenuItemDataList = new ArrayList<>();

        String title;
        for (int i = 0; i < 4; i++) {
            List<SeniorModuleType> moduleTypeList = new ArrayList<>();
            switch (i){
                case 0:
                    title = "1张图片";
                    // fixme 第一列分别是1、2、4、5、6、8、9、10、12、13、14、15、16、18、21、23、24、25、27、28、30
                    SeniorModuleType[] SeniorArys1 = { SeniorModuleType.SeniorOne, SeniorModuleType.SeniorTwo,
                            SeniorModuleType
                            .SeniorFour, SeniorModuleType.SeniorFive,
                            SeniorModuleType.SeniorSix, SeniorModuleType.SeniorEight, SeniorModuleType.SeniorNine,
                            SeniorModuleType.SeniorTen, SeniorModuleType.SeniorTwelve, SeniorModuleType
                            .SeniorThirteen,
                            SeniorModuleType.SeniorFourteen, SeniorModuleType.SeniorFifteen, SeniorModuleType
                            .SeniorSixteen,
                            SeniorModuleType.SeniorEighteen, SeniorModuleType.SeniorTwentyOne,
                            SeniorModuleType.SeniorTwentyThree, SeniorModuleType.SeniorTwentyFour,
                            SeniorModuleType.SeniorTwentyFive, SeniorModuleType.SeniorTwentySeven,
                            SeniorModuleType.SeniorTwentyEight,
                            SeniorModuleType.SeniorThirty};
                    moduleTypeList.addAll(Arrays.asList(SeniorArys1));
                    break;
                case 1:
                    title = "2张图片";
                    // fixme 第二列分别是3、7、19、20、22
                    SeniorModuleType[] SeniorArys2 = { SeniorModuleType.SeniorThree, SeniorModuleType.SeniorSeven,
                            SeniorModuleType.SeniorNineteen,
                            SeniorModuleType.SeniorTwenty, SeniorModuleType.SeniorTwentyTwo };
                    moduleTypeList.addAll(Arrays.asList(SeniorArys2));
                    break;
                case 2:
                    title = "3张图片";
                    // fixme 第三列 11、26、29
                    SeniorModuleType[] SeniorArys3 = { SeniorModuleType.SeniorEleven, SeniorModuleType
                    .SeniorTwentyNine,
                            SeniorModuleType.SeniorTwentySix };
                    moduleTypeList.addAll(Arrays.asList(SeniorArys3));
                    break;
                case 3:
                    title = "4张图片";
	                moduleTypeList.add(SeniorModuleType.SeniorSeventeen);
                    break;
                default:
                    title = "";
                    break;
            }

            SeniorEditLeftMenuItemData seniorEditLeftMenuItemData = new SeniorEditLeftMenuItemData(title,moduleTypeList);
            seniorEditLeftMenuItemDataList.add(seniorEditLeftMenuItemData);
        }

        return seniorEditLeftMenuItemDataList;
    }

    /**
     * 构造定制品——旅行记的左边菜单
     */
    public static List<VoyageEditLeftMenuItemData> makeVoyageEditMenuLeftData(){
        // Four menu groups: four one-picture templates, then one each for two pictures, three
        // pictures and text only.
        List<VoyageEditLeftMenuItemData> voyageEditLeftMenuItemDataList = new ArrayList<>();

        String title;
        for (int i = 0; i < 4; i++) {
            List<ModuleType> moduleTypeList = new ArrayList<>();
            switch (i){
                case 0:
                    title = "1张图片";
                    ModuleType[] moduleTypeArrays = { ModuleType.SingleTall, ModuleType.SingleShort,
                    ModuleType.OnlyThin,ModuleType.OnlySquare,};
                    moduleTypeList.addAll(Arrays.asList(moduleTypeArrays));
                    break;
                case 1:
                    title = "2张图片";
                    moduleTypeList.add(ModuleType.TwoImages);
                    break;
                case 2:
                    title = "3张图片";
                    moduleTypeList.add(ModuleType.ThreeImages);
                    break;
                case 3:
                    title = "文字模板";
                    moduleTypeList.add(ModuleType.OnlyText);
                    break;
                default:
                    title = "";
                    break;
            }

            VoyageEditLeftMenuItemData voyageEditLeftMenuItemData = new VoyageEditLeftMenuItemData(title,moduleTypeList);
            voyageEditLeftMenuItemDataList.add(voyageEditLeftMenuItemData);
        }

        return voyageEditLeftMenuItemDataList;
    }

    /**
     * 构造定制品——拾光集的左边菜单
     */
    public static List<LightSetEditLeftMenuItemData> makeLightSetEditMenuLeftData(){
        // Three menu groups: three one-picture templates, one two-picture template and one
        // text-only template, in the order makeLightSetModuleType flattens them.
        List<LightSetEditLeftMenuItemData> leftMenuItemDataList = new ArrayList<>();

        String title;
        for (int i = 0; i < 3; i++) {

            List<LightSetModuleType> moduleTypeList = new ArrayList<>();
            switch (i){
                case 0:
	                title = "1张图片";
                    LightSetModuleType[] moduleTypeArrays = { LightSetModuleType.LightSetOnlyPicOne,
		                    LightSetModuleType.LightSetPicTxet, LightSetModuleType.LightSetPicTextLittle,};
                    moduleTypeList.addAll(Arrays.asList(moduleTypeArrays));
                    break;
                case 1:
	                title = "2张图片";
                    moduleTypeList.add(LightSetModuleType.LightSetTwoPic);
                    break;
                case 2:
                    title = "文字模板";
	                moduleTypeList.add(LightSetModuleType.LightSetOnlyText);
                    break;
                default:
                    title = "";
                    break;
            }

            LightSetEditLeftMenuItemData leftMenuItemData = new LightSetEditLeftMenuItemData(title, moduleTypeList);
            leftMenuItemDataList.add(leftMenuItemData);
        }

        return leftMenuItemDataList;
    }

	/**
	 * 构造定制品——宝贝时光集的左边菜单
	 */
	public static List<BabyTimeEditLeftMenuItemData> makeBabyTimeEditMenuLeftData(){
		// The loop runs three times but only cases 0 and 1 fill a group, so the third entry comes
		// from the default branch with an empty title and an empty template list.
		List<BabyTimeEditLeftMenuItemData> leftMenuItemDataList = new ArrayList<>();

		String title;
		for (int i = 0; i < 3; i++) {

			List<BabyTimeModuleType> moduleTypeList = new ArrayList<>();
			switch (i){
				case 0:
					title = "1张图片";
					BabyTimeModuleType[] moduleTypeArrays = { BabyTimeModuleType.BabyTimeLovePic,
							BabyTimeModuleType.BabyTimeSinglePic1, BabyTimeModuleType.BabyTimeSinglePic2,
							BabyTimeModuleType.BabyTimeSinglePic3,
							BabyTimeModuleType.BabyTimeSinglePic4, BabyTimeModuleType.BabyTimeSinglePic5,
							BabyTimeModuleType.BabyTimeSinglePic7, BabyTimeModuleType.BabyTimeSinglePic8,
							BabyTimeModuleType.BabyTimeSinglePic9,};
					moduleTypeList.addAll(Arrays.asList(moduleTypeArrays));
					break;
				case 1:
					title = "2张图片";
					moduleTypeList.add(BabyTimeModuleType.BabyTimeTwoPic1);
					break;
				default:
					title = "";
					break;
			}

			BabyTimeEditLeftMenuItemData leftMenuItemData = new BabyTimeEditLeftMenuItemData(title, moduleTypeList);
			leftMenuItemDataList.add(leftMenuItemData);
		}

		return leftMenuItemDataList;
	}

    /**
     * 生成宝贝时光的实体书数据
     */
    public static List<BabyTimeDoublePageData> makeBabyTimePreviewData(List<ImageEditData> mImageEditDataList){

        // Same walk as the other preview builders, except setPage also receives the spread's left
        // and right page numbers from the page type; each spread is logged with those numbers.
        List<BabyTimeDoublePageData> doublePageDate = new ArrayList<>(14);
        int imageIndex = 0;

        BabyTimePageTypeList pageTypeList = new BabyTimePageTypeList();
        List<BabyTimePageTypeList.BabyTimePageType> typeList = pageTypeList.getTypeList();

        for (int i = 0; i < typeList.size(); i++) {
            BabyTimePageTypeList.BabyTimePageType pageType = typeList.get(i);
            BabyTimeDoublePageData doublePageData = new BabyTimeDoublePageData();
            Log.d(TAG, "makeBabyTimePreviewData: leftNum= "+pageType.getLeftPage()+"，rightNum= "+pageType.getRightPage
                    ());
            imageIndex = doublePageData.setPage(pageType.getLeftType(), pageType.getRightType(),
                    mImageEditDataList, imageIndex,pageType.getLeftPage(),pageType.getRightPage());
            doublePageDate.add(doublePageData);
        }

        return doublePageDate;
    }
	public static List<BabyTimeEditContentBottomData> makeBabyTimeEditContentData(List<ImageEditData>
			listImageEditDatas){
		List<BabyTimeEditContentBottomData> editContentBottomDataList = new ArrayList<>();
		int typeIndex = 0;
		for (ImageEditData imageEditData: listImageEditDatas) {

			FrameData frameData1 = imageEditData.getFrameData();
			ImageData imageData1 = frameData1.getMemoryImage();
			if (!TextUtils.isEmpty(imageData1.getContentImage())) {
				int type;
				// type is the use count: the 14 spreads of BabyTimePageTypeList hold 28 pictures, so
				// positions 0 to 27 start used once and later ones unused. typeIndex counts every
				// item, including those skipped for empty content.
				if (typeIndex>=28){
					type = 0;
				}else {
					type = 1;
				}
				FrameData frameData = frameData1.copy();
				editContentBottomDataList.add(new BabyTimeEditContentBottomData(type, frameData));
			}
			typeIndex++;
		}
		return editContentBottomDataList;
	}

	/**
	 * 生成拾光集的实体书数据
	 */
	public static List<LightSetDoublePageData> makeLightSetPreviewData(List<ImageEditData> mImageEditDataList){

		// Each spread gets its left and right page numbers with the templates, and the returned
		// index carries the picture position forward.
		List<LightSetDoublePageData> doublePageDate = new ArrayList<>(14);
		int imageIndex = 0;

		LightSetPageTypeList PageTypeLists = new LightSetPageTypeList();
		List<LightSetPageTypeList.LightSetPageType> typeLists = PageTypeLists.getTypeList();

		for (int i = 0; i < typeLists.size(); i++) {
			LightSetPageTypeList.LightSetPageType pageType = typeLists.get(i);
			LightSetDoublePageData doublePageData = new LightSetDoublePageData();
			imageIndex = doublePageData.setPage(pageType.getLeftType(), pageType.getRightType(),
					mImageEditDataList, imageIndex,pageType.getLeftPage(),pageType.getRightPage());
			doublePageDate.add(doublePageData);
		}

		return doublePageDate;
	}

	/**
	 * 生成平装画册的实体书数据
	 */
	public static List<PaperbackAlbumDoublePageData> makePaperbackAlbumPreviewData(List<ImageEditData>
			mImageEditDataList,String param){

		// The page-type list is chosen from the first entry's size, so the list must be non-empty.
		// Sizes are stored without "mm", so "145x210" and the other three named sizes get their
		// own lists, while "210x210" or anything else keeps the default list.
		List<PaperbackAlbumDoublePageData> doublePageDate = new ArrayList<>(11);
		int imageIndex = 0;
		String size = mImageEditDataList.get(0).getFrameData().getSize();

		List<PaperbackAlbumPageTypeList.PaperbackAlbumPageType> typeList = new PaperbackAlbumPageTypeList().getTypeList();
		switch (size){
			case "145x210":
				typeList = new PaperbackAlbumPageTypeList().getTypeList145x210();
				break;
			case "210x145":
				typeList = new PaperbackAlbumPageTypeList().getTypeList210x145();
				break;
			case "210x285":
				typeList = new PaperbackAlbumPageTypeList().getTypeList210x285();
				break;
			case "285x210":
				typeList = new PaperbackAlbumPageTypeList().getTypeList285x210();
				break;
			default:
				break;
		}

		// The page count trims the list to its first 13, 17 or 21 spreads and appends a closing
		// spread. That spread has a size-specific left template and a Null right page, numbered 24
		// and 25, 32 and 33, or 40 and 41. Any other count keeps the full list, and a null param
		// throws NullPointerException.
		switch (param) {
			case "24张":
				// subList returns a view, and when the backing list supports add, adding through
				// the view inserts right after those 13 spreads and the view grows, so the loop
				// below sees 14 spreads.
				typeList = typeList.subList(0,13);
				switch (size){
					case "145x210":
						typeList.add(new PaperbackAlbumPageTypeList.PaperbackAlbumPageType(PaperbackModuleType
								.PaperbackAlbum25_145_210, PaperbackModuleType.Null, 24, 25));
						break;
					case "210x145":
						typeList.add(new PaperbackAlbumPageTypeList.PaperbackAlbumPageType(PaperbackModuleType
								.PaperbackAlbum6_210_145, PaperbackModuleType.Null, 24, 25));
						break;
					case "210x285":
						typeList.add(new PaperbackAlbumPageTypeList.PaperbackAlbumPageType(PaperbackModuleType
								.PaperbackAlbum13_210_285, PaperbackModuleType.Null, 24, 25));
						break;
					case "285x210":
						typeList.add(new PaperbackAlbumPageTypeList.PaperbackAlbumPageType(PaperbackModuleType
								.PaperbackAlbum26_285_210, PaperbackModuleType.Null, 24, 25));
						break;
					default:
						typeList.add(new PaperbackAlbumPageTypeList.PaperbackAlbumPageType(PaperbackModuleType
								.PaperbackAlbum19, PaperbackModuleType.Null, 24, 25));
						break;
				}
				break;
			case "32张":
				typeList = typeList.subList(0,17);
				switch (size){
					case "145x210":
						typeList.add(new PaperbackAlbumPageTypeList.PaperbackAlbumPageType(PaperbackModuleType
								.PaperbackAlbum8_145_210, PaperbackModuleType.Null, 32, 33));
						break;
					case "210x145":
						typeList.add(new PaperbackAlbumPageTypeList.PaperbackAlbumPageType(PaperbackModuleType
								.PaperbackAlbum16_210_145, PaperbackModuleType.Null, 32, 33));
						break;
					case "210x285":
						typeList.add(new PaperbackAlbumPageTypeList.PaperbackAlbumPageType(PaperbackModuleType
								.PaperbackAlbum23_210_285, PaperbackModuleType.Null, 32, 33));
						break;
					case "285x210":
						typeList.add(new PaperbackAlbumPageTypeList.PaperbackAlbumPageType(PaperbackModuleType
								.PaperbackAlbum8_285_210, PaperbackModuleType.Null, 32, 33));
						break;
					default:
						typeList.add(new PaperbackAlbumPageTypeList.PaperbackAlbumPageType(PaperbackModuleType
								.PaperbackAlbum8, PaperbackModuleType.Null, 32, 33));
						break;
				}
				break;
			case "40张":
				typeList = typeList.subList(0,21);
				switch (size){
					case "145x210":
						typeList.add(new PaperbackAlbumPageTypeList.PaperbackAlbumPageType(PaperbackModuleType
								.PaperbackAlbum17_145_210, PaperbackModuleType.Null, 40, 41));
						break;
					case "210x145":
						typeList.add(new PaperbackAlbumPageTypeList.PaperbackAlbumPageType(PaperbackModuleType
								.PaperbackAlbum4_210_145, PaperbackModuleType.Null, 40, 41));
						break;
					case "210x285":
						typeList.add(new PaperbackAlbumPageTypeList.PaperbackAlbumPageType(PaperbackModuleType
								.PaperbackAlbum13_210_285, PaperbackModuleType.Null, 40, 41));
						break;
					case "285x210":
						typeList.add(new PaperbackAlbumPageTypeList.PaperbackAlbumPageType(PaperbackModuleType
								.PaperbackAlbum16_285_210, PaperbackModuleType.Null, 40, 41));
						break;
					default:
						typeList.add(new PaperbackAlbumPageTypeList.PaperbackAlbumPageType(PaperbackModuleType
								.PaperbackAlbum4, PaperbackModuleType.Null, 40, 41));
						break;
				}
				break;
		}

		// The running imageIndex carries the picture position from spread to spread, as in the
		// other preview builders.
		for (int i = 0; i < typeList.size(); i++) {
			PaperbackAlbumPageTypeList.PaperbackAlbumPageType pageType = typeList.get(i);
			PaperbackAlbumDoublePageData doublePageData = new PaperbackAlbumDoublePageData();
			imageIndex = doublePageData.setPage(pageType.getLeftType(), pageType.getRightType(),
					mImageEditDataList, imageIndex,pageType.getLeftPage(),pageType.getRightPage());
			doublePageDate.add(doublePageData);
		}

		return doublePageDate;
	}

	public static List<LightSetEditContentBottomData> makeLightSetEditContentData(List<ImageEditData>
																						  listImageEditDatas){
		List<LightSetEditContentBottomData> editContentBottomDataList = new ArrayList<>();
		int typeIndex = 0;
		for (ImageEditData imageEditData: listImageEditDatas) {

			FrameData frameData1 = imageEditData.getFrameData();
			ImageData imageData1 = frameData1.getMemoryImage();
			if (!TextUtils.isEmpty(imageData1.getContentImage())) {
				int type;
				// Positions 0 to 39 give type 1, later positions give 0, counted over all items
				// including skipped ones.
				if (typeIndex>=40){
					type = 0;
				}else {
					type = 1;
				}
				FrameData frameData = frameData1.copy();
				editContentBottomDataList.add(new LightSetEditContentBottomData(type, frameData));
			}
			typeIndex++;
		}
		return editContentBottomDataList;
	}

	public static List<PaperbackAlbumEditContentBottomData> makePaperbackAlbumEditContentData(List<ImageEditData>
			listImageEditDatas){
		// Bottom list for the paperback editor: one entry per item with a content image, type 1
		// for positions 0 to 39 and 0 after. Positions count every item, including those skipped,
		// so 45 filled items give 40 entries of type 1 and then 5 of type 0.
		List<PaperbackAlbumEditContentBottomData> editContentBottomDataList = new ArrayList<>();
		int typeIndex = 0;
		for (ImageEditData imageEditData: listImageEditDatas) {

			FrameData frameData1 = imageEditData.getFrameData();
			ImageData imageData1 = frameData1.getMemoryImage();
			if (!TextUtils.isEmpty(imageData1.getContentImage())) {
				int type;
				if (typeIndex>=40){
					type = 0;
				}else {
					type = 1;
				}
				FrameData frameData = frameData1.copy();
				editContentBottomDataList.add(new PaperbackAlbumEditContentBottomData(type, frameData));
			}
			typeIndex++;
		}
		return editContentBottomDataList;
	}

	/**
	 * 创建模拟数据
	 * 构造拾光集的模板类型
	 */
	public static List<LightSetModuleType> makeLightSetModuleType(){
		// The flattened form of makeLightSetEditMenuLeftData, five templates in the same order:
		// the three one-picture ones, then two-picture, then text only; the two methods must
		// change together.
		List<LightSetModuleType> moduleTypeLists = new ArrayList<>();

		// fixme 第一列分别是，（仅）1、图上文下、文字多
		LightSetModuleType[] lightSetArrs = { LightSetModuleType.LightSetOnlyPicOne,
				LightSetModuleType.LightSetPicTxet,
				LightSetModuleType.LightSetPicTextLittle,};
		moduleTypeLists.addAll(Arrays.asList(lightSetArrs));

		// fixme 第二列分别是（双）画框
		moduleTypeLists.add(LightSetModuleType.LightSetTwoPic);

		// fixme 第三列分别是（仅）文字
		moduleTypeLists.add(LightSetModuleType.LightSetOnlyText);

		return moduleTypeLists;
	}

}
