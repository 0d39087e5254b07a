/*
 * Drives the whole baby album flow under Robolectric against a test server rule. After a fresh,
 * signed-in app with 30 device pictures, each test walks from the goods detail through the picture
 * picker into the multi-page book screen. The first test edits one double page in the editor
 * activity and checks that the shared data manager follows each change. It then follows the album
 * through its reading view, the draft box, the works screen and the cart. The second test breaks
 * one picked file before committing and expects the upload to end in an error dialog.
 */
package com.evderen.mediaartron.ui.fragment.made.multiple.babytime;

import static com.evderen.mediaartron.testing.Views.row;
import static com.evderen.mediaartron.ui.fragment.made.multiple.EditorSteps.dragTo;
import static com.evderen.mediaartron.ui.fragment.made.multiple.EditorSteps.onScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evderen.mediaartron.R;
import com.evderen.mediaartron.base.BaseFragmentPagerAdapter;
import com.evderen.mediaartron.data.config.AppProfile;
import com.evderen.mediaartron.data.entity.DraftBabyTimeData;
import com.evderen.mediaartron.data.entity.BabyTimeModuleType;
import com.evderen.mediaartron.data.entity.ShoppingCartItemData;
import com.evderen.mediaartron.data.entity.BabyTimeDoublePageData;
import com.evderen.mediaartron.data.entity.BabyTimeEditContentBottomData;
import com.evderen.mediaartron.data.production.BabyTimeDataManager;
import com.evderen.mediaartron.testing.AppScreens;
import com.evderen.mediaartron.testing.ServerRule;
import com.evderen.mediaartron.testing.ShopSteps;
import com.evderen.mediaartron.testing.Ui;
import com.evderen.mediaartron.ui.activity.HomeDetailActivity;
import com.evderen.mediaartron.ui.activity.MainActivity;
import com.evderen.mediaartron.ui.activity.MultipleGraphsActivity;
import com.evderen.mediaartron.ui.activity.PictureSelectionActivity;
import com.evderen.mediaartron.ui.activity.ShoppingCartActivity;
import com.evderen.mediaartron.ui.activity.BabyTimeEditActivity;
import com.evderen.mediaartron.ui.activity.WorksActivity;
import com.evderen.mediaartron.ui.fragment.dialog.ImageUploadDialogFragment;
import com.evderen.mediaartron.ui.fragment.made.multiple.EditorSteps;
import com.google.android.material.tabs.TabLayout;

import java.io.FileOutputStream;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The baby album, from the goods list in the colour chosen on its parameter sheet: the picked
 * pictures are laid into its double pages, one double page is edited (a module, pictures dragged
 * onto its pages, a text), the album is read, saved in the draft box, reopened from there and put
 * in the cart.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-xhdpi")
public class BabyTimeEditorFlowTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Before
    public void setUp() throws Exception {
        // Order matters: the app is reset, then signed in, then 30 pictures are put on the device,
        // so that pickAll later returns exactly the 30 paths the first test asserts.
        AppScreens.freshApp();
        AppScreens.signedIn(server, "13800001302", "abc12345");
        EditorSteps.devicePictures(30);
    }

    /**
     * Reads the content image path in one slot of a page's edit data; it is null for a place a new
     * module has not filled yet, which the module assertions rely on, and a slot past the list's
     * end throws.
     */
    private static String picture(BabyTimeDoublePageData.BabyTimePage page, int slot) {
        return page.getMemoryEditData().get(slot).getFrameData().getMemoryImage().getContentImage();
    }

    /**
     * Matches the whole path exactly and returns that entry's use count: for example 0 for the
     * left page's first picture once it was replaced, or 1 for the 30th picture dragged in. A
     * picture missing from the list fails the test instead of yielding a default.
     */
    private static int count(List<BabyTimeEditContentBottomData> bottom, String picture) {
        for (BabyTimeEditContentBottomData data : bottom) {
            if (data.getMemoryFrame().getMemoryImage().getContentImage().equals(picture)) {
                return data.getCount();
            }
        }
        throw new AssertionError(picture + " is not in the bottom list");
    }

    /**
     * Reaches the preview through the first top-level fragment's child fragments and takes the
     * first BabyTimePreviewFragment; get() throws NoSuchElementException if none is attached yet.
     */
    private static BabyTimePreviewFragment preview(MultipleGraphsActivity graphs) {
        return (BabyTimePreviewFragment) graphs.getSupportFragmentManager().getFragments().get(0)
                .getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof BabyTimePreviewFragment).findFirst().get();
    }

    @Test
    public void babyAlbumInItsColourIsEditedReadSavedReopenedAndPutInTheCart() throws Exception {
        // From the goods list to the baby album's detail, made in brilliant yellow; 30 pictures
        // are picked for its 28 places: the last two wait in the bottom list.
        HomeDetailActivity detail = EditorSteps.goodsDetail("Baby拾光集");
        // The colour chosen here is the one the editor's background check compares against later.
        EditorSteps.makeWith(detail, "灿烂黄");
        PictureSelectionActivity picker = AppScreens.next(detail, PictureSelectionActivity.class);
        List<String> picked = EditorSteps.pickAll(picker);
        assertEquals(30, picked.size());
        MultipleGraphsActivity graphs = AppScreens.next(picker, MultipleGraphsActivity.class);
        RecyclerView book = graphs.findViewById(R.id.General_recycler);
        // Each row is one double page, so 14 rows hold the 28 places at two pages each.
        assertEquals(14, book.getAdapter().getItemCount());

        // The third double page, in the album's colour: one picture with a text on each side.
        AppScreens.tap(row(book, 2));
        BabyTimeEditActivity editor = AppScreens.next(graphs, BabyTimeEditActivity.class);
        assertEquals("编辑页2/3", ((TextView) editor.findViewById(R.id.General_title)).getText().toString());
        ViewPager pager = editor.findViewById(R.id.VoyageEditContentFragment_pager);
        BabyTimeContentItemFragment spread = (BabyTimeContentItemFragment)
                ((BaseFragmentPagerAdapter) pager.getAdapter()).getFragment(2);
        // The editor and the test read the same singleton data, so the assertions on pages see
        // each edit at once, without a save or back step.
        BabyTimeDoublePageData pages = BabyTimeDataManager.getInstance().getItem(2);
        assertEquals(picked.get(2), picture(pages.getLeftPage(), 0));
        assertEquals(picked.get(3), picture(pages.getRightPage(), 0));
        // Compares the raw colour int of the container's background with the resource colour; the
        // cast fails if the background is not a ColorDrawable.
        assertEquals(editor.getResources().getColor(R.color.baby_time_brilliant_yellow),
                ((ColorDrawable) editor.findViewById(R.id.LayoutBabyTime_edit_item_container).getBackground()).getColor());

        // The right page gets the two-picture module from the drawer: its second place is empty.
        AppScreens.tap(editor, R.id.VoyageEditActivity_tv_module);
        // Gives the drawer frames to open and lay out before its rows are read.
        EditorSteps.frames(editor, 500);
        RecyclerView menu = editor.findViewById(R.id.GeneralRecycler_recycler);
        // Row 1 of the drawer is the group whose first module, tapped next, yields the
        // BabyTimeTwoPic1 type asserted below.
        RecyclerView twoPictures = row(menu, 1).findViewById(R.id.ItemVoyageEditLeftMenu_recycler_content);
        AppScreens.tap(row(twoPictures, 0));
        dragTo(editor, onScreen(spread.getRightFrameLayout()));
        // The drop keeps the page's existing picture in the first place and adds an empty second
        // place, as the next three assertions pin down.
        assertEquals(BabyTimeModuleType.BabyTimeTwoPic1, pages.getRightPage().getType());
        assertEquals(2, spread.getRightModuleView().getContentImage().size());
        assertEquals(picked.get(3), picture(pages.getRightPage(), 0));
        assertNull(picture(pages.getRightPage(), 1));

        // Pictures dragged from the bottom list: the 29th into the empty place, the 30th over
        // the left page's picture, which goes back to the list unused.
        AppScreens.tap(editor, R.id.VoyageEditContentFragment_iv_switch);
        // Waits for the switch to bring up the bottom list before its rows are tapped.
        AppScreens.later(1000);
        RecyclerView bottom = editor.findViewById(R.id.VoyageEditContentFragment_recycler_bottom);
        // Rows 28 and 29 of the bottom list are the two picked pictures that had no place in the
        // album.
        AppScreens.tap(row(bottom, 28));
        dragTo(editor, onScreen(spread.getRightModuleView().getContentImage().get(1)));
        AppScreens.tap(row(bottom, 29));
        // Dropping onto an occupied place puts the list picture there; the displaced left-page
        // picture (picked index 2) is the one whose count is checked as 0 later.
        dragTo(editor, onScreen(spread.getLeftModuleView().getContentImage().get(0)));
        assertEquals(picked.get(28), picture(pages.getRightPage(), 1));
        assertEquals(picked.get(29), picture(pages.getLeftPage(), 0));
        assertEquals("1", ((TextView) row(bottom, 29).findViewById(R.id.ItemVoyageEditContentBottom_tv_number)).getText().toString());

        // A text on the left page.
        EditText text = spread.getLeftModuleView().getContentText().get(0);
        // Setting the text on the EditText is enough for the page's text data to follow at once,
        // before any back press.
        text.setText("第一次走路");
        assertEquals("第一次走路", pages.getLeftPage().getTextData().get(0).getContent());

        // Back on the book the counts come back with the editor's answer.
        AppScreens.pressBack(editor);
        // backWithResult delivers the editor's result to the book screen, and only then are the
        // preview's counts read again.
        graphs = (MultipleGraphsActivity) AppScreens.backWithResult(editor);
        List<BabyTimeEditContentBottomData> counts = preview(graphs).getBabyTimeBottomData();
        assertEquals(0, count(counts, picked.get(2)));
        assertEquals(1, count(counts, picked.get(29)));

        // Read, then saved in the draft box on the way back.
        AppScreens.tap(graphs, R.id.MultipleGraphsActivity_tv_read);
        // isShown is true only when the reading surface and all of its parents are visible.
        assertTrue(graphs.findViewById(R.id.babyTimeReadFragment_surface_book).isShown());
        AppScreens.tap(graphs, R.id.MultipleGraphsActivity_tv_preview);
        AppScreens.pressBack(graphs);
        EditorSteps.confirm();
        // A local that is never reassigned, so the lambda can capture it; graphs itself is
        // reassigned further down.
        MultipleGraphsActivity closing = graphs;
        // The draft count is read only after the book screen is finishing.
        Ui.waitUntil("the draft", closing::isFinishing);
        MainActivity main = (MainActivity) AppScreens.back(graphs);
        List<DraftBabyTimeData> drafts = AppProfile.getBabyTimeDraftManager().queryDraft();
        // The fresh app started with no drafts, so exactly one means this album was saved once.
        assertEquals(1, drafts.size());

        // The draft box reopens it as it was left.
        AppScreens.openTab(main, 3);
        AppScreens.tap(main, R.id.MyCenterFragment_tv_my_works);
        WorksActivity works = AppScreens.next(main, WorksActivity.class);
        AppScreens.tap(((TabLayout) works.findViewById(R.id.WorksFragment_tab)).getTabAt(1).view);
        RecyclerView draftList = works.findViewById(R.id.General_recycler);
        // The list's adapter and row arrive asynchronously, so the test polls for both before
        // tapping the row.
        Ui.waitUntil("the draft row", () -> draftList.getAdapter() != null && draftList.getAdapter().getItemCount() == 1);
        AppScreens.tap(row(draftList, 0).findViewById(R.id.ItemWorksDraft_btn_buy_again));
        graphs = AppScreens.next(works, MultipleGraphsActivity.class);
        // These checks run on the reopened preview's data, so they compare saved values: the
        // module type, the swapped picture and the text.
        BabyTimeDoublePageData reopened = preview(graphs).getBabyTimePageData().get(2);
        assertEquals(BabyTimeModuleType.BabyTimeTwoPic1, reopened.getRightPage().getType());
        assertEquals(picked.get(29), picture(reopened.getLeftPage(), 0));
        assertEquals("第一次走路", reopened.getLeftPage().getTextData().get(0).getContent());

        // Made and put in the cart.
        AppScreens.menu(graphs, R.id.menu_make_finish);
        EditorSteps.commitAndAddToCart(graphs);
        // The same capture-for-lambda copy as closing.
        MultipleGraphsActivity made = graphs;
        // Polls until the book screen has started its next activity, which is then claimed as the
        // cart.
        Ui.waitUntil("the cart", () -> shadowOf(made).peekNextStartedActivity() != null);
        AppScreens.next(graphs, ShoppingCartActivity.class);
        List<ShoppingCartItemData> cart = ShopSteps.cart();
        assertEquals(1, cart.size());
        // The single cart item must carry this album's works type code and SKU code.
        assertEquals("babyTime", cart.get(0).getWorksTypeCode());
        assertEquals("YC0003", cart.get(0).getSkuCode());
    }

    @Test
    public void aPictureTheServerTurnsDownEndsTheUploadInTheErrorDialog() throws Exception {
        HomeDetailActivity detail = EditorSteps.goodsDetail("Baby拾光集");
        EditorSteps.makeWith(detail, "灿烂黄");
        PictureSelectionActivity picker = AppScreens.next(detail, PictureSelectionActivity.class);
        List<String> picked = EditorSteps.pickAll(picker);
        MultipleGraphsActivity graphs = AppScreens.next(picker, MultipleGraphsActivity.class);

        // The third picture is emptied on the device, so the server answers its upload with a
        // failed status while the others go up.
        new FileOutputStream(picked.get(2)).close();
        // The emptied file is still present at its path, so committing still tries to upload it.
        AppScreens.menu(graphs, R.id.menu_make_finish);
        EditorSteps.commit(graphs);
        // The latest dialog must both be showing and contain the error text, since checking
        // isShowing alone could match some other dialog.
        Ui.waitUntil("the error", () -> ShadowDialog.getLatestDialog().isShowing()
                && Ui.shownTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("上传出错"));
        // Looks in the child fragment manager that holds the preview: no ImageUploadDialogFragment
        // may remain there once the error is shown.
        for (Fragment shown : preview(graphs).getParentFragment().getChildFragmentManager().getFragments()) {
            assertFalse("the upload dialog is still open", shown instanceof ImageUploadDialogFragment);
        }
    }
}
