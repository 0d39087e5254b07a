/*
 * Robolectric tests of the desk calendar's making flow. Each test starts from a reset, signed-in
 * app and walks real screens: the product page, the frame choice, the picture picker, the portrait
 * and landscape editors and the previews. They assert on views, on the pages read through
 * CalendarDataManager.getInstance() and on the drafts kept by the image draft manager. The first
 * test carries one work from choice to cart, and the shorter ones each check one case: repeated
 * saves keeping one draft, a recreated preview, a turn during a pending scroll or a failed upload.
 * The private helpers at the end build a new calendar up to the picker or the editor.
 */
package com.evderen.mediaartron.ui.fragment.made.multiple.desk;

import static com.evderen.mediaartron.testing.AppScreens.back;
import static com.evderen.mediaartron.testing.AppScreens.backWithResult;
import static com.evderen.mediaartron.testing.AppScreens.freshApp;
import static com.evderen.mediaartron.testing.AppScreens.menu;
import static com.evderen.mediaartron.testing.AppScreens.next;
import static com.evderen.mediaartron.testing.AppScreens.pressBack;
import static com.evderen.mediaartron.testing.AppScreens.signedIn;
import static com.evderen.mediaartron.testing.AppScreens.start;
import static com.evderen.mediaartron.testing.AppScreens.startMain;
import static com.evderen.mediaartron.testing.AppScreens.tap;
import static com.evderen.mediaartron.testing.AppScreens.type;
import static com.evderen.mediaartron.testing.Views.count;
import static com.evderen.mediaartron.testing.Views.row;
import static com.evderen.mediaartron.testing.Views.text;
import static com.evderen.mediaartron.ui.fragment.made.multiple.calendar.CalendarSteps.addToCart;
import static com.evderen.mediaartron.ui.fragment.made.multiple.calendar.CalendarSteps.album;
import static com.evderen.mediaartron.ui.fragment.made.multiple.calendar.CalendarSteps.cameraPictures;
import static com.evderen.mediaartron.ui.fragment.made.multiple.calendar.CalendarSteps.choosePage;
import static com.evderen.mediaartron.ui.fragment.made.multiple.calendar.CalendarSteps.dialogView;
import static com.evderen.mediaartron.ui.fragment.made.multiple.calendar.CalendarSteps.openProduct;
import static com.evderen.mediaartron.ui.fragment.made.multiple.calendar.CalendarSteps.pages;
import static com.evderen.mediaartron.ui.fragment.made.multiple.calendar.CalendarSteps.parameters;
import static com.evderen.mediaartron.ui.fragment.made.multiple.calendar.CalendarSteps.reopenDraft;
import static com.evderen.mediaartron.ui.fragment.made.multiple.calendar.CalendarSteps.tick;
import static com.evderen.mediaartron.ui.fragment.made.multiple.EditorSteps.commit;
import static com.evderen.mediaartron.ui.fragment.made.multiple.EditorSteps.multipleGraphs;
import static com.evderen.mediaartron.ui.fragment.made.multiple.EditorSteps.picked;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.evderen.mediaartron.ui.fragment.made.multiple.EditorSteps.saveTimes;
import static com.evderen.mediaartron.ui.fragment.made.multiple.EditorSteps.uploadEndsInTheErrorDialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.evderen.mediaartron.R;
import com.evderen.mediaartron.base.BaseFragmentPagerAdapter;
import com.evderen.mediaartron.data.config.AppProfile;
import com.evderen.mediaartron.data.entity.FrameData;
import com.evderen.mediaartron.data.production.CalendarDataManager;
import com.evderen.mediaartron.testing.ServerRule;
import com.evderen.mediaartron.testing.Ui;
import com.evderen.mediaartron.ui.activity.CustomMadeActivity;
import com.evderen.mediaartron.ui.activity.EditPagePortraitActivity;
import com.evderen.mediaartron.ui.activity.HomeDetailActivity;
import com.evderen.mediaartron.ui.activity.MainActivity;
import com.evderen.mediaartron.ui.activity.MultipleGraphsActivity;
import com.evderen.mediaartron.ui.activity.PictureSelectionActivityNew;
import com.evderen.mediaartron.ui.v2.dialog.BuilderEditDialogFragment;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The fixed 360x640dp xhdpi qualifiers give every run the same screen size and density, so the row
 * counts and indexes asserted below stay the same; native graphics mode draws bitmaps for real
 * rather than through Robolectric's legacy shadows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DeskCalendarJobTest {

    @Rule
    public final ServerRule shop = new ServerRule();

    /**
     * Runs before each test: the app is reset first and only then signed in through the shop rule,
     * so each test opens its screens as a signed-in user.
     */
    @Before
    public void setUp() throws Exception {
        freshApp();
        signedIn(shop, "13800001202", "abc12345");
    }

    /**
     * The expected page order built near the start is updated at each replacement and checked
     * again after the draft reopens, so it follows one work through every screen to the cart.
     */
    @Test
    public void theChosenFrameIsFilledPlacedEditedSavedReopenedAndAddedToTheCart() throws Exception {
        // Fourteen pictures for a 13-page calendar: one is left out of the first fill and used
        // later to replace March's picture in the landscape editor.
        List<String> camera = cameraPictures(14);
        MainActivity main = startMain();
        HomeDetailActivity detail = openProduct(main, "台历");
        View sheet = parameters(detail);
        // The second row of the parameter sheet's list picks the frame whose size and colour are
        // asserted on the next screen.
        tap(row(sheet, R.id.rv_content, 1));
        tap(sheet.findViewById(R.id.ll_make));

        // The upright frame chosen as a parameter is shown first; the work is named and made.
        CustomMadeActivity frames = next(detail, CustomMadeActivity.class);
        assertEquals("外观尺寸 145X195mm", text(frames, R.id.DeskCalendarSelectionFragment_tv_size));
        assertEquals("咖啡色", text(frames, R.id.DeskCalendarSelectionFragment_tv_color));
        type(frames, R.id.DeskCalendarSelectionFragment_et_name, "全家福");
        tap(frames, R.id.DeskCalendarSelectionFragment_btn_next);
        PictureSelectionActivityNew picker = next(frames, PictureSelectionActivityNew.class);

        View strip = picker.findViewById(R.id.preview);
        // 13 rows in the month strip, one per calendar page; the same 13 is checked for frame
        // data, the pager and the reopened draft below.
        Ui.waitUntil("the months", () -> count(strip, R.id.General_recycler) == 13);
        choosePage(strip, 3);
        tick(album(picker), 2, 13);
        // Expected order, worked for pictures c0..c13 in camera order: reversed to c13..c0,
        // positions 1 to 12 give c12, c11, ..., c1, and c13 goes in at index 3, the page chosen
        // just before ticking, giving c12, c11, c10, c13, c9, ..., c1; c0 is not used.
        List<String> newestFirst = new ArrayList<>(camera);
        Collections.reverse(newestFirst);
        List<String> expected = new ArrayList<>(newestFirst.subList(1, 13));
        expected.add(3, newestFirst.get(0));
        assertEquals(expected, pages());
        // Every one of the 13 pages, not just the first, carries the chosen frame's SKU and the
        // name typed on the frame screen.
        for (int i = 0; i < 13; i++) {
            FrameData frame = CalendarDataManager.getInstance().getItem(i).getFrameData();
            assertEquals("F20005", frame.getSku());
            assertEquals("全家福", frame.getTitle());
        }

        tap(picker, R.id.ll_make);
        BuilderEditDeskCalendarActivity editor = next(picker, BuilderEditDeskCalendarActivity.class);
        ViewPager pager = editor.findViewById(R.id.view_pager);
        // The pager's adapter exists only once the editor has loaded its pages; reading getCount
        // before this wait would dereference null.
        Ui.waitUntil("the pages", () -> pager.getAdapter() != null);
        assertEquals(13, pager.getAdapter().getCount());

        // March's picture is turned in the picture editor.
        choosePage(editor.findViewById(R.id.framelayout_preview), 3);
        // Choosing page 3 on the preview strip must move the pager to the same index.
        assertEquals(3, pager.getCurrentItem());
        // The fragment at index 3 must be a DeskCalendarEditContentItemFragmentNew, or this cast
        // fails the test.
        DeskCalendarEditContentItemFragmentNew march =
                (DeskCalendarEditContentItemFragmentNew) ((BaseFragmentPagerAdapter) pager.getAdapter()).getFragment(3);
        tap(march.getIvFocusView());
        tap(dialogView(editor, BuilderEditDialogFragment.class).findViewById(R.id.bt_edit));
        EditPagePortraitActivity edit = next(editor, EditPagePortraitActivity.class);
        tap(edit, R.id.EditPageFragment_tv_rotate);
        menu(edit, R.id.menu_save);
        // The result is taken back only once the edit screen is finishing, so the rotation is
        // saved before page 3 is read; one tap on rotate must give 90 degrees, compared within
        // 0.01.
        Ui.waitUntil("the edit saved", edit::isFinishing);
        backWithResult(edit);
        assertEquals(90f, CalendarDataManager.getInstance().getItem(3).getDegree(), 0.01f);
        assertNotNull(CalendarDataManager.getInstance().getItem(3).getClipBitmap());

        // The landscape editor opens at the same page, where March's picture is replaced by the
        // one left over; it turns back to the portrait editor.
        tap(editor, R.id.iv_rotate);
        BuilderEditDeskCalendarLandActivity land = next(editor, BuilderEditDeskCalendarLandActivity.class);
        ViewPager across = land.findViewById(R.id.view_pager);
        // The landscape editor opens on the page the portrait one was on, index 3.
        assertEquals(3, across.getCurrentItem());
        DeskCalendarEditContentItemFragmentNew marchAcross =
                (DeskCalendarEditContentItemFragmentNew) ((BaseFragmentPagerAdapter) across.getAdapter()).getFragment(3);
        tap(marchAcross.getIvFocusView());
        tap(dialogView(land, BuilderEditDialogFragment.class).findViewById(R.id.bt_choose));
        tick(album(land), 15, 1);
        // Following the example above, c0, the only picture not yet used, now takes index 3 in
        // place of c13.
        expected.set(3, camera.get(0));
        assertEquals(expected, pages());
        tap(land, R.id.v_hide_select_image);
        tap(land, R.id.iv_rotate);
        editor = next(land, BuilderEditDeskCalendarActivity.class);
        ViewPager portrait = editor.findViewById(R.id.view_pager);
        Ui.waitUntil("the pages", () -> portrait.getAdapter() != null);
        // After two turns the page index is still 3, so the current page survives both.
        assertEquals(3, portrait.getCurrentItem());

        // The preview shows the cover, each picture page before its month, and the back cover.
        tap(editor, R.id.iv_liulan);
        BuilderPreviewDeskCalendarActivity preview = next(editor, BuilderPreviewDeskCalendarActivity.class);
        View pages = preview.findViewById(R.id.framelayout_preview);
        // 26 rows fit the cover, twelve picture-and-month pairs and the back cover: 1 + 12 x 2 +
        // 1. With picture page n at row 2n - 1 and its month at row 2n, page 3 is row 5, March row
        // 6 and the back cover the last row, 25.
        Ui.waitUntil("the preview", () -> count(pages, R.id.General_recycler) == 26);
        assertEquals(Collections.singletonList("第3页"), Ui.shownTexts(row(pages, R.id.General_recycler, 5)));
        assertEquals(Collections.singletonList("3月"), Ui.shownTexts(row(pages, R.id.General_recycler, 6)));
        assertEquals(Collections.singletonList("封底"), Ui.shownTexts(row(pages, R.id.General_recycler, 25)));
        // Turned, the preview shows the same pages across, and turns back.
        tap(preview, R.id.iv_rotate);
        BuilderPreviewDeskCalendarLandActivity previewAcross = next(preview, BuilderPreviewDeskCalendarLandActivity.class);
        View pagesAcross = previewAcross.findViewById(R.id.framelayout_preview);
        // The landscape preview holds the same 26 rows.
        Ui.waitUntil("the preview", () -> count(pagesAcross, R.id.General_recycler) == 26);
        tap(previewAcross, R.id.iv_rotate);
        preview = next(previewAcross, BuilderPreviewDeskCalendarActivity.class);
        // pressBack and then back close the portrait preview and return to the editor still held
        // in editor.
        pressBack(preview);
        back(preview);

        // Back saves the work as a draft and leaves; the draft reopens with its pages.
        pressBack(editor);
        // The latest dialog is taken as the save prompt, and its positive button saves; a dialog
        // of another type would fail the cast.
        AlertDialog save = (AlertDialog) ShadowDialog.getLatestDialog();
        tap(save.getButton(DialogInterface.BUTTON_POSITIVE));
        Ui.waitUntil("the draft saved", editor::isFinishing);
        // The screen shown once the editor closes is where the draft is reopened from.
        Activity shown = back(editor);
        // The pages held in memory are dropped, so the reopened ones can only come from the draft.
        CalendarDataManager.getInstance().release();
        editor = reopenDraft(shown, "台历", BuilderEditDeskCalendarActivity.class);
        // The reopened pages still match expected, c0 at index 3 included, so the replacement made
        // in the landscape editor was stored in the draft.
        assertEquals(expected, pages());

        // In the cart under its name, with the colour and size of the chosen frame.
        assertEquals(Arrays.asList("全家福", "咖啡色 145X195", "￥59.80", "-", "1", "+"), addToCart(editor, "全家福"));
    }

    /**
     * Opens the landscape editor straight from the picker through startFromDraft, with no portrait
     * editor before it, and expects all 13 pages in its pager.
     */
    @Test
    public void theLandscapeEditorOpenedFromADraftShowsThePages() throws Exception {
        PictureSelectionActivityNew picker = picker();

        BuilderEditDeskCalendarLandActivity.startFromDraft(picker, 1003, "1");
        BuilderEditDeskCalendarLandActivity land = next(picker, BuilderEditDeskCalendarLandActivity.class);
        ViewPager pager = land.findViewById(R.id.view_pager);
        Ui.waitUntil("the pages", () -> pager.getAdapter() != null);
        assertEquals(13, pager.getAdapter().getCount());
    }

    @Test
    public void thirteenPicturesOnTheMultiplePagesScreenGoUpAndTheBuySheetComes() throws Exception {
        HomeDetailActivity detail = openProduct(startMain(), "台历");
        tap(parameters(detail).findViewById(R.id.ll_make));
        CustomMadeActivity frames = next(detail, CustomMadeActivity.class);
        // The frame screen is passed first; the multiple-pages screen is then started directly
        // from the intent multipleGraphs builds with 13 picked pictures, not reached by taps.
        tap(frames, R.id.DeskCalendarSelectionFragment_btn_next);

        MultipleGraphsActivity graphs = start(MultipleGraphsActivity.class, multipleGraphs(1003, picked(13)));
        Ui.waitUntil("the pages", () -> count(graphs, R.id.General_recycler) == 26);
        menu(graphs, R.id.menu_make_finish);
        commit(graphs);
        // The buy sheet counts as shown only when the latest dialog holds the add-to-cart view;
        // any other dialog keeps the wait going.
        Ui.waitUntil("the buy sheet", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.ItemBottomAddVideo_tv_add_shopping_cart) != null);
    }

    /**
     * One save in the editor and two on the preview must end in a single draft rather than three.
     */
    @Test
    public void aNewCalendarSavedInItsEditorThenTwiceOnItsPreviewKeepsOneDraft() throws Exception {
        BuilderEditDeskCalendarActivity editor = newCalendarSavedInItsEditor();
        tap(editor, R.id.iv_liulan);
        BuilderPreviewDeskCalendarActivity preview = next(editor, BuilderPreviewDeskCalendarActivity.class);
        saveTimes(preview, 2);
        assertEquals(1, AppProfile.getImageDraftManager().queryDraft().size());
    }

    @Test
    public void aNewCalendarSavedOnItsPreviewSavesAgainInItsEditor() throws Exception {
        BuilderEditDeskCalendarActivity editor = newCalendarSavedInItsEditor();
        tap(editor, R.id.iv_liulan);
        BuilderPreviewDeskCalendarActivity preview = next(editor, BuilderPreviewDeskCalendarActivity.class);
        tap(preview, R.id.iv_save);
        // The toast count was reset before the editor's first save, so that save is toast 1, the
        // preview's save is 2 and the editor's second save, below, is 3.
        Ui.waitUntil("the preview's save", () -> ShadowToast.shownToastCount() == 2);
        pressBack(preview);
        backWithResult(preview);
        tap(editor, R.id.iv_save);
        Ui.waitUntil("the editor's second save", () -> ShadowToast.shownToastCount() == 3);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, AppProfile.getImageDraftManager().queryDraft().size());
    }

    /**
     * Like the test above but without a save in the editor first: both saves on the preview must
     * leave exactly one draft.
     */
    @Test
    public void aNewCalendarSavedTwiceOnItsPreviewKeepsOneDraft() throws Exception {
        BuilderEditDeskCalendarActivity editor = newCalendarEditor();
        tap(editor, R.id.iv_liulan);
        BuilderPreviewDeskCalendarActivity preview = next(editor, BuilderPreviewDeskCalendarActivity.class);
        saveTimes(preview, 2);
        assertEquals(1, AppProfile.getImageDraftManager().queryDraft().size());
    }

    @Test
    public void aPageTurnedToJustBeforeTheEditorTurnsAcrossLeavesNoScrollForTheGoneStrip() throws Exception {
        BuilderEditDeskCalendarActivity editor = newCalendarEditor();
        ((ViewPager) editor.findViewById(R.id.view_pager)).setCurrentItem(3);
        // Runs every task already queued on the main looper, so the loop below waits only for work
        // posted after this point.
        shadowOf(Looper.getMainLooper()).idle();
        // The strip's scroll to the page comes back to the main thread a little later; the editor
        // turns across and is gone before it runs.
        long end = System.currentTimeMillis() + 15000;
        // isIdle turns false once a new task reaches the main looper from another thread; the loop
        // sleeps in 10 ms steps until then without running that task, and fails after 15 seconds.
        while (shadowOf(Looper.getMainLooper()).isIdle()) {
            assertTrue("the strip's scroll never came", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
        // performClick calls the click handler at once without running the main looper, so the
        // queued scroll is still pending when the editor turns across.
        editor.findViewById(R.id.iv_rotate).performClick();
        BuilderEditDeskCalendarLandActivity land = next(editor, BuilderEditDeskCalendarLandActivity.class);
        // The turned editor goes to the page once its strip has loaded the pages.
        ViewPager pager = land.findViewById(R.id.view_pager);
        // The turned editor must still reach index 3 once its own strip has loaded.
        Ui.waitUntil("the turned editor on the page", () -> pager.getCurrentItem() == 3);
    }

    @Test
    public void aPictureTheServerTurnsDownEndsTheUploadInTheTurnedEditorInTheErrorDialog() throws Exception {
        BuilderEditDeskCalendarActivity editor = newCalendarEditor();
        tap(editor, R.id.iv_rotate);
        BuilderEditDeskCalendarLandActivity land = next(editor, BuilderEditDeskCalendarLandActivity.class);
        // March's picture is emptied on the device, so the server answers its upload with a
        // failed status while the other pages go up.
        new FileOutputStream(pages().get(3)).close();
        uploadEndsInTheErrorDialog(land);
    }

    @Test
    public void thePreviewShowsThePagesAgainWhenTheSystemRecreatesIt() throws Exception {
        BuilderEditDeskCalendarActivity editor = newCalendarEditor();
        tap(editor, R.id.iv_liulan);
        BuilderPreviewDeskCalendarActivity preview = next(editor, BuilderPreviewDeskCalendarActivity.class);

        // The system re-creates the screen and its pages from what it kept of them.
        BuilderPreviewDeskCalendarActivity again = Robolectric.buildActivity(BuilderPreviewDeskCalendarActivity.class,
                preview.getIntent()).setup().recreate().get();
        View pages = again.findViewById(R.id.framelayout_preview);
        Ui.waitUntil("the preview", () -> count(pages, R.id.General_recycler) == 26);
    }

    /** The picture picker of a new desk calendar, once it shows the months. */
    private PictureSelectionActivityNew picker() throws Exception {
        HomeDetailActivity detail = openProduct(startMain(), "台历");
        tap(parameters(detail).findViewById(R.id.ll_make));
        CustomMadeActivity frames = next(detail, CustomMadeActivity.class);
        tap(frames, R.id.DeskCalendarSelectionFragment_btn_next);
        PictureSelectionActivityNew picker = next(frames, PictureSelectionActivityNew.class);
        Ui.waitUntil("the months", () -> count(picker.findViewById(R.id.preview), R.id.General_recycler) == 13);
        return picker;
    }

    /** The editor of a new desk calendar of 13 camera pictures. */
    private BuilderEditDeskCalendarActivity newCalendarEditor() throws Exception {
        // The returned paths are not kept; 13 pictures are exactly enough for the 13 pages ticked
        // below.
        cameraPictures(13);
        PictureSelectionActivityNew picker = picker();
        tick(album(picker), 2, 13);
        tap(picker, R.id.ll_make);
        return next(picker, BuilderEditDeskCalendarActivity.class);
    }

    /** The editor of a new desk calendar of 13 pictures, saved once. */
    private BuilderEditDeskCalendarActivity newCalendarSavedInItsEditor() throws Exception {
        BuilderEditDeskCalendarActivity editor = newCalendarEditor();
        // The toast count starts from zero here, so the editor's save is toast 1, and the tests
        // using this helper count on from there.
        ShadowToast.reset();
        tap(editor, R.id.iv_save);
        Ui.waitUntil("the editor's save", () -> ShadowToast.shownToastCount() == 1);
        return editor;
    }
}
