/*
 * Exercises CreateFrameData in two stages. picked builds the picker's 60-entry list. A makeX call
 * turns it into a flat list of pictures, and makeXPreviewData lays that list into spreads. The
 * first test reads every spread's places left page then right page, and compares both the page
 * types with the book's type list and the paths with the first N picked paths. The second test
 * tallies how often each path takes a place in those same spreads. It then checks the tally
 * against the counts in the edit-content list built from the same pictures.
 */
package com.evderen.mediaartron.data.production;

import static org.junit.Assert.assertEquals;

import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing.model.entity.impl.ImageMedia;
import com.evderen.mediaartron.data.entity.BabyTimeDoublePageData;
import com.evderen.mediaartron.data.entity.BabyTimeEditContentBottomData;
import com.evderen.mediaartron.data.entity.ImageEditData;
import com.evderen.mediaartron.data.entity.LightSetDoublePageData;
import com.evderen.mediaartron.data.entity.VoyageDoublePageData;
import com.evderen.mediaartron.data.entity.VoyageEditContentBottomData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.evderen.baselib.utils.UIUtils;

/**
 * The picked pictures of the travel book, the baby album and the light set laid into their double
 * pages, and the use counts the editors' picture lists start with.
 */
@RunWith(RobolectricTestRunner.class)
public class DoublePagesTest {

    @Before
    public void setUp() {
        // UIUtils is initialised with the Robolectric application before each test, as
        // TestDatabase.open also does for the database tests.
        UIUtils.init(RuntimeEnvironment.getApplication());
    }

    /** count pictures, padded with empty places up to 60 as the picker hands them on. */
    private static List<BaseMedia> picked(int count) {
        List<BaseMedia> medias = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            // Entries past count have an empty id and path; any place they fill reads back as "".
            medias.add(i < count ? new ImageMedia("id" + i, "/pictures/p" + i + ".jpg") : new ImageMedia("", ""));
        }
        return medias;
    }

    private static void addPictures(List<String> to, List<ImageEditData> places) {
        for (ImageEditData place : places) {
            // Appends the content path of each place in the page's order.
            to.add(place.getFrameData().getMemoryImage().getContentImage());
        }
    }

    private static List<String> first(int count) {
        // Builds the paths under the same naming scheme picked uses, for index 0 up to count - 1.
        List<String> pictures = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            pictures.add("/pictures/p" + i + ".jpg");
        }
        return pictures;
    }

    @Test
    public void picturesFillThePlacesOfTheDoublePagesInTheOrderOfThePageTypeList() {
        // 42 pictures go in, and the page-type list alone decides how many spreads come out and
        // their types.
        List<VoyageDoublePageData> voyage = CreateFrameData.makeVoyagePreviewData(CreateFrameData.makeVoyage(picked(42)));
        List<VoyagePageTypeList.VoyagePageType> voyageTypes = new VoyagePageTypeList().getTypeList();
        assertEquals(voyageTypes.size(), voyage.size());
        List<String> laid = new ArrayList<>();
        for (int i = 0; i < voyage.size(); i++) {
            assertEquals(voyageTypes.get(i).getLeftType(), voyage.get(i).getLeftPage().getType());
            assertEquals(voyageTypes.get(i).getRightType(), voyage.get(i).getRightPage().getType());
            addPictures(laid, voyage.get(i).getLeftPage().getMemoryEditData());
            addPictures(laid, voyage.get(i).getRightPage().getMemoryEditData());
        }
        // 40 places: the last two pictures stay out of the book.
        assertEquals(first(40), laid);

        List<BabyTimeDoublePageData> babyTime = CreateFrameData.makeBabyTimePreviewData(CreateFrameData.makeBabyTime(picked(30)));
        List<BabyTimePageTypeList.BabyTimePageType> babyTypes = new BabyTimePageTypeList().getTypeList();
        laid.clear();
        for (int i = 0; i < babyTime.size(); i++) {
            assertEquals(babyTypes.get(i).getLeftType(), babyTime.get(i).getLeftPage().getType());
            // For the baby album, the right page number is compared instead of the right page
            // type.
            assertEquals(babyTypes.get(i).getRightPage(), babyTime.get(i).getRightPageNum());
            addPictures(laid, babyTime.get(i).getLeftPage().getMemoryEditData());
            addPictures(laid, babyTime.get(i).getRightPage().getMemoryEditData());
        }
        // From 30 pictures, the places take the first 28; pictures 28 and 29 stay out.
        assertEquals(first(28), laid);

        // Fewer pictures than places: the light set's later places of its 26 stay empty.
        List<LightSetDoublePageData> lightSet = CreateFrameData.makeLightSetPreviewData(CreateFrameData.makeLightSet(picked(3)));
        assertEquals(new LightSetPageTypeList().getTypeList().size(), lightSet.size());
        laid.clear();
        for (LightSetDoublePageData spread : lightSet) {
            addPictures(laid, spread.getLeftPage().getMemoryEditData());
            addPictures(laid, spread.getRightPage().getMemoryEditData());
        }
        // Three real paths are followed by 23 "" values, coming from picked's blank entries that
        // fill places 4 through 26.
        List<String> expected = first(3);
        while (expected.size() < 26) {
            expected.add("");
        }
        assertEquals(expected, laid);
    }

    @Test
    public void eachPictureStartsCountedOnceForEachPlaceItTakes() {
        // The same picture list feeds both the spreads and the count list, so the tally and the
        // counts describe the same objects.
        List<ImageEditData> voyagePictures = CreateFrameData.makeVoyage(picked(42));
        Map<String, Integer> uses = new HashMap<>();
        for (VoyageDoublePageData spread : CreateFrameData.makeVoyagePreviewData(voyagePictures)) {
            count(uses, spread.getLeftPage().getMemoryEditData());
            count(uses, spread.getRightPage().getMemoryEditData());
        }
        List<VoyageEditContentBottomData> voyageList = CreateFrameData.makeVoyageEditContentData(voyagePictures);
        // One entry per picture, including the two that got no place. For those, getOrDefault
        // expects a count of 0.
        assertEquals(42, voyageList.size());
        for (VoyageEditContentBottomData entry : voyageList) {
            String picture = entry.getMemoryFrame().getMemoryImage().getContentImage();
            assertEquals(picture, uses.getOrDefault(picture, 0).intValue(), entry.getCount());
        }

        List<ImageEditData> babyPictures = CreateFrameData.makeBabyTime(picked(30));
        uses.clear();
        for (BabyTimeDoublePageData spread : CreateFrameData.makeBabyTimePreviewData(babyPictures)) {
            count(uses, spread.getLeftPage().getMemoryEditData());
            count(uses, spread.getRightPage().getMemoryEditData());
        }
        List<BabyTimeEditContentBottomData> babyList = CreateFrameData.makeBabyTimeEditContentData(babyPictures);
        // 30 entries, where pictures 28 and 29 must count 0 because the album has 28 places.
        assertEquals(30, babyList.size());
        for (BabyTimeEditContentBottomData entry : babyList) {
            String picture = entry.getMemoryFrame().getMemoryImage().getContentImage();
            assertEquals(picture, uses.getOrDefault(picture, 0).intValue(), entry.getCount());
        }
    }

    private static void count(Map<String, Integer> uses, List<ImageEditData> places) {
        for (ImageEditData place : places) {
            // merge starts an absent path at 1 and adds 1 for each further place, so a picture
            // laid twice counts 2.
            uses.merge(place.getFrameData().getMemoryImage().getContentImage(), 1, Integer::sum);
        }
    }
}
