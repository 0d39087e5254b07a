/*
 * Checks screens of my centre: feedback, the help pages and the advertisement page, each shown
 * through GeneralActivity. feedbackScreen opens the feedback form from the my-centre tab; each
 * feedback test first signs in its own member. The help test walks settings, then the help list,
 * then one help page, and checks the URL its WebView loads. The advertisement test builds the
 * page's intent itself and checks that leaving it opens MainActivity.
 */
package com.evderen.mediaartron.ui.fragment.center;

import static com.evderen.mediaartron.testing.AppScreens.freshApp;
import static com.evderen.mediaartron.testing.AppScreens.menu;
import static com.evderen.mediaartron.testing.AppScreens.next;
import static com.evderen.mediaartron.testing.AppScreens.openTab;
import static com.evderen.mediaartron.testing.AppScreens.pressBack;
import static com.evderen.mediaartron.testing.AppScreens.signedIn;
import static com.evderen.mediaartron.testing.AppScreens.start;
import static com.evderen.mediaartron.testing.AppScreens.startMain;
import static com.evderen.mediaartron.testing.AppScreens.tap;
import static com.evderen.mediaartron.testing.AppScreens.type;
import static com.evderen.mediaartron.testing.AppScreens.waitForSnackbar;
import static com.evderen.mediaartron.testing.Views.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.evderen.mediaartron.R;
import com.evderen.mediaartron.testing.ServerRule;
import com.evderen.mediaartron.ui.activity.GeneralActivity;
import com.evderen.mediaartron.ui.activity.MainActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedbackHelpTest {

    @Rule
    public final ServerRule shop = new ServerRule();

    @Before
    public void setUp() throws Exception {
        freshApp();
    }

    /**
     * Opens feedback from the my-centre tab, as a member would; the test must sign in first.
     */
    private static GeneralActivity feedbackScreen() {
        MainActivity main = startMain();
        openTab(main, 3);
        tap(main, R.id.MyCenterFragment_tv_feedback);
        return next(main, GeneralActivity.class);
    }

    @Test
    public void feedbackReachesTheServer() {
        // Each feedback test signs in its own account, so the two do not share server state.
        signedIn(shop, "13800000071", "secret");
        GeneralActivity feedback = feedbackScreen();
        assertEquals("意见反馈", text(feedback, R.id.General_title));

        type(feedback, R.id.FeedbackFragment_et_content, "The poster colours are lovely");
        type(feedback, R.id.FeedbackFragment_et_contact, "13800000071");
        // Sending is a toolbar menu item, not a button in the form.
        menu(feedback, R.id.menu_send);

        // Success shows a snackbar and a toast, and the screen closes.
        waitForSnackbar(feedback, "感谢你的反馈");
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void feedbackWithoutContactIsRefused() {
        signedIn(shop, "13800000072", "secret");
        GeneralActivity feedback = feedbackScreen();

        type(feedback, R.id.FeedbackFragment_et_content, "The poster colours are lovely");
        menu(feedback, R.id.menu_send);

        // Without a contact the form is refused before sending, and the screen stays open.
        assertEquals("请填写联系方式", ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());
    }

    @Test
    public void helpListOpensTheTappedHelpPage() {
        MainActivity main = startMain();
        openTab(main, 3);
        // Settings are reached from the my-centre tab's settings icon; help is one level below.
        tap(main, R.id.iv_setting);
        GeneralActivity settings = next(main, GeneralActivity.class);
        tap(settings, R.id.SettingFragment_tv_help);
        GeneralActivity help = next(settings, GeneralActivity.class);
        assertEquals("使用帮助", text(help, R.id.General_title));

        // The fourth help entry opens its own page, titled after the entry.
        tap(help, R.id.SettingFragment_tv_4);
        GeneralActivity page = next(help, GeneralActivity.class);

        assertEquals("海报制作", text(page, R.id.General_title));
        // The help page loads its URL from the help host the app is set up with, not from the test
        // server.
        assertEquals("http://help.example/pms/help/making-poster.html",
                shadowOf((WebView) page.findViewById(R.id.HelpFragment_web)).getLastLoadedUrl());
    }

    @Test
    public void advertisementPageShowsTheAdAndLeavesForHome() {
        // Nothing in the app opens this page yet (it is the start-up advertisement), so it is
        // opened with the intent GeneralActivity.start builds for it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GeneralActivity.class)
                .putExtra(GeneralActivity.TYPE, GeneralActivity.ADVERTISING)
                .putExtra(GeneralActivity.TITLE, "")
                .putExtra(GeneralActivity.CONTENT, shop.server().url() + "/pms/help/protocol.html");
        // The page's WebView loads the given content URL as is.
        GeneralActivity ad = start(GeneralActivity.class, intent);
        assertEquals(shop.server().url() + "/pms/help/protocol.html",
                shadowOf((WebView) ad.findViewById(R.id.AdvertisementFragment_web)).getLastLoadedUrl());

        // Back from the advertisement leaves it and opens MainActivity, as a start-up page would.
        pressBack(ad);

        assertTrue(ad.isFinishing());
        // next finds MainActivity among the intents the page started.
        next(ad, MainActivity.class);
    }
}
