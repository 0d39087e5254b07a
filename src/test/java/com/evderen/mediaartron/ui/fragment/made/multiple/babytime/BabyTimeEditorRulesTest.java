/*
 * Checks three editor rules on an album started straight on the book screen with type 1008 and 28
 * picked pictures, with no sign-in or server rule. Each test opens one double page in the editor
 * by its row, acts through the module drawer or the bottom list, and then checks either the shared
 * data manager or, after returning with the editor's result, the preview's bottom list. Because
 * the book activity is kept in a field, every step and check after returning goes through that
 * same screen.
 */
package com.evderen.mediaartron.ui.fragment.made.multiple.babytime;

import static com.evderen.mediaartron.testing.Views.row;
import static com.evderen.mediaartron.ui.fragment.made.multiple.EditorSteps.dragTo;
import static com.evderen.mediaartron.ui.fragment.made.multiple.EditorSteps.onScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing.model.entity.impl.ImageMedia;
import com.evderen.mediaartron.R;
import com.evderen.mediaartron.base.BaseFragmentPagerAdapter;
import com.evderen.mediaartron.data.entity.BabyTimeDoublePageData;
import com.evderen.mediaartron.data.entity.BabyTimeEditContentBottomData;
import com.evderen.mediaartron.data.entity.BabyTimeModuleType;
import com.evderen.mediaartron.data.production.BabyTimeDataManager;
import com.evderen.mediaartron.testing.AppScreens;
import com.evderen.mediaartron.ui.activity.BabyTimeEditActivity;
import com.evderen.mediaartron.ui.activity.MultipleGraphsActivity;
import com.evderen.mediaartron.ui.activity.PictureSelectionActivity;
import com.evderen.mediaartron.ui.fragment.made.multiple.EditorSteps;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * The baby album editor's rules: the modules of the first and last pages stay, a module with fewer
 * places gives its last pictures back to the list, and pictures added from the picker join the
 * list unless they are too small to print.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-xhdpi")
public class BabyTimeEditorRulesTest {

    /**
     * Set in setUp and reused after the editor returns; the value backWithResult returns is not
     * kept, because this field still holds the book screen.
     */
    private MultipleGraphsActivity graphs;

    @Before
    public void setUp() throws Exception {
        AppScreens.freshApp();
        graphs = AppScreens.start(MultipleGraphsActivity.class, EditorSteps.multipleGraphs(1008, EditorSteps.picked(28)));
    }

    private BabyTimeEditActivity edit(int spread) {
        // The row index is the double page index, and callers pass the same number as the pager
        // position to spread.
        AppScreens.tap(row(graphs.findViewById(R.id.General_recycler), spread));
        return AppScreens.next(graphs, BabyTimeEditActivity.class);
    }

    private static BabyTimeContentItemFragment spread(BabyTimeEditActivity editor, int position) {
        ViewPager pager = editor.findViewById(R.id.VoyageEditContentFragment_pager);
        // Takes the pager's fragment at that position; the cast holds for the baby album spreads
        // this editor shows.
        return (BabyTimeContentItemFragment) ((BaseFragmentPagerAdapter) pager.getAdapter()).getFragment(position);
    }

    /** The finger takes the first module of the drawer's group onto target. */
    private static void dragModule(BabyTimeEditActivity editor, int group, View target) {
        AppScreens.tap(editor, R.id.VoyageEditActivity_tv_module);
        EditorSteps.frames(editor, 500);
        // group picks the drawer's row, and row 0 of its nested list is the module that gets
        // dragged.
        RecyclerView modules = row(editor.findViewById(R.id.GeneralRecycler_recycler), group)
                .findViewById(R.id.ItemVoyageEditLeftMenu_recycler_content);
        AppScreens.tap(row(modules, 0));
        dragTo(editor, onScreen(target));
    }

    /** The picture list the album keeps, as the editor gave it back. */
    private List<BabyTimeEditContentBottomData> bottomList() {
        // The same lookup path as the flow test's preview helper, but a missing preview fails with
        // an assertion.
        for (Fragment fragment : graphs.getSupportFragmentManager().getFragments().get(0)
                .getChildFragmentManager().getFragments()) {
            if (fragment instanceof BabyTimePreviewFragment) {
                return ((BabyTimePreviewFragment) fragment).getBabyTimeBottomData();
            }
        }
        throw new AssertionError("no album preview");
    }

