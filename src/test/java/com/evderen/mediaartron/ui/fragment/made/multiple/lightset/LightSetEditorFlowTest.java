/*
 * Robolectric tests of the light set's making flow, each starting from a reset, signed-in app with
 * 27 device pictures added in setUp. pick finds the album list under a given root and taps the row
 * whose media path matches, so pictures are chosen by path rather than by row index. picture and
 * spread read the book back from LightSetDataManager and the editor's pager. The first test walks
 * the whole path the class comment describes, and the shorter ones start from newLightSetEditor to
 * check draft counts after repeated saves, a recreated preview, and uploads that end in the error
 * dialog.
 */
package com.evderen.mediaartron.ui.fragment.made.multiple.lightset;

import static com.evderen.mediaartron.testing.Views.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bilibili.boxing.model.entity.BaseMedia;
import com.evderen.mediaartron.R;
import com.evderen.mediaartron.base.BaseFragmentPagerAdapter;
import com.evderen.mediaartron.data.config.AppProfile;
import com.evderen.mediaartron.data.entity.LightSetDoublePageData;
import com.evderen.mediaartron.data.entity.LightSetModuleType;
import com.evderen.mediaartron.data.entity.ShoppingCartItemData;
import com.evderen.mediaartron.data.production.LightSetDataManager;
import com.evderen.mediaartron.testing.AppScreens;
import com.evderen.mediaartron.testing.ServerRule;
import com.evderen.mediaartron.testing.ShopSteps;
import com.evderen.mediaartron.testing.Ui;
import com.evderen.mediaartron.ui.activity.HomeDetailActivity;
import com.evderen.mediaartron.ui.activity.MainActivity;
import com.evderen.mediaartron.ui.activity.PictureSelectionActivityNew;
import com.evderen.mediaartron.ui.activity.ShoppingCartActivity;
import com.evderen.mediaartron.ui.activity.WorksActivity;
import com.evderen.mediaartron.ui.fragment.made.multiple.EditorSteps;
import com.evderen.mediaartron.ui.fragment.made.picture.DeviceImages;
import com.evderen.mediaartron.ui.v2.dialog.BottomTipsDialogFragment;
import com.evderen.mediaartron.ui.widget.LightSetModulePreviewView;
import com.google.android.material.tabs.TabLayout;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The light set, from the home screen in the colour chosen on its parameter sheet: the pictures
 * picked one by one fill the double pages in the order of the page-type list, one page gets another
 * module, a picture and a text, the book is previewed, saved in the draft box, reopened from there
 * and put in the cart.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LightSetEditorFlowTest {

    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Paths of the device pictures in the order added, so index i is the (i+1)th picture; JUnit
     * makes a new instance for each test, so the list is empty each time setUp fills it.
     */
    private final List<String> pictures = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        AppScreens.freshApp();
        AppScreens.signedIn(server, "13800001303", "abc12345");
        DeviceImages.allowReading();
        // 27 pictures: 26 fill every place of a new book, and the last is kept for the place the
        // two-picture module adds in the first test.
        for (int i = 0; i < 27; i++) {
            pictures.add(DeviceImages.add("Camera", 60, 40));
        }
    }

    /**
     * Collects the view and every view below it, depth first: the view itself, then each child's
     * whole subtree in child order; a leaf gives a list of one.
     */
    private static List<View> views(View view) {
        List<View> views = new ArrayList<>();
        views.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                views.addAll(views(((ViewGroup) view).getChildAt(i)));
            }
        }
        return views;
    }

    /** Picks the picture on the album page under root: it flies into the place in focus. */
    private static void pick(View root, String path) {
        // The loop keeps overwriting, so the album is the last shown RecyclerView in depth-first
        // order, not the first.
        RecyclerView album = null;
        for (View view : views(root)) {
            if (view instanceof RecyclerView && view.isShown()) {
                album = (RecyclerView) view;
            }
        }
        // Copied into an effectively final local so the lambda below can read it.
        RecyclerView list = album;
        // More than one row is waited for, so a list holding a single row does not count as
        // loaded.
        Ui.waitUntil("the album", () -> list.getAdapter().getItemCount() > 1);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View select = row(list, i).findViewById(R.id.rl_select);
            // A row matches only when its select view carries a BaseMedia tag whose path equals
            // path; rows without that view or tag are passed over, and only the first match is
            // tapped.
            if (select != null && select.getTag() instanceof BaseMedia
                    && ((BaseMedia) select.getTag()).getPath().equals(path)) {
                AppScreens.tap(select);
                AppScreens.later(1000);
                return;
            }
        }
        // Reached only when no row matched; the calling test fails with the path in the message.
        throw new AssertionError(path + " is not in the album");
    }

    /**
     * Path of the picture in the given place of a page; null when the place is still empty, as the
     * two-picture module's second place shows below.
     */
    private static String picture(LightSetDoublePageData.LightSetPage page, int slot) {
        return page.getMemoryEditData().get(slot).getFrameData().getMemoryImage().getContentImage();
    }

    /**
     * Moves the editor's pager to position, waits, then takes the fragment the pager's adapter
     * keeps for that position; the cast fails if it is not a LightSetEditContentItemFragmentNew.
     */
    private static LightSetEditContentItemFragmentNew spread(BuilderLightSetEditActivity editor, int position) {
        ViewPager pager = editor.findViewById(R.id.view_pager);
        pager.setCurrentItem(position);
        AppScreens.later(500);
        return (LightSetEditContentItemFragmentNew)
                ((BaseFragmentPagerAdapter) pager.getAdapter()).getFragment(position);
    }

    @Test
    public void lightSetIsLaidOutEditedPreviewedSavedReopenedAndPutInTheCart() throws Exception {
        // The home screen's third customer voice opens the light set's detail; red is chosen and
        // made.
        MainActivity home = AppScreens.startMain();
        AppScreens.tap(row(home.findViewById(R.id.rv_response), 2));
        HomeDetailActivity detail = AppScreens.next(home, HomeDetailActivity.class);
        EditorSteps.makeWith(detail, "欢聚红");
        PictureSelectionActivityNew pictureSelection = AppScreens.next(detail, PictureSelectionActivityNew.class);
        // Only the first 26 pictures are picked; the 27th stays unused until the place added
        // below.
        for (int i = 0; i < 26; i++) {
            pick(pictureSelection.findViewById(R.id.General_content), pictures.get(i));
        }
        AppScreens.tap(pictureSelection, R.id.ll_make);
        // The pictures are small: the picker asks before going on.
        View tips = EditorSteps.dialog(pictureSelection, BottomTipsDialogFragment.class).getView();
        AppScreens.tap(tips.findViewById(R.id.bt_positive));
        BuilderLightSetEditActivity editor = AppScreens.next(pictureSelection, BuilderLightSetEditActivity.class);

        // 14 double pages; the first places are filled in the order picked.
        List<LightSetDoublePageData> book = LightSetDataManager.getInstance().getPageData();
        // 14 double pages hold the 26 pictures: the first lands on the right page of the second
        // double page, the second on the left page of the third, and the 26th on the left page of
        // the last, index 13.
        assertEquals(14, book.size());
        assertEquals(pictures.get(0), picture(book.get(1).getRightPage(), 0));
        assertEquals(pictures.get(1), picture(book.get(2).getLeftPage(), 0));
        assertEquals(pictures.get(25), picture(book.get(13).getLeftPage(), 0));

        // The fourth double page, in red: its left page gets the two-picture module.
        LightSetEditContentItemFragmentNew spread = spread(editor, 3);
        View page = spread.getView().findViewById(R.id.LayoutLightSet_edit_item_container);
        // The page background must be a ColorDrawable of the red chosen on the detail screen, or
        // the cast fails; both colours are compared as ints.
        assertEquals(editor.getResources().getColor(R.color.light_set_c80f6c),
                ((ColorDrawable) page.getBackground()).getColor());
        AppScreens.tap(editor, R.id.ll_banshi);
        AppScreens.tap(spread.getLeftFrameLayout());
        AppScreens.tap(row(editor.findViewById(R.id.recycler_view_module), 3));
        // Module row 3 turns the left page into the two-picture module: its first place keeps
        // pictures.get(3), already there, and its new second place is empty.
        LightSetDoublePageData.LightSetPage left = book.get(3).getLeftPage();
        assertEquals(LightSetModuleType.LightSetTwoPic, left.getType());
        assertEquals(pictures.get(3), picture(left, 0));
        assertNull(picture(left, 1));

        // The new place gets the 27th picture from the album under the pages.
        AppScreens.tap(editor, R.id.ll_image);
        // Index 1 is the left module's second, still empty, place, which the next pick fills.
        AppScreens.tap(spread.getLeftModuleView().getContentImage().get(1));
        pick(editor.findViewById(R.id.framelayout_select_image), pictures.get(26));
        assertEquals(pictures.get(26), picture(left, 1));

        // A text on the right page, written in the input under the pages.
        EditText field = spread.getRightModuleView().getContentText().get(0);
        AppScreens.tap(field);
        ((EditText) editor.findViewById(R.id.et_input)).setText("海边");
        assertEquals("海边", book.get(3).getRightPage().getTextData().get(0).getContent());

        // The preview shows the book as it is now.
        AppScreens.tap(editor.findViewById(R.id.iv_liulan));
        BuilderLightSetPreviewActivity preview = AppScreens.next(editor, BuilderLightSetPreviewActivity.class);
        RecyclerView previewBook = preview.findViewById(R.id.framelayout_preview).findViewById(R.id.General_recycler);
        // One preview row per double page, 14 in all; row 3's left page must show the module type
        // just set.
        assertEquals(14, previewBook.getAdapter().getItemCount());
        LightSetModulePreviewView previewPage = row(previewBook, 3)
                .findViewById(R.id.LayoutVoyagePreview_vmv_page_left);
        assertEquals(LightSetModuleType.LightSetTwoPic, previewPage.getCurrentModuleType());
        AppScreens.pressBack(preview);
        // The editor returned by backWithResult is the one the next back press acts on.
        editor = (BuilderLightSetEditActivity) AppScreens.backWithResult(preview);

        // Saved in the draft box on the way back.
        AppScreens.pressBack(editor);
        // The save prompt raised by the back press is confirmed, and the test waits for the editor
        // to finish before going back.
        EditorSteps.confirm();
        BuilderLightSetEditActivity closing = editor;
        Ui.waitUntil("the draft", closing::isFinishing);
        detail = (HomeDetailActivity) AppScreens.back(editor);
        AppScreens.pressBack(detail);
        MainActivity main = (MainActivity) AppScreens.back(detail);
        // Once back on the home screen, the light set draft manager holds exactly one draft.
        assertEquals(1, AppProfile.getLightSetDraftManager().queryDraft().size());

        // The draft box reopens it as it was left.
        AppScreens.openTab(main, 3);
        AppScreens.tap(main, R.id.MyCenterFragment_tv_my_works);
        WorksActivity works = AppScreens.next(main, WorksActivity.class);
        // Tab index 1 of the works screen lists the drafts; the wait needs both an adapter and
        // exactly one row, matching the single saved draft.
        AppScreens.tap(((TabLayout) works.findViewById(R.id.WorksFragment_tab)).getTabAt(1).view);
        RecyclerView drafts = works.findViewById(R.id.General_recycler);
        Ui.waitUntil("the draft row", () -> drafts.getAdapter() != null && drafts.getAdapter().getItemCount() == 1);
        AppScreens.tap(row(drafts, 0).findViewById(R.id.ItemWorksDraft_btn_buy_again));
        editor = AppScreens.next(works, BuilderLightSetEditActivity.class);
        // Read from LightSetDataManager after reopening, double page 3 still has the two-picture
        // module, the 27th picture in its second place and the typed text.
        LightSetDoublePageData reopened = LightSetDataManager.getInstance().getItem(3);
        assertEquals(LightSetModuleType.LightSetTwoPic, reopened.getLeftPage().getType());
        assertEquals(pictures.get(26), picture(reopened.getLeftPage(), 1));
        assertEquals("海边", reopened.getRightPage().getTextData().get(0).getContent());

        // Into the cart from the editor's cart button, after the check list.
        AppScreens.tap(editor, R.id.iv_shopping_cart);
        EditorSteps.commit(editor);
        BuilderLightSetEditActivity made = editor;
        // The cart screen is taken only once the editor has started a new activity;
        // peekNextStartedActivity returns null until then.
        Ui.waitUntil("the cart", () -> shadowOf(made).peekNextStartedActivity() != null);
        AppScreens.next(editor, ShoppingCartActivity.class);
        List<ShoppingCartItemData> cart = ShopSteps.cart();
        // Exactly one cart item, carrying the works type code and SKU asserted here.
        assertEquals(1, cart.size());
        assertEquals("pickUpLightSet", cart.get(0).getWorksTypeCode());
        assertEquals("D20R18", cart.get(0).getSkuCode());
    }

    @Test
    public void aNewLightSetSavedThreeTimesInItsEditorKeepsOneDraft() {
        BuilderLightSetEditActivity editor = newLightSetEditor(1);
        EditorSteps.saveTimes(editor, 3);
        assertEquals(1, AppProfile.getLightSetDraftManager().queryDraft().size());
    }

    @Test
    public void aSaveInTheEditorAfterASaveOnThePreviewReplacesThatDraft() {
        BuilderLightSetEditActivity editor = newLightSetEditor(1);
        AppScreens.tap(editor.findViewById(R.id.iv_liulan));
        BuilderLightSetPreviewActivity preview = AppScreens.next(editor, BuilderLightSetPreviewActivity.class);
        // Reset so the preview's save is toast 1 and the editor's save toast 2.
        ShadowToast.reset();
        AppScreens.tap(preview, R.id.iv_save);
        Ui.waitUntil("the save on the preview", () -> ShadowToast.shownToastCount() == 1);
        AppScreens.pressBack(preview);
        BuilderLightSetEditActivity back = (BuilderLightSetEditActivity) AppScreens.backWithResult(preview);
        AppScreens.tap(back, R.id.iv_save);
        Ui.waitUntil("the save in the editor", () -> ShadowToast.shownToastCount() == 2);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, AppProfile.getLightSetDraftManager().queryDraft().size());
    }

    @Test
    public void thePreviewShowsTheBookAgainWhenTheSystemRecreatesIt() {
        BuilderLightSetEditActivity editor = newLightSetEditor(1);
        AppScreens.tap(editor.findViewById(R.id.iv_liulan));
        BuilderLightSetPreviewActivity preview = AppScreens.next(editor, BuilderLightSetPreviewActivity.class);

        // The system re-creates the screen and its pages from what it kept of them.
        BuilderLightSetPreviewActivity again = Robolectric.buildActivity(BuilderLightSetPreviewActivity.class,
                preview.getIntent()).setup().recreate().get();
        // The recreated preview must show one row for each double page held in
        // LightSetDataManager, whatever that count is.
        AppScreens.idle();
        RecyclerView spreads = again.findViewById(R.id.framelayout_preview).findViewById(R.id.General_recycler);
        assertEquals(LightSetDataManager.getInstance().getPageData().size(), spreads.getAdapter().getItemCount());
    }

    @Test
    public void aPictureTheServerTurnsDownEndsTheUploadInTheEditorInTheErrorDialog() throws Exception {
        // 26 pictures fill every place of the book.
        BuilderLightSetEditActivity editor = newLightSetEditor(26);
        // The second picture is emptied on the device, so the server answers its upload with a
        // failed status while the others go up.
        new FileOutputStream(pictures.get(1)).close();
        EditorSteps.uploadEndsInTheErrorDialog(editor);
    }

    @Test
    public void aPictureTheServerTurnsDownEndsTheUploadOnTheTurnedPreviewInTheErrorDialog() throws Exception {
        BuilderLightSetEditActivity editor = newLightSetEditor(26);
        // The second picture is emptied before turning, so the failing upload starts from the
        // landscape preview reached through the turned editor.
        new FileOutputStream(pictures.get(1)).close();
        AppScreens.tap(editor, R.id.iv_rotate);
        BuilderLightSetEditLandActivity land = AppScreens.next(editor, BuilderLightSetEditLandActivity.class);
        AppScreens.tap(land, R.id.iv_liulan);
        EditorSteps.uploadEndsInTheErrorDialog(AppScreens.next(land, BuilderLightSetPreviewLandActivity.class));
    }

    /** A new 欢聚红 light set of the first count pictures, open in its editor. */
    private BuilderLightSetEditActivity newLightSetEditor(int count) {
        MainActivity home = AppScreens.startMain();
        AppScreens.tap(row(home.findViewById(R.id.rv_response), 2));
        HomeDetailActivity detail = AppScreens.next(home, HomeDetailActivity.class);
        EditorSteps.makeWith(detail, "欢聚红");
        PictureSelectionActivityNew pictureSelection = AppScreens.next(detail, PictureSelectionActivityNew.class);
        // The first count pictures are picked in order, so count must not exceed the 27 added in
        // setUp.
        for (int i = 0; i < count; i++) {
            pick(pictureSelection.findViewById(R.id.General_content), pictures.get(i));
        }
        AppScreens.tap(pictureSelection, R.id.ll_make);
        // The tips dialog is answered whatever the count, so the tests with 1 and 26 pictures both
        // go through it.
        View tips = EditorSteps.dialog(pictureSelection, BottomTipsDialogFragment.class).getView();
        AppScreens.tap(tips.findViewById(R.id.bt_positive));
        return AppScreens.next(pictureSelection, BuilderLightSetEditActivity.class);
    }
}
