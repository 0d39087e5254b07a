/*
 * Robolectric tests that drive the product 挂历 through the app's screens: the detail screen and its
 * parameter sheet, then the picture picker with a strip of 13 pages (cover first, then twelve
 * months). From there they go through the portrait and landscape editors, the preview, drafts and
 * the cart. Each test starts a fresh app with a member signed in to the rule's shop. Screen steps
 * come from CalendarSteps and EditorSteps. The pages being made are read back through pages(),
 * which reads the CalendarDataManager singleton, so assertions on pages() see whatever the screens
 * last wrote there.
 */
package com.evderen.mediaartron.ui.fragment.made.multiple.calendar;

import static com.evderen.mediaartron.testing.AppScreens.back;
import static com.evderen.mediaartron.testing.AppScreens.backWithResult;
import static com.evderen.mediaartron.testing.AppScreens.freshApp;
import static com.evderen.mediaartron.testing.AppScreens.menu;
import static com.evderen.mediaartron.testing.AppScreens.next;
import static com.evderen.mediaartron.testing.AppScreens.pressBack;
import static com.evderen.mediaartron.testing.AppScreens.signedIn;
import static com.evderen.mediaartron.testing.AppScreens.startMain;
import static com.evderen.mediaartron.testing.AppScreens.tap;
import static com.evderen.mediaartron.testing.Views.count;
import static com.evderen.mediaartron.testing.Views.row;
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
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static com.evderen.mediaartron.ui.fragment.made.multiple.EditorSteps.saveTimes;
import static com.evderen.mediaartron.ui.fragment.made.multiple.EditorSteps.uploadEndsInTheErrorDialog;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.evderen.mediaartron.R;
import com.evderen.mediaartron.base.BaseFragmentPagerAdapter;
import com.evderen.mediaartron.data.config.AppProfile;
import com.evderen.mediaartron.data.production.CalendarDataManager;
import com.evderen.mediaartron.testing.ServerRule;
import com.evderen.mediaartron.testing.Ui;
import com.evderen.mediaartron.ui.activity.EditPagePortraitActivity;
import com.evderen.mediaartron.ui.activity.HomeDetailActivity;
import com.evderen.mediaartron.ui.activity.MainActivity;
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
 * Native graphics mode lets bitmaps be really decoded and drawn, and the qualifiers pin the screen
 * at 360×640 dp, xhdpi, for every test here.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WallCalendarJobTest {

    /**
     * The server the app talks to in these tests; setUp signs its member in against it.
     */
    @Rule
    public final ServerRule shop = new ServerRule();

    @Before
    public void setUp() throws Exception {
        // Each test begins from a fresh app, so the draft counts asserted below start from no
        // drafts left by another test.
        freshApp();
        signedIn(shop, "13800001201", "abc12345");
    }

    @Test
    public void picturesFillTheMonthsArePlacedEditedSavedReopenedAndAddedToTheCart() throws Exception {
        // Fourteen pictures, listed oldest first: thirteen fill the pages, and the oldest,
        // camera.get(0), is left over to replace March later.
        List<String> camera = cameraPictures(14);
        MainActivity main = startMain();
        HomeDetailActivity detail = openProduct(main, "挂历");
        tap(parameters(detail).findViewById(R.id.ll_make));
        PictureSelectionActivityNew picker = next(detail, PictureSelectionActivityNew.class);

        // March is chosen in the strip of pages, then thirteen pictures are ticked, newest first:
        // the first lands on March and the rest fill the empty pages in order.
        View strip = picker.findViewById(R.id.preview);
        // Thirteen rows: the cover and the twelve months.
        Ui.waitUntil("the months", () -> count(strip, R.id.General_recycler) == 13);
        assertEquals(Arrays.asList("封面", "2020年1月", "2020年2月", "2020年3月"),
                Ui.shownTexts(strip).subList(0, 4));
        // Position 3 is March because the cover takes position 0.
        choosePage(strip, 3);
        // Ticks grid positions 2 through 14. The grid lists newest first, so these are
        // camera.get(13) down to camera.get(1), and the oldest picture stays unticked at position
        // 15.
        tick(album(picker), 2, 13);
        List<String> newestFirst = new ArrayList<>(camera);
        Collections.reverse(newestFirst);
        // Worked order: newestFirst[0] goes to March and newestFirst[1..12] fill pages 0, 1, 2, 4,
        // …, 12. So expected is [nf1, nf2, nf3, nf0, nf4, …, nf12], built by taking the twelve
        // followers and inserting nf0 at index 3.
        List<String> expected = new ArrayList<>(newestFirst.subList(1, 13));
        expected.add(3, newestFirst.get(0));
        assertEquals(expected, pages());

        tap(picker, R.id.ll_make);
        // The make button opens the portrait calendar editor over the same 13 pages.
        BuilderEditCalendarActivity editor = next(picker, BuilderEditCalendarActivity.class);
        ViewPager pager = editor.findViewById(R.id.view_pager);
        Ui.waitUntil("the pages", () -> pager.getAdapter() != null);
        assertEquals(13, pager.getAdapter().getCount());

        // March's picture is replaced by the one left over, then turned in the picture editor.
        choosePage(editor.findViewById(R.id.framelayout_preview), 3);
        // Choosing a thumbnail in the editor's strip moves the pager to that same index.
        assertEquals(3, pager.getCurrentItem());
        CalendarEditContentItemFragmentNew march =
                (CalendarEditContentItemFragmentNew) ((BaseFragmentPagerAdapter) pager.getAdapter()).getFragment(3);
        assertEquals(Arrays.asList("第3页", "2020年3月"), Ui.shownTexts(march.getView()));
        // Tapping the page's focus view opens the edit dialog; its choose button opens the album
        // inside the editor.
        tap(march.getIvFocusView());
        tap(dialogView(editor, BuilderEditDialogFragment.class).findViewById(R.id.bt_choose));
        // Position 15 holds the left-over oldest picture, just after the thirteen ticked before.
        tick(album(editor), 15, 1);
        expected.set(3, camera.get(0));
        assertEquals(expected, pages());
        // The album is hidden before the focus view is tapped again for the edit dialog.
        tap(editor, R.id.v_hide_select_image);
        tap(march.getIvFocusView());
        tap(dialogView(editor, BuilderEditDialogFragment.class).findViewById(R.id.bt_edit));
        // The picture editor turns the page once and saves. The editor is waited on until it
        // finishes, and only then does backWithResult hand its result to the calendar editor; the
        // page then reads 90 degrees and holds a clipped bitmap.
        EditPagePortraitActivity edit = next(editor, EditPagePortraitActivity.class);
        tap(edit, R.id.EditPageFragment_tv_rotate);
        menu(edit, R.id.menu_save);
        Ui.waitUntil("the edit saved", edit::isFinishing);
        backWithResult(edit);
        assertEquals(90f, CalendarDataManager.getInstance().getItem(3).getDegree(), 0.01f);
        assertNotNull(CalendarDataManager.getInstance().getItem(3).getClipBitmap());

        // The landscape editor opens at the same page, and turns back to the portrait one.
        tap(editor, R.id.iv_rotate);
        // The rotate button swaps to the landscape editor, which must open at page 3 as well.
        BuilderEditCalendarLandActivity land = next(editor, BuilderEditCalendarLandActivity.class);
        assertEquals(3, ((ViewPager) land.findViewById(R.id.view_pager)).getCurrentItem());
        tap(land, R.id.iv_rotate);
        // The portrait editor reached back through rotate is a new activity, and the rest of the
        // test works on it.
        editor = next(land, BuilderEditCalendarActivity.class);
        ViewPager portrait = editor.findViewById(R.id.view_pager);
        Ui.waitUntil("the pages", () -> portrait.getAdapter() != null);
        assertEquals(3, portrait.getCurrentItem());

        // The preview lists the cover and the twelve months, one page after the other.
        tap(editor, R.id.iv_liulan);
        // The eye button opens the preview of all 13 pages.
        BuilderPreviewCalendarActivity preview = next(editor, BuilderPreviewCalendarActivity.class);
        View pages = preview.findViewById(R.id.framelayout_preview);
        Ui.waitUntil("the preview", () -> count(pages, R.id.General_recycler) == 13);
        // Row 12 is the last month, since the cover is row 0, and it shows only its month label.
        assertEquals(Collections.singletonList("2020年12月"), Ui.shownTexts(row(pages, R.id.General_recycler, 12)));
        // Turned, the preview shows the same pages across, and turns back.
        tap(preview, R.id.iv_rotate);
        // The landscape preview must list the same 13 rows before it turns back to portrait.
        BuilderPreviewCalendarLandActivity across = next(preview, BuilderPreviewCalendarLandActivity.class);
        View pagesAcross = across.findViewById(R.id.framelayout_preview);
        Ui.waitUntil("the preview", () -> count(pagesAcross, R.id.General_recycler) == 13);
        tap(across, R.id.iv_rotate);
        preview = next(across, BuilderPreviewCalendarActivity.class);
        pressBack(preview);
        back(preview);

        // Back saves the work as a draft and leaves; the draft reopens with its pages.
        pressBack(editor);
        // Back on the editor asks whether to save, and the positive button saves the draft.
        AlertDialog save = (AlertDialog) ShadowDialog.getLatestDialog();
        tap(save.getButton(DialogInterface.BUTTON_POSITIVE));
        Ui.waitUntil("the draft saved", editor::isFinishing);
        back(editor);
        // The pages held in memory are dropped, so the reopened ones can only come from the draft.
        CalendarDataManager.getInstance().release();
        // Walks back from the detail screen to the start screen, opens my works and the drafts
        // tab, and requires exactly one draft, labelled 挂历, which reopens in the portrait editor.
        editor = reopenDraft(detail, "挂历", BuilderEditCalendarActivity.class);
        // The reopened pages match the earlier order, with the oldest picture now on March.
        assertEquals(expected, pages());

        // In the cart at the price the detail screen showed, in the wall calendar's fixed size.
        assertEquals(Arrays.asList("挂历", "260X380", "￥89.00", "-", "1", "+"), addToCart(editor, "挂历"));
    }

    /**
     * The landscape editor is started through its draft entry point straight from the picker, and
     * still builds all 13 pages.
     */
    @Test
    public void theLandscapeEditorOpenedFromADraftShowsTheMonths() throws Exception {
        HomeDetailActivity detail = openProduct(startMain(), "挂历");
        tap(parameters(detail).findViewById(R.id.ll_make));
        PictureSelectionActivityNew picker = next(detail, PictureSelectionActivityNew.class);
        // Waits until the picker shows its 13 months before the landscape editor is started.
        Ui.waitUntil("the months", () -> count(picker.findViewById(R.id.preview), R.id.General_recycler) == 13);

        BuilderEditCalendarLandActivity.startFromDraft(picker, 1002, "1");
        BuilderEditCalendarLandActivity land = next(picker, BuilderEditCalendarLandActivity.class);
        ViewPager pager = land.findViewById(R.id.view_pager);
        Ui.waitUntil("the pages", () -> pager.getAdapter() != null);
        assertEquals(13, pager.getAdapter().getCount());
    }

    @Test
    public void aNewCalendarSavedThreeTimesInItsEditorKeepsOneDraft() throws Exception {
        // Saving the same new work three times must update one draft, not add three.
        BuilderEditCalendarActivity editor = newCalendarEditor();
        saveTimes(editor, 3);
        assertEquals(1, AppProfile.getImageDraftManager().queryDraft().size());
    }

    @Test
    public void aNewCalendarSavedTwiceOnItsPreviewKeepsOneDraft() throws Exception {
        BuilderEditCalendarActivity editor = newCalendarEditor();
        ViewPager pager = editor.findViewById(R.id.view_pager);
        Ui.waitUntil("the pages", () -> pager.getAdapter() != null);
        tap(editor, R.id.iv_liulan);
        BuilderPreviewCalendarActivity preview = next(editor, BuilderPreviewCalendarActivity.class);
        saveTimes(preview, 2);
        assertEquals(1, AppProfile.getImageDraftManager().queryDraft().size());
    }

    @Test
    public void aPictureTheServerTurnsDownEndsTheUploadOnThePreviewInTheErrorDialog() throws Exception {
        BuilderEditCalendarActivity editor = newCalendarEditor();
        ViewPager pager = editor.findViewById(R.id.view_pager);
        Ui.waitUntil("the pages", () -> pager.getAdapter() != null);
        tap(editor, R.id.iv_liulan);
        BuilderPreviewCalendarActivity preview = next(editor, BuilderPreviewCalendarActivity.class);

        // March's picture is emptied on the device, so the server answers its upload with a
        // failed status while the other pages go up.
        new FileOutputStream(pages().get(3)).close();
        uploadEndsInTheErrorDialog(preview);
    }

    @Test
    public void thePreviewShowsTheMonthsAgainWhenTheSystemRecreatesIt() throws Exception {
        BuilderEditCalendarActivity editor = newCalendarEditor();
        ViewPager pager = editor.findViewById(R.id.view_pager);
        Ui.waitUntil("the pages", () -> pager.getAdapter() != null);
        tap(editor, R.id.iv_liulan);
        BuilderPreviewCalendarActivity preview = next(editor, BuilderPreviewCalendarActivity.class);

        // The system re-creates the screen and its pages from what it kept of them.
        BuilderPreviewCalendarActivity again = Robolectric.buildActivity(BuilderPreviewCalendarActivity.class,
                preview.getIntent()).setup().recreate().get();
        View pages = again.findViewById(R.id.framelayout_preview);
        Ui.waitUntil("the preview", () -> count(pages, R.id.General_recycler) == 13);
    }

    /** A new calendar of thirteen camera pictures, open in its editor. */
    private BuilderEditCalendarActivity newCalendarEditor() throws Exception {
        // Exactly thirteen pictures, so ticking positions 2 through 14 uses every one of them.
        cameraPictures(13);
        HomeDetailActivity detail = openProduct(startMain(), "挂历");
        tap(parameters(detail).findViewById(R.id.ll_make));
        PictureSelectionActivityNew picker = next(detail, PictureSelectionActivityNew.class);
        Ui.waitUntil("the months", () -> count(picker.findViewById(R.id.preview), R.id.General_recycler) == 13);
        // One picture per page, without choosing a page first, so the pages fill in order.
        tick(album(picker), 2, 13);
        tap(picker, R.id.ll_make);
        return next(picker, BuilderEditCalendarActivity.class);
    }
}
