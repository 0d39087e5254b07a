/*
 * Robolectric tests of the account screens that open from my centre's settings: changing the
 * password, changing the bound phone, resetting a forgotten password, and refusing a wrong old
 * password. Each test signs in its own mobile number on the ServerRule's server and drives the
 * screens through accountScreen. It then checks the outcome by signing in directly through the
 * login API with canSignIn, so the result rests on the server and not only on what the screen
 * shows. Captchas are read back from the server's record of texts it sent.
 */
package com.evderen.mediaartron.ui.fragment.center;

import static com.evderen.mediaartron.testing.AppScreens.backWithResult;
import static com.evderen.mediaartron.testing.AppScreens.freshApp;
import static com.evderen.mediaartron.testing.AppScreens.later;
import static com.evderen.mediaartron.testing.AppScreens.next;
import static com.evderen.mediaartron.testing.AppScreens.openTab;
import static com.evderen.mediaartron.testing.AppScreens.signedIn;
import static com.evderen.mediaartron.testing.AppScreens.startMain;
import static com.evderen.mediaartron.testing.AppScreens.tap;
import static com.evderen.mediaartron.testing.AppScreens.type;
import static com.evderen.mediaartron.testing.AppScreens.waitForSnackbar;
import static com.evderen.mediaartron.testing.Views.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evderen.mediaartron.R;
import com.evderen.mediaartron.data.config.AppProfile;
import com.evderen.mediaartron.data.net.RetrofitHelper;
import com.evderen.mediaartron.testing.ServerRule;
import com.evderen.mediaartron.testing.Ui;
import com.evderen.mediaartron.ui.activity.GeneralActivity;
import com.evderen.mediaartron.ui.activity.MainActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PasswordAndPhoneTest {

    @Rule
    public final ServerRule shop = new ServerRule();

    @Before
    public void setUp() throws Exception {
        freshApp();
    }

    /**
     * Signs in through the app's Retrofit login API and blocks for its single answer, returning
     * the status flag. It starts no screen, so it can test credentials after a flow has finished.
     */
    private static boolean canSignIn(String mobile, String password) {
        return RetrofitHelper.getLoginApi().login(ServerRule.signInBody(mobile, password))
                .toBlocking().single().isStatus();
    }

    /** My centre, its settings and their account entry. */
    private static GeneralActivity accountScreen() {
        MainActivity main = startMain();
        // Tab 3 is my centre, where the settings icon lives.
        openTab(main, 3);
        tap(main, R.id.iv_setting);
        GeneralActivity settings = next(main, GeneralActivity.class);
        // The settings entry opens the account screen in another GeneralActivity, which is
        // returned.
        tap(settings, R.id.SettingFragment_tv_manager);
        return next(settings, GeneralActivity.class);
    }

    @Test
    public void passwordIsChanged() {
        signedIn(shop, "13800000051", "old-secret");
        GeneralActivity account = accountScreen();
        tap(account, R.id.AccountManageFragment_tv_password);
        GeneralActivity password = next(account, GeneralActivity.class);
        assertEquals("更改密码", text(password, R.id.General_title));

        type(password, R.id.ChangePasswordFragment_et_old_pass, "old-secret");
        type(password, R.id.ChangePasswordFragment_et_new_pass, "new-secret");
        tap(password, R.id.ChangePasswordFragment_btn_ensure);
        // The screen finishing is the only sign of success it gives.
        Ui.waitUntil("password changed", password::isFinishing);

        assertTrue(canSignIn("13800000051", "new-secret"));
        // The old password must stop working, not merely the new one start working.
        assertFalse(canSignIn("13800000051", "old-secret"));
    }

    @Test
    public void boundPhoneIsChangedWithACaptchaTextedToTheNewNumber() {
        signedIn(shop, "13800000052", "secret");
        GeneralActivity account = accountScreen();
        tap(account, R.id.AccountManageFragment_tv_phone_num);
        GeneralActivity bound = next(account, GeneralActivity.class);
        // The number is masked by hiding its middle four digits.
        assertEquals("手机号码138****0052", text(bound, R.id.BindPhoneFragment_tv_Phone));
        tap(bound, R.id.BindPhoneFragment_btn_alteration_phone);
        GeneralActivity change = next(bound, GeneralActivity.class);

        type(change, R.id.AlterationPhoneFragment_et_phone, "13900000052");
        tap(change, R.id.AlterationPhoneFragment_tv_sendCode);
        waitForSnackbar(change, "短信验证码发送成功");
        // The captcha is taken from the server's record for the new number, so the code sent to
        // that number is the one typed.
        type(change, R.id.AlterationPhoneFragment_etCode, shop.server().lastCaptcha("13900000052"));
        tap(change, R.id.AlterationPhoneFragment_btn_ensure);
        Ui.waitUntil("phone changed", change::isFinishing);
        // The result is returned to the bound-phone screen, which has to refresh its number from
        // it, as checked below.
        backWithResult(change);

        assertEquals("手机号码139****0052", text(bound, R.id.BindPhoneFragment_tv_Phone));
        // The locally stored user takes the new number as well.
        assertEquals("13900000052", AppProfile.getUserInfo().getUser().getMobile());
        // Changing the phone keeps the password, so the new number signs in with the old one.
        assertTrue(canSignIn("13900000052", "secret"));
    }

    @Test
    public void forgottenOldPasswordIsResetWithATextedCaptcha() {
        signedIn(shop, "13800000054", "forgotten");
        GeneralActivity account = accountScreen();
        tap(account, R.id.AccountManageFragment_tv_password);
        GeneralActivity password = next(account, GeneralActivity.class);
        tap(password, R.id.ChangePasswordFragment_tv_forget);
        GeneralActivity reset = next(password, GeneralActivity.class);
        assertEquals("重置密码", text(reset, R.id.General_title));

        type(reset, R.id.fragment_forgot_password_et_phone, "13800000054");
        tap(reset, R.id.fragment_forgot_password_tv_sendCode);
        waitForSnackbar(reset, "已发送短信验证码");
        type(reset, R.id.fragment_forgot_password_etCode, shop.server().lastCaptcha("13800000054"));
        type(reset, R.id.fragment_forgot_password_et_new_pass, "remembered");
        tap(reset, R.id.fragment_forgot_password_btn_ensure);
        waitForSnackbar(reset, "重置成功");
        // Time is advanced one second after the snackbar, and the screen must have closed by then.
        later(1000);

        assertTrue(reset.isFinishing());
        assertTrue(canSignIn("13800000054", "remembered"));
        assertFalse(canSignIn("13800000054", "forgotten"));
    }

    @Test
    public void wrongOldPasswordIsRefusedWithTheServersReason() {
        signedIn(shop, "13800000053", "old-secret");
        GeneralActivity account = accountScreen();
        tap(account, R.id.AccountManageFragment_tv_password);
        GeneralActivity password = next(account, GeneralActivity.class);

        type(password, R.id.ChangePasswordFragment_et_old_pass, "guess");
        type(password, R.id.ChangePasswordFragment_et_new_pass, "new-secret");
        tap(password, R.id.ChangePasswordFragment_btn_ensure);
        // The server's refusal reaches the user as a toast carrying its text.
        Ui.waitUntil("refusal", () -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));

        assertFalse(password.isFinishing());
        // A refused change leaves the old password working.
        assertTrue(canSignIn("13800000053", "old-secret"));
    }
}
