/*
 * Robolectric tests of the settings screen and its account entry, reached from my centre's
 * settings icon. They cover signing out, which must clear the signed-in state both in memory and
 * after a simulated process restart. They also check the account management rows for a signed-in
 * user, and what a guest sees: no sign-out, and a login screen where the account entry would be.
 */
package com.evderen.mediaartron.ui.fragment.center;

import static com.evderen.mediaartron.testing.AppScreens.back;
import static com.evderen.mediaartron.testing.AppScreens.freshApp;
import static com.evderen.mediaartron.testing.AppScreens.next;
import static com.evderen.mediaartron.testing.AppScreens.openTab;
import static com.evderen.mediaartron.testing.AppScreens.restartProcess;
import static com.evderen.mediaartron.testing.AppScreens.signedIn;
import static com.evderen.mediaartron.testing.AppScreens.startMain;
import static com.evderen.mediaartron.testing.AppScreens.tap;
import static com.evderen.mediaartron.testing.Views.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.evderen.mediaartron.R;
import com.evderen.mediaartron.data.config.AppProfile;
import com.evderen.mediaartron.data.entity.LoginData;
import com.evderen.mediaartron.testing.ServerRule;
import com.evderen.mediaartron.ui.activity.GeneralActivity;
import com.evderen.mediaartron.ui.activity.LoginActivity;
import com.evderen.mediaartron.ui.activity.MainActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    @Rule
    public final ServerRule shop = new ServerRule();

    @Before
    public void setUp() throws Exception {
        freshApp();
    }

    @Test
    public void signingOutClearsTheUser() throws Exception {
        LoginData me = signedIn(shop, "13800000061", "secret");
        MainActivity main = startMain();
        openTab(main, 3);
        // The same view shows the nickname when signed in and the sign-in prompt when not.
        assertEquals(me.getNickname(), text(main, R.id.MyCenterFragment_tv_no_login));
        tap(main, R.id.iv_setting);
        GeneralActivity settings = next(main, GeneralActivity.class);

        tap(settings, R.id.SettingFragment_tv_logout);
        // Returning to the main screen lets my centre show its signed-out label.
        back(settings);

        assertFalse(AppProfile.getUserInfo().isLogin());
        assertEquals("登录/注册", text(main, R.id.MyCenterFragment_tv_no_login));
        // Signing out must also clear the stored user, which is checked by starting the app's
        // state again and reading it.
        restartProcess();
        assertFalse(AppProfile.getUserInfo().isLogin());
    }

    @Test
    public void accountManagementShowsTheBoundPhoneAndPassword() {
        signedIn(shop, "13800000062", "secret");
        MainActivity main = startMain();
        openTab(main, 3);
        tap(main, R.id.iv_setting);
        GeneralActivity settings = next(main, GeneralActivity.class);

        tap(settings, R.id.SettingFragment_tv_manager);
        GeneralActivity account = next(settings, GeneralActivity.class);

        assertEquals("账号管理", text(account, R.id.General_title));
        // The bound number is shown with its middle four digits masked.
        assertEquals("已绑定138****0062", text(account, R.id.AccountManageFragment_tv_phone_num_isBind));
        assertEquals("已设置", text(account, R.id.AccountManageFragment_tv_password_isSetting));
        // The third-party platform section is hidden for a user who signed in with a phone number.
        assertEquals(View.GONE, account.findViewById(R.id.AccountManageFragment_fl_Platform).getVisibility());
    }

    @Test
    public void settingsOfAGuestOfferNoSignOut() {
        MainActivity main = startMain();
        openTab(main, 3);
        tap(main, R.id.iv_setting);
        GeneralActivity settings = next(main, GeneralActivity.class);

        assertEquals(View.GONE, settings.findViewById(R.id.SettingFragment_tv_logout).getVisibility());
        tap(settings, R.id.SettingFragment_tv_manager);
        // A guest who taps account management is sent to LoginActivity instead of the account
        // screen.
        assertEquals(LoginActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }
}
