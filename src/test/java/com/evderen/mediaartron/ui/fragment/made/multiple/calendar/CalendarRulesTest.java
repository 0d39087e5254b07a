/*
 * Exercises the calendar editor's rules under native graphics, with a signed-in server rule. Three
 * tests start the portrait editor on a calendar of thirteen camera pictures, one per page, seeded
 * into the data manager before the activity starts; the fourth starts the newer picture picker on
 * four camera pictures. Page contents are read through pages(), which gives one picture path per
 * page and an empty string for a page without one. The tests go through the cart check dialog, the
 * page strip and the turned editor, and end by checking that no activity started or that the pager
 * reached the expected page.
 */
package com.evderen.mediaartron.ui.fragment.made.multiple.calendar;

import static com.evderen.mediaartron.testing.AppScreens.freshApp;
import static com.evderen.mediaartron.testing.AppScreens.idle;
import static com.evderen.mediaartron.testing.AppScreens.next;
import static com.evderen.mediaartron.testing.AppScreens.signedIn;
import static com.evderen.mediaartron.testing.AppScreens.start;
import static com.evderen.mediaartron.testing.AppScreens.tap;
import static com.evderen.mediaartron.testing.Views.count;
import static com.evderen.mediaartron.testing.Views.row;
import static com.evderen.mediaartron.ui.fragment.made.multiple.calendar.CalendarSteps.album;
import static com.evderen.mediaartron.ui.fragment.made.multiple.calendar.CalendarSteps.cameraPictures;
import static com.evderen.mediaartron.ui.fragment.made.multiple.calendar.CalendarSteps.choosePage;
import static com.evderen.mediaartron.ui.fragment.made.multiple.calendar.CalendarSteps.dialogView;
import static com.evderen.mediaartron.ui.fragment.made.multiple.calendar.CalendarSteps.pages;
import static com.evderen.mediaartron.ui.fragment.made.multiple.calendar.CalendarSteps.tick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing.model.entity.impl.ImageMedia;
import com.evderen.mediaartron.R;
import com.evderen.mediaartron.base.BaseFragmentPagerAdapter;
import com.evderen.mediaartron.data.production.CalendarDataManager;
import com.evderen.mediaartron.data.production.CreateFrameData;
import com.evderen.mediaartron.testing.ServerRule;
import com.evderen.mediaartron.testing.Ui;
import com.evderen.mediaartron.ui.activity.PictureSelectionActivityNew;
import com.evderen.mediaartron.ui.v2.dialog.BuilderCheckItemDialogFragment;
import com.evderen.mediaartron.ui.v2.dialog.BuilderEditDialogFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CalendarRulesTest {

    /**
     * Besides answering the app's calls, the rule's server is stopped in one test so that uploads
     * fail.
     */
    @Rule
    public final ServerRule shop = new ServerRule();

    @Before
    public void setUp() throws Exception {
        freshApp();
        signedIn(shop, "13800001203", "abc12345");
    }

    /** The editor as the picker opens it, with a picture on each of the thirteen pages. */
    private static BuilderEditCalendarActivity editor() throws Exception {
        ArrayList<BaseMedia> picked = new ArrayList<>();
        for (String path : cameraPictures(13)) {
            picked.add(new ImageMedia(new File(path)));
        }
        // Seeds the shared calendar data from the same pictures before the editor starts, so the
        // manager's pages and the intent's pictures agree.
        CalendarDataManager.getInstance(CreateFrameData.makeCalendar(new ArrayList<>(picked)));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BuilderEditCalendarActivity.class)
                .putParcelableArrayListExtra(BuilderEditCalendarActivity.SELECTED_PICTURES, picked)
                .putExtra(BuilderEditCalendarActivity.TYPE, 1002);
        BuilderEditCalendarActivity editor = start(BuilderEditCalendarActivity.class, intent);
        ViewPager pager = editor.findViewById(R.id.view_pager);
        // The pager's adapter is set after start returns, so the helper waits until pages can be
        // fetched from it.
        Ui.waitUntil("the pages", () -> pager.getAdapter() != null);
        return editor;
    }

    private static BuilderCheckItemDialogFragment checkForTheCart(BuilderEditCalendarActivity editor) {
        tap(editor, R.id.iv_shopping_cart);
        return CalendarSteps.dialog(editor, BuilderCheckItemDialogFragment.class);
    }

    @Test
    public void aPictureTakenOffAPageKeepsTheWorkOutOfTheCartAndLeadsBackToThatPage() throws Exception {
        BuilderEditCalendarActivity editor = editor();
        ViewPager pager = editor.findViewById(R.id.view_pager);
        // Index 2 names the same page in the strip, in the pager and in pages().
        choosePage(editor.findViewById(R.id.framelayout_preview), 2);
        CalendarEditContentItemFragmentNew february =
                (CalendarEditContentItemFragmentNew) ((BaseFragmentPagerAdapter) pager.getAdapter()).getFragment(2);
        tap(february.getIvFocusView());
        // The delete button in the edit dialog removes the page's picture, which leaves an empty
        // string in pages().
        tap(dialogView(editor, BuilderEditDialogFragment.class).findViewById(R.id.bt_delete));
        assertEquals("", pages().get(2));
        // Moving off page 2 lets the later tap on its listed row show that the pager goes back
        // there.
        choosePage(editor.findViewById(R.id.framelayout_preview), 0);

        View check = checkForTheCart(editor).getDialog().getWindow().getDecorView();
        // Row 0 of the check list is the emptied page, marked with a message that starts with the
        // empty-picture text.
        View listed = row(check, R.id.rv, 0);
        assertEquals("第2页", ((TextView) listed.findViewById(R.id.tv_pager)).getText().toString());
        assertTrue(((TextView) listed.findViewById(R.id.tv_message)).getText().toString()
                .startsWith(BuilderCheckItemDialogFragment.EMPTY_PIC));
        tap(check.findViewById(R.id.tv_check_agree));
        // Even with the agreement ticked, commit stays disabled while a page lacks its picture.
        assertFalse(check.findViewById(R.id.tv_commit).isEnabled());

        tap(listed);
        assertEquals(2, pager.getCurrentItem());
        // Tapping the row only turns the pager; no activity is started.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aPageTurnedToJustBeforeTheEditorTurnsAcrossLeavesNoScrollForTheGoneStrip() throws Exception {
        BuilderEditCalendarActivity editor = editor();
        ((ViewPager) editor.findViewById(R.id.view_pager)).setCurrentItem(3);
        // Drains what is queued now; the strip's scroll is posted later, hence the loop that
        // follows.
        idle();
        // The strip's scroll to the page comes back to the main thread a little later; the editor
        // turns across and is gone before it runs.
        long end = System.currentTimeMillis() + 15000;
        // Spins in real time until the main looper has work queued again, failing after 15
        // seconds; the sleep lets the background side post it.
        while (shadowOf(Looper.getMainLooper()).isIdle()) {
            assertTrue("the strip's scroll never came", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
        // Rotates while that scroll is still pending, so the portrait editor is gone before it
        // runs, and the test expects no failure from it.
        editor.findViewById(R.id.iv_rotate).performClick();
        BuilderEditCalendarLandActivity land = next(editor, BuilderEditCalendarLandActivity.class);
        // The turned editor goes to the page once its strip has loaded the months.
        ViewPager pager = land.findViewById(R.id.view_pager);
        // The turned editor must still reach page 3, the page set before rotating.
        Ui.waitUntil("the turned editor on the page", () -> pager.getCurrentItem() == 3);
    }

    @Test
    public void picturesThatCannotGoUpKeepTheWorkOutOfTheCart() throws Exception {
        BuilderEditCalendarActivity editor = editor();
        // Every page holds a picture here, so ticking the agreement is all commit needs.
        View check = checkForTheCart(editor).getDialog().getWindow().getDecorView();
        tap(check.findViewById(R.id.tv_check_agree));
        // The server is stopped only after the dialog is open, so the uploads that commit starts
        // are the ones that fail.
        shop.server().stop();
        tap(check.findViewById(R.id.tv_commit));

        Ui.waitUntil("the upload error", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog error = (AlertDialog) ShadowDialog.getLatestDialog();
        // The message is found by the platform id and compared exactly.
        assertEquals("请检查网络，稍后重试",
                ((TextView) error.findViewById(android.R.id.message)).getText().toString());
        // No activity may start after the failed upload, so the cart is not opened.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aPictureTakenOffInTheStripFreesItsMonthForTheNextPicture() throws Exception {
        // Puts four pictures on the device for the picker's album; the returned paths are not
        // needed here.
        cameraPictures(4);
        // Multi-image mode with a camera entry and at most 13 picks, plus the extras the calendar
        // picker reads.
        Intent intent = Boxing.of(new BoxingConfig(BoxingConfig.Mode.MULTI_IMG)
                .needCamera(R.drawable.ic_selection_picture_camera).withMaxCount(13))
                .withIntent(RuntimeEnvironment.getApplication(), PictureSelectionActivityNew.class).getIntent()
                .putExtra("IsHaveTabFragment", true)
                .putExtra("StartNewActivity", true)
                .putExtra("StartActivityType", 1002);
        PictureSelectionActivityNew picker = start(PictureSelectionActivityNew.class, intent);
        View strip = picker.findViewById(R.id.preview);
        // All thirteen month cells must be in the strip before any picture is ticked.
        Ui.waitUntil("the months", () -> count(strip, R.id.General_recycler) == 13);
        tick(album(picker), 2, 3);
        // filled comes from this call of pages() and is compared with later calls.
        List<String> filled = pages().subList(0, 3);
        String january = filled.get(1);

        View month = row(strip, R.id.General_recycler, 1);
        // The long press on the month's cover brings up the button tapped next; performLongClick
        // returns true only if the press was handled.
        assertTrue(month.findViewById(R.id.ItemCalendarPreview_iv_cover).performLongClick());
        tap(month.findViewById(R.id.tv_right));
        assertEquals("", pages().get(1));
        // Taking the picture off the month also drops it from the tab's selection, leaving two.
        assertEquals(2, CalendarSteps.fragment(picker,
                com.evderen.mediaartron.ui.fragment.made.picture.TabFragmentNew.class).getSelectedMedias().size());

        // The next tick fills the freed month at index 1.
        tick(album(picker), 5, 1);
        String fourth = pages().get(1);
        assertFalse(fourth.isEmpty());
        assertFalse(fourth.equals(january));
        // Months 0 and 2 keep their pictures, month 1 holds the new one and month 3 stays empty,
        // so the new picture did not go after the last filled month.
        assertEquals(Arrays.asList(filled.get(0), fourth, filled.get(2), ""), pages().subList(0, 4));
    }
}
