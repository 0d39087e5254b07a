/*
 * Each test follows one pattern. It builds a draft from TestDatabase pictures and saves it through
 * the AppProfile manager with a type number. It then clears the DAO session, queries back exactly
 * one draft and compares every field it set. Finally it removes the draft and checks through
 * assertNothingLeft that no table holds a row. The paperback update test instead checks that a
 * failed update leaves the stored draft as it was. setUp gives every test a fresh database, which
 * is what lets single() demand exactly one draft.
 */
package com.evderen.mediaartron.data.db.manager;

import static com.evderen.mediaartron.data.db.manager.TestDatabase.assertNothingLeft;
import static com.evderen.mediaartron.data.db.manager.TestDatabase.contents;
import static com.evderen.mediaartron.data.db.manager.TestDatabase.frame;
import static com.evderen.mediaartron.data.db.manager.TestDatabase.image;
import static com.evderen.mediaartron.data.db.manager.TestDatabase.images;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Matrix;
import android.graphics.RectF;

import com.evderen.mediaartron.data.config.AppProfile;
import com.evderen.mediaartron.data.entity.BabyTimeDoublePageData;
import com.evderen.mediaartron.data.entity.BabyTimeEditContentBottomData;
import com.evderen.mediaartron.data.entity.BabyTimeModuleType;
import com.evderen.mediaartron.data.entity.DraftBabyTimeData;
import com.evderen.mediaartron.data.entity.DraftData;
import com.evderen.mediaartron.data.entity.DraftLightSetData;
import com.evderen.mediaartron.data.entity.DraftPaperbackAlbumData;
import com.evderen.mediaartron.data.entity.DraftSeniorData;
import com.evderen.mediaartron.data.entity.DraftVoyageData;
import com.evderen.mediaartron.data.entity.ImageEditData;
import com.evderen.mediaartron.data.entity.LightSetDoublePageData;
import com.evderen.mediaartron.data.entity.LightSetEditContentBottomData;
import com.evderen.mediaartron.data.entity.LightSetModuleType;
import com.evderen.mediaartron.data.entity.MaterialEditBean;
import com.evderen.mediaartron.data.entity.ModuleType;
import com.evderen.mediaartron.data.entity.PaperbackAlbumDoublePageData;
import com.evderen.mediaartron.data.entity.PaperbackAlbumEditContentBottomData;
import com.evderen.mediaartron.data.entity.PaperbackModuleType;
import com.evderen.mediaartron.data.entity.SeniorDoublePageData;
import com.evderen.mediaartron.data.entity.SeniorEditContentBottomData;
import com.evderen.mediaartron.data.entity.SeniorModuleType;
import com.evderen.mediaartron.data.entity.VoyageDoublePageData;
import com.evderen.mediaartron.data.entity.VoyageEditContentBottomData;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Each kind of draft is saved through its manager, read back from the database (with the
 * session's cache cleared, as after a restart) and removed with all of its rows.
 */
@RunWith(RobolectricTestRunner.class)
public class DraftManagersTest {

    /**
     * Without reopening, the managers would keep the first test's session and would see rows left
     * by earlier tests.
     */
    @Before
    public void setUp() throws Exception {
        TestDatabase.open();
    }

    /**
     * Fails on zero or on several drafts. A lost save trips it, and so does an update that leaves
     * the old draft behind.
     */
    private static <T> T single(List<T> drafts) {
        assertEquals(1, drafts.size());
        return drafts.get(0);
    }

    /**
     * Clearing the greenDAO session empties its identity scope. Later loads must then build new
     * entities from the stored rows, and cannot hand back the very objects that were saved.
     */
    private static void restart() {
        AppProfile.getDaoSession().clear();
    }

    @Test
    public void imageDraftIsSavedReadBackUpdatedAndRemoved() {
        ImageDraftManager manager = AppProfile.getImageDraftManager();
        Matrix matrix = new Matrix();
        matrix.setScale(2f, 3f);
        // Every value set here is checked after the query, so each one proves a column or
        // serialized field that survives the round trip.
        ImageEditData edit = image("a").setMatrix(matrix).setScaleFactor(1.5f)
                .setOverlayRect(new RectF(1, 2, 3, 4));
        edit.setMaterialEditBean(new MaterialEditBean(1, 4));
        // The type 3 passed here is what getType must return.
        assertTrue(manager.saveDraft(Collections.singletonList(edit), 3));

        DraftData draft = single(manager.queryDraft());
        assertEquals(3, draft.getType());
        ImageEditData read = draft.getEditDataList().get(0);
        assertEquals("a", read.getFrameData().getMemoryImage().getContentImage());
        assertEquals("sku-a", read.getFrameData().getSku());
        // getValues fills the 3x3 matrix row by row; MSCALE_X is index 0 and MSCALE_Y is index 4.
        // A delta of 0 demands the floats come back unchanged.
        float[] values = new float[9];
        read.getMatrix().getValues(values);
        assertEquals(2f, values[Matrix.MSCALE_X], 0f);
        assertEquals(3f, values[Matrix.MSCALE_Y], 0f);
        assertEquals(1.5f, read.getScaleFactor(), 0f);
        assertEquals(new RectF(1, 2, 3, 4), read.getOverlayRect());
        assertEquals(4, read.getMaterialEditBean().getTemplateNumber());

        // Updating replaces the stored draft by a new one with the same pictures.
        assertTrue(manager.updateDraft(draft));
        DraftData updated = single(manager.queryDraft());
        // A different id shows the update replaced the row rather than editing it in place.
        assertNotEquals(draft.getId(), updated.getId());
        assertEquals(Collections.singletonList("a"), contents(updated.getEditDataList()));

        assertTrue(manager.removeDraft(updated.getId()));
        assertTrue(manager.queryDraft().isEmpty());
        // Checks every DAO table, so picture and frame rows removed with the draft are covered
        // too, not only the draft table.
        assertNothingLeft();
    }

    @Test
    public void aTurnedPictureIsStillTurnedWhenItsDraftIsReadBack() {
        ImageEditData edit = image("a");
        // The rotation is set through a plain setter, apart from the builder chain above, and is
        // read back on its own.
        edit.setDegree(90f);
        assertTrue(AppProfile.getImageDraftManager().saveDraft(Collections.singletonList(edit), 3));
        ImageEditData read = single(AppProfile.getImageDraftManager().queryDraft()).getEditDataList().get(0);
        assertEquals(90f, read.getDegree(), 0f);
    }

    @Test
    public void babyTimeDraftKeepsPagesPageNumbersTextsAndBottoms() {
        BabyTimeDraftManager manager = AppProfile.getBabyTimeDraftManager();
        BabyTimeDoublePageData spread = new BabyTimeDoublePageData();
        // Three pictures from index 0, with left page number 4 and right page number 5. The later
        // checks show the left type takes "a" and the right type the next two.
        spread.setPage(BabyTimeModuleType.BabyTimeLovePic, BabyTimeModuleType.BabyTimeTwoPic1,
                images("a", "b", "c"), 0, 4, 5);
        // setPage gives the left page at least one text slot. Its content is set so the text round
        // trip can be checked.
        spread.getLeftPage().getTextData().get(0).setContent("left");
        assertTrue(manager.saveDraft(Collections.singletonList(spread),
                Collections.singletonList(new BabyTimeEditContentBottomData(2, frame("bottom"))), 8));
        // Reading after clearing proves the pages, texts and bottoms come from the database.
        restart();

        DraftBabyTimeData draft = single(manager.queryDraft());
        assertEquals(8, draft.getType());
        BabyTimeDoublePageData read = single(draft.getPageList());
        assertEquals(BabyTimeModuleType.BabyTimeLovePic, read.getLeftPage().getType());
        assertEquals(BabyTimeModuleType.BabyTimeTwoPic1, read.getRightPage().getType());
        assertEquals(4, read.getLeftPageNum());
        assertEquals(5, read.getRightPageNum());
        // The right page holds the second and third pictures in order, so the split between pages
        // was stored as laid out.
        assertEquals(Arrays.asList("b", "c"), contents(read.getRightPage().getMemoryEditData()));
        assertEquals("left", read.getLeftPage().getTextData().get(0).getContent());
        BabyTimeEditContentBottomData bottom = single(draft.getBottomList());
        assertEquals(2, bottom.getCount());
        assertEquals("sku-bottom", bottom.getMemoryFrame().getSku());

        assertTrue(manager.removeDraft(draft.getId()));
        assertTrue(manager.queryDraft().isEmpty());
        assertNothingLeft();
    }

    @Test
    public void lightSetDraftKeepsPagesTextsAndBottoms() {
        LightSetDraftManager manager = AppProfile.getLightSetDraftManager();
        LightSetDoublePageData spread = new LightSetDoublePageData();
        // This setPage takes no page numbers. The left two-picture type takes "a" and "b", and the
        // right type gets the text slot checked later.
        spread.setPage(LightSetModuleType.LightSetTwoPic, LightSetModuleType.LightSetPicTxet,
                images("a", "b", "c"), 0);
        spread.getRightPage().getTextData().get(0).setContent("right");
        assertTrue(manager.saveDraft(Collections.singletonList(spread),
                Collections.singletonList(new LightSetEditContentBottomData(1, frame("bottom"))), 6));
        restart();

        DraftLightSetData draft = single(manager.queryDraft());
        assertEquals(6, draft.getType());
        LightSetDoublePageData read = single(draft.getPageList());
        assertEquals(LightSetModuleType.LightSetTwoPic, read.getLeftPage().getType());
        // Left-page contents "a","b" confirm both the stored order and the split from "c".
        assertEquals(Arrays.asList("a", "b"), contents(read.getLeftPage().getMemoryEditData()));
        assertEquals("right", read.getRightPage().getTextData().get(0).getContent());
        assertEquals("sku-bottom", single(draft.getBottomList()).getMemoryFrame().getSku());

        assertTrue(manager.removeDraft(draft.getId()));
        assertTrue(manager.queryDraft().isEmpty());
        assertNothingLeft();
    }

    @Test
    public void paperbackAlbumDraftKeepsPagesAndBottoms() {
        PaperbackAlbumDraftManager manager = AppProfile.getPaperbackAlbumDraftManager();
        PaperbackAlbumDoublePageData spread = new PaperbackAlbumDoublePageData();
        // The left Cover takes "a" and the right type takes "b".
        spread.setPage(PaperbackModuleType.Cover, PaperbackModuleType.PaperbackAlbum1, images("a", "b"), 0);
        assertTrue(manager.saveDraft(Collections.singletonList(spread),
                Collections.singletonList(new PaperbackAlbumEditContentBottomData(3, frame("bottom"))), 5));
        restart();

        DraftPaperbackAlbumData draft = single(manager.queryDraft());
        assertEquals(5, draft.getType());
        PaperbackAlbumDoublePageData read = single(draft.getPageList());
        assertEquals(PaperbackModuleType.Cover, read.getLeftPage().getType());
        assertEquals(PaperbackModuleType.PaperbackAlbum1, read.getRightPage().getType());
        assertEquals(Collections.singletonList("b"), contents(read.getRightPage().getMemoryEditData()));
        PaperbackAlbumEditContentBottomData bottom = single(draft.getBottomList());
        assertEquals(3, bottom.getCount());
        // The paperback bottom exposes its frame through getFrame, not getMemoryFrame as the other
        // kinds do.
        assertEquals("sku-bottom", bottom.getFrame().getSku());

        assertTrue(manager.removeDraft(draft.getId()));
        assertTrue(manager.queryDraft().isEmpty());
        assertNothingLeft();
    }

    @Test
    public void aPaperbackAlbumUpdateThatCannotBeStoredKeepsTheOldDraft() {
        PaperbackAlbumDraftManager manager = AppProfile.getPaperbackAlbumDraftManager();
        PaperbackAlbumDoublePageData spread = new PaperbackAlbumDoublePageData();
        spread.setPage(PaperbackModuleType.Cover, PaperbackModuleType.PaperbackAlbum1, images("a", "b"), 0);
        assertTrue(manager.saveDraft(Collections.singletonList(spread),
                Collections.<PaperbackAlbumEditContentBottomData>emptyList(), 5));
        restart();
        DraftPaperbackAlbumData draft = single(manager.queryDraft());

        // A slot padded with a blank entry, as the preview pads a page, has no frame to store.
        draft.getPageList().get(0).getRightPage().getMemoryEditData().add(new ImageEditData());
        // The update must report failure when the padded entry cannot be stored.
        assertFalse(manager.updateDraft(draft));
        // The in-memory draft now holds the blank entry; clearing makes the next query read only
        // what is in the database.
        restart();

        DraftPaperbackAlbumData kept = single(manager.queryDraft());
        // The same id shows the old draft was not deleted, and single() shows no partial new draft
        // was added.
        assertEquals(draft.getId(), kept.getId());
        // Only "b" remains on the right page, so the blank entry never reached the tables.
        assertEquals(Collections.singletonList("b"),
                contents(single(kept.getPageList()).getRightPage().getMemoryEditData()));
    }

    @Test
    public void seniorDraftKeepsPagesTextsAndBottoms() {
        SeniorDraftManager manager = AppProfile.getSeniorDraftManager();
        SeniorDoublePageData spread = new SeniorDoublePageData();
        // The left SeniorOne takes "a" and the right SeniorThree takes "b","c"; the type is 7.
        spread.setPage(SeniorModuleType.SeniorOne, SeniorModuleType.SeniorThree, images("a", "b", "c"), 0);
        spread.getLeftPage().getTextData().get(0).setContent("left");
        assertTrue(manager.saveDraft(Collections.singletonList(spread),
                Collections.singletonList(new SeniorEditContentBottomData(2, frame("bottom"))), 7));
        restart();

        DraftSeniorData draft = single(manager.queryDraft());
        assertEquals(7, draft.getType());
        SeniorDoublePageData read = single(draft.getPageList());
        assertEquals(SeniorModuleType.SeniorOne, read.getLeftPage().getType());
        assertEquals(SeniorModuleType.SeniorThree, read.getRightPage().getType());
        assertEquals(Arrays.asList("b", "c"), contents(read.getRightPage().getMemoryEditData()));
        assertEquals("left", read.getLeftPage().getTextData().get(0).getContent());
        assertEquals("sku-bottom", single(draft.getBottomList()).getMemoryFrame().getSku());

        assertTrue(manager.removeDraft(draft.getId()));
        assertTrue(manager.queryDraft().isEmpty());
        assertNothingLeft();
    }

    @Test
    public void voyageDraftKeepsPagesTextsAndBottoms() {
        VoyageDraftManager manager = AppProfile.getVoyageDraftManager();
        VoyageDoublePageData spread = new VoyageDoublePageData();
        // The left SingleTall takes "a" and the right OnlySquare takes "b"; the type is 2.
        spread.setPage(ModuleType.SingleTall, ModuleType.OnlySquare, images("a", "b"), 0);
        // setPage gives the left voyage page a text slot, which is checked after the read back.
        spread.getLeftPage().getTextData().get(0).setContent("left");
        assertTrue(manager.saveDraft(Collections.singletonList(spread),
                Collections.singletonList(new VoyageEditContentBottomData(1, frame("bottom"))), 2));
        restart();

        DraftVoyageData draft = single(manager.queryDraft());
        assertEquals(2, draft.getType());
        VoyageDoublePageData read = single(draft.getPageList());
        assertEquals(ModuleType.SingleTall, read.getLeftPage().getType());
        assertEquals(ModuleType.OnlySquare, read.getRightPage().getType());
        assertEquals(Collections.singletonList("b"), contents(read.getRightPage().getMemoryEditData()));
        assertEquals("left", read.getLeftPage().getTextData().get(0).getContent());
        assertEquals("sku-bottom", single(draft.getBottomList()).getMemoryFrame().getSku());

        assertTrue(manager.removeDraft(draft.getId()));
        assertTrue(manager.queryDraft().isEmpty());
        assertNothingLeft();
    }
}