    private static int count(List<BabyTimeEditContentBottomData> list, String picture) {
        for (BabyTimeEditContentBottomData entry : list) {
            // Matches only the file name at the end of the path, so a bare name such as
            // picked7.jpg finds its entry wherever the files live; the leading slash stops
            // xpicked7.jpg from matching.
            if (entry.getMemoryFrame().getMemoryImage().getContentImage().endsWith("/" + picture)) {
                return entry.getCount();
            }
        }
        throw new AssertionError(picture + " is not in the list");
    }

    @Test
    public void theFirstAndTheLastPagesKeepTheirModules() {
        // The double page with the first page, the love page, on its right.
        BabyTimeEditActivity editor = edit(1);
        BabyTimeContentItemFragment spread = spread(editor, 1);
        // Group 1's first module dropped on the love page must be refused: the type stays
        // BabyTimeLovePic and a toast gives the reason.
        dragModule(editor, 1, spread.getRightModuleView());
        assertEquals(BabyTimeModuleType.BabyTimeLovePic, BabyTimeDataManager.getInstance().getItem(1).getRightPage().getType());
        assertEquals("首末页不允许换模板！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aModuleWithFewerPlacesGivesItsLastPicturesBackToTheList() {
        // The fifth double page: its right page holds the 8th and 9th pictures.
        BabyTimeEditActivity editor = edit(4);
        BabyTimeDoublePageData pages = BabyTimeDataManager.getInstance().getItem(4);
        assertEquals(BabyTimeModuleType.BabyTimeTwoPic1, pages.getRightPage().getType());
        // Group 0's first module has one place, so the right page drops from two places to one.
        dragModule(editor, 0, spread(editor, 4).getRightFrameLayout());
        assertEquals(BabyTimeModuleType.BabyTimeLovePic, pages.getRightPage().getType());
        assertEquals(1, pages.getRightPage().getMemoryEditData().size());

        AppScreens.pressBack(editor);
        AppScreens.backWithResult(editor);
        List<BabyTimeEditContentBottomData> list = bottomList();
        // picked7.jpg (the 8th picture) stays in the single place with one use; picked8.jpg (the
        // 9th) is back in the list with zero.
        assertEquals(1, count(list, "picked7.jpg"));
        assertEquals(0, count(list, "picked8.jpg"));
    }

    @Test
    public void picturesAddedFromThePickerJoinTheListUnlessTooSmallToPrint() {
        BabyTimeEditActivity editor = edit(2);
        // The switch brings up the bottom list and its add button, and the wait lets it appear.
        AppScreens.tap(editor, R.id.VoyageEditContentFragment_iv_switch);
        AppScreens.later(1000);
        AppScreens.tap(editor, R.id.VoyageEditContentFragment_iv_add_pic);
        // The add button starts the picker for a result; the shadow records that intent, so a
        // result can be handed back without running the picker.
        ShadowActivity.IntentForResult picker = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(PictureSelectionActivity.class.getName(), picker.intent.getComponent().getClassName());

        // The picker answers with a picture of 600 KB and one of 100 KB.
        ArrayList<BaseMedia> picks = new ArrayList<>();
        // Sizes are byte counts given as strings: 600 × 1024 = 614400 and 100 × 1024 = 102400, and
        // only the larger one passes the filter.
        picks.add(new ImageMedia.Builder("big", "/pictures/big.jpg").setSize(String.valueOf(600 * 1024)).build());
        picks.add(new ImageMedia.Builder("small", "/pictures/small.jpg").setSize(String.valueOf(100 * 1024)).build());
        shadowOf(editor).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra(Boxing.EXTRA_RESULT, picks));
        AppScreens.idle();

        RecyclerView bottom = editor.findViewById(R.id.VoyageEditContentFragment_recycler_bottom);
        // 28 listed pictures plus the one that passed gives 29; the smaller one is dropped and a
        // toast reports the filtering.
        assertEquals(29, bottom.getAdapter().getItemCount());
        assertEquals("过滤了不符合标准的图片", ShadowToast.getTextOfLatestToast());
        AppScreens.pressBack(editor);
        AppScreens.backWithResult(editor);
        List<BabyTimeEditContentBottomData> list = bottomList();
        // The added picture is first in the list and has no uses yet.
        assertTrue(list.get(0).getMemoryFrame().getMemoryImage().getContentImage().endsWith("/big.jpg"));
        assertEquals(0, list.get(0).getCount());
    }
}
