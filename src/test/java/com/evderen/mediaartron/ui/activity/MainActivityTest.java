/*
 * Drives MainActivity the way the launcher starts it, checks its bottom tabs and pager, and checks
 * the start-up version check against the test server. Each test starts from AppScreens.freshApp,
 * and the ServerRule supplies what the server answers, including the latest version it offers.
 * Most tests go through launch or start, which resolve the launch intent from the package manager
 * and build the activity through Robolectric's full lifecycle. The update tests read two private
 * MainActivity fields by reflection: the popup field tells whether the update popup was ever made,
 * and the version name tells when the check has been answered.
 */
package com.evderen.mediaartron.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.evderen.mediaartron.R;
import com.evderen.mediaartron.testing.AppScreens;
import com.evderen.mediaartron.testing.ServerRule;
import com.evderen.mediaartron.testing.Ui;
import com.evderen.mediaartron.ui.fragment.factory.HomeFragmentFactory;
import com.evderen.mediaartron.ui.fragment.made.picture.DeviceImages;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The program's start: MainActivity as the launcher starts it, its home tabs, and the update
 * check against the replacement server.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * A fresh server per test, so a version set in one test, as in the update test, does not leak
     * into the next.
     */
    @Rule
    public ServerRule server = new ServerRule();

    private Application app;

    @Before
    public void setUp() throws Exception {
        // The app state is reset before the Application is fetched, so every test starts from the
        // same state.
        AppScreens.freshApp();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void startShowsTheHomeTabs() {
        MainActivity main = launch();

        List<String> texts = Ui.shownTexts(main.getWindow().getDecorView());
        // The texts of the whole window are read, so the five bottom tab labels must all be on
        // screen; the list is the failure message.
        assertTrue(texts.toString(), texts.containsAll(List.of("定制", "分类", "购物车", "我的", "礼品卡")));
        ViewPager pager = main.findViewById(R.id.MainFragment_pager);
        assertEquals(0, pager.getCurrentItem());
        // The home fragments come from a shared factory instance, so the custom-made fragment
        // asked for here is the one the pager shows.
        assertTrue(HomeFragmentFactory.getInstance().getFragment(HomeFragmentFactory.CUSTOM_MADE).isResumed());
        // The custom-made tab draws its own title: the toolbar is hidden.
        assertEquals(View.GONE, main.findViewById(R.id.General_toolbar).getVisibility());
    }

    @Test
    public void tabsSwitchThePagesAndTheTitle() {
        MainActivity main = launch();
        ViewPager pager = main.findViewById(R.id.MainFragment_pager);
        TextView title = main.findViewById(R.id.General_title);

        // Tab positions follow the bottom bar's order: 0 custom made, 1 category, 3 my centre, and
        // 4 the gift card page.
        AppScreens.openTab(main, 1);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("分类", title.getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.General_toolbar).getVisibility());

        AppScreens.openTab(main, 3);
        assertEquals(3, pager.getCurrentItem());
        assertEquals("我的", title.getText().toString());

        // The gift card tab opens its own page and leaves the pager where it was.
        AppScreens.openTab(main, 4);
        // getNextStartedActivity takes the intent off Robolectric's queue, so each started
        // activity is checked once.
        assertEquals(GiftCardSellingActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(3, pager.getCurrentItem());

        AppScreens.openTab(main, 0);
        assertEquals(0, pager.getCurrentItem());
        assertEquals(View.GONE, main.findViewById(R.id.General_toolbar).getVisibility());
    }

    @Test
    public void comingBackFromTheGiftCardPageShowsTheCustomMadeTab() {
        // The controller is kept, unlike launch(), because this test replays the lifecycle by
        // hand.
        ActivityController<MainActivity> controller = start();
        MainActivity main = controller.get();
        AppScreens.openTab(main, 1);
        AppScreens.openTab(main, 4);
        assertEquals(GiftCardSellingActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Pause, stop, restart, start and resume replay what Android does when the gift card page
        // closes and MainActivity shows again; later(20) then lets the posted work run.
        controller.pause().stop().restart().start().resume();
        AppScreens.later(20);
        ViewPager pager = main.findViewById(R.id.MainFragment_pager);
        assertEquals(0, pager.getCurrentItem());
        BottomNavigationView navigation = main.findViewById(R.id.MainFragment_bnv);
        // Before the gift card tab, tab 1 was the selected one, yet after the return both the
        // pager and the bottom bar are back on custom made.
        assertEquals(R.id.menu_custom_made, navigation.getSelectedItemId());
    }

    @Test
    public void aNewerVersionOffersTheUpdateWhichDownloadsAndInstalls() {
        // Version code 2 and name 1.1.0 are offered before launch, since the check runs as the
        // activity starts.
        server.server().setLatestVersion(2, "1.1.0");
        MainActivity main = launch();

        // The popup field stays null until the popup is first made, so null is checked before
        // isShowing.
        Ui.waitUntil("the update popup", () -> updatePopup(main) != null && updatePopup(main).isShowing());
        PopupWindow popup = updatePopup(main);
        List<String> texts = Ui.shownTexts(popup.getContentView());
        assertTrue(texts.toString(), texts.contains("发现新版本"));
        // The server's release notes appear in the popup as one text, with their line break kept.
        assertTrue(texts.toString(), texts.contains("修复已知问题\n提升稳定性"));

        DeviceImages.allowReading();
        // The tap closes the popup at once and announces the background download with a toast,
        // before any download is done.
        popup.getContentView().findViewById(R.id.immediately_update).performClick();
        assertFalse(popup.isShowing());
        assertEquals("正在后台下载中...", ShadowToast.getTextOfLatestToast());

        // The package the server offers is downloaded, then handed to the installer.
        Ui.waitUntil("the installer", () -> {
            // peek leaves the intent queued, so the one that ends the wait is the one taken below.
            Intent started = shadowOf(app).peekNextStartedActivity();
            return started != null && Intent.ACTION_VIEW.equals(started.getAction());
        });
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file name holds the offered version name, so 1.1.0 from the server gives
        // MediaArtron_1.1.0.apk.
        assertTrue(install.getData().toString(), install.getData().toString().endsWith("MediaArtron_1.1.0.apk"));
    }

    @Test
    public void theInstalledVersionOffersNoUpdate() throws Exception {
        // The server is left with its own latest version, which the test takes as the installed
        // one.
        MainActivity main = launch();

        // The check has been answered once the offered version's name is kept.
        Field versionName = MainActivity.class.getDeclaredField("versionName");
        // versionName is private, so it is opened by reflection; any lookup failure ends the test
        // as an AssertionError.
        versionName.setAccessible(true);
        Ui.waitUntil("the update check", () -> {
            try {
                return versionName.get(main) != null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        // The popup is made only when it is first shown, so a null field means it never appeared.
        assertNull(updatePopup(main));
    }

    /** Starts the activity that the launcher starts for the app. */
    private MainActivity launch() {
        return start().get();
    }

    private ActivityController<MainActivity> start() {
        // The launch intent comes from the manifest, so this also checks that MainActivity is the
        // launcher entry.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // setup() runs create, start, resume and makes the window visible, so the views can be
        // read right away.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        // later(20) lets the work posted during start-up run before the test looks.
        AppScreens.later(20);
        return controller;
    }

    /** The update popup, which the activity makes when it first shows it (the home tab has its own). */
    private static PopupWindow updatePopup(MainActivity main) {
        try {
            // mPopupWindow is read, not looked up in the window, because only this field tells the
            // update popup from the home tab's own popup.
            Field popup = MainActivity.class.getDeclaredField("mPopupWindow");
            popup.setAccessible(true);
            return (PopupWindow) popup.get(main);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
