/*
 * Robolectric tests that drive signing up and resetting a forgotten password through the app's
 * screens against the server held by ServerRule, then check the outcome twice: in AppProfile's
 * stored user and by signing in straight through the login API. setUp calls freshApp before each
 * test. The way in runs from the main screen's fourth tab, through the user row, to the sign-in
 * LoginActivity, whose register item or forgot-password link opens a second LoginActivity.
 * enterNumberAndCaptcha is static so ThirdPartySignInTest can reuse it.
 */
package com.evderen.mediaartron.ui.fragment.login;

import static com.evderen.mediaartron.testing.AppScreens.back;
import static com.evderen.mediaartron.testing.AppScreens.freshApp;
import static com.evderen.mediaartron.testing.AppScreens.idle;
import static com.evderen.mediaartron.testing.AppScreens.later;
import static com.evderen.mediaartron.testing.AppScreens.menu;
import static com.evderen.mediaartron.testing.AppScreens.next;
import static com.evderen.mediaartron.testing.AppScreens.openTab;
import static com.evderen.mediaartron.testing.AppScreens.pressBack;
import static com.evderen.mediaartron.testing.AppScreens.snackbars;
import static com.evderen.mediaartron.testing.AppScreens.startMain;
import static com.evderen.mediaartron.testing.AppScreens.tap;
import static com.evderen.mediaartron.testing.AppScreens.type;
import static com.evderen.mediaartron.testing.AppScreens.waitForSnackbar;
import static com.evderen.mediaartron.testing.Views.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.evderen.mediaartron.R;
import com.evderen.mediaartron.data.config.AppProfile;
import com.evderen.mediaartron.data.net.RetrofitHelper;
import com.evderen.mediaartron.testing.ServerRule;
import com.evderen.mediaartron.ui.activity.LoginActivity;
import com.evderen.mediaartron.ui.activity.MainActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

    /**
     * The server whose signUp and lastCaptcha the tests use to create members and to read the
     * captcha it sent.
     */
    @Rule
    public final ServerRule shop = new ServerRule();

    @Before
    public void setUp() throws Exception {
        freshApp();
    }

    /**
     * Asks the server directly, blocking until the single response arrives, so the result does not
     * depend on what the app's screens show.
     */
    private boolean canSignIn(String mobile, String password) {
        return RetrofitHelper.getLoginApi().login(ServerRule.signInBody(mobile, password))
                .toBlocking().single().isStatus();
    }

    /** From my centre through the sign-in screen's register item to the sign-up screen. */
    private LoginActivity signUpScreen(MainActivity main) {
        // Tab index 3 is the one holding MyCenterFragment, whose user row opens the sign-in
        // screen.
        openTab(main, 3);
        tap(main, R.id.MyCenterFragment_rl_user_info);
        LoginActivity login = next(main, LoginActivity.class);
        // The register item starts another LoginActivity, so the sign-up screen is taken from what
        // login started, not from main.
        menu(login, R.id.menu_register);
        return next(login, LoginActivity.class);
    }

    /** Types the number, asks for the captcha and types the one the server texted. */
    static void enterNumberAndCaptcha(ServerRule shop, Activity screen, String mobile) {
        type(screen, R.id.RegisterFragment_et_number, mobile);
        tap(screen, R.id.RegisterFragment_btn_captcha);
        // The expected snackbar masks the middle digits: for "13800000021" it is "138****0021". A
        // number shorter than 7 characters would make substring throw. Waiting for the snackbar
        // also means the server has already issued the captcha read next.
        waitForSnackbar(screen, "验证码已发送至" + mobile.substring(0, 3) + "****" + mobile.substring(7));
        type(screen, R.id.RegisterFragment_et_code, shop.server().lastCaptcha(mobile));
    }

    @Test
    public void signUpWithTheTextedCaptchaSignsTheNewMemberIn() {
        MainActivity main = startMain();
        LoginActivity register = signUpScreen(main);
        // A second LoginActivity serves both sign-up and reset, so the title is what shows which
        // page opened.
        assertEquals("注册", text(register, R.id.General_title));

        enterNumberAndCaptcha(shop, register, "13800000021");
        type(register, R.id.RegisterFragment_et_password, "secret");
        tap(register, R.id.RegisterFragment_btn_finish);
        waitForSnackbar(register, "登录成功");
        // Advances the clock a second, the same delay as the screen's own close that the third
        // test relies on.
        later(1000);

        assertEquals("13800000021", AppProfile.getUserInfo().getUser().getMobile());
        assertTrue(canSignIn("13800000021", "secret"));
        back(register);
        // Back on the main screen, the row that showed the sign-in prompt now shows the member's
        // nickname.
        assertEquals(AppProfile.getUserInfo().getUser().getNickname(), text(main, R.id.MyCenterFragment_tv_no_login));
    }

    @Test
    public void forgottenPasswordIsResetWithTheTextedCaptcha() {
        // The member exists on the server before the app starts, so the reset has an account to
        // change.
        shop.signUp("13800000022", "forgotten");
        MainActivity main = startMain();
        openTab(main, 3);
        tap(main, R.id.MyCenterFragment_rl_user_info);
        LoginActivity login = next(main, LoginActivity.class);
        tap(login, R.id.LoginFragment_tv_forget_psd);
        LoginActivity reset = next(login, LoginActivity.class);
        assertEquals("重置密码", text(reset, R.id.General_title));
        // The agreement row is hidden on the reset page, which tells it apart from sign-up.
        assertEquals(View.GONE, reset.findViewById(R.id.RegisterFragment_ll_treaty).getVisibility());

        enterNumberAndCaptcha(shop, reset, "13800000022");
        type(reset, R.id.RegisterFragment_et_password, "remembered");
        tap(reset, R.id.RegisterFragment_btn_finish);
        waitForSnackbar(reset, "重置成功");
        later(1000);
        back(reset);

        // The server must refuse the old password once the reset has gone through.
        assertFalse(canSignIn("13800000022", "forgotten"));
        // The sign-in screen opened before the reset is still there and signs in with the new
        // password.
        type(login, R.id.LoginFragment_et_username, "13800000022");
        type(login, R.id.LoginFragment_et_password, "remembered");
        tap(login, R.id.LoginFragment_btn_login);
        waitForSnackbar(login, "登录成功");
        assertEquals("13800000022", AppProfile.getUserInfo().getUser().getMobile());
    }

    @Test
    public void leavingTheResetScreenBeforeItClosesItselfLeavesTheSignInScreenOpen() {
        shop.signUp("13800000025", "forgotten");
        MainActivity main = startMain();
        openTab(main, 3);
        tap(main, R.id.MyCenterFragment_rl_user_info);
        LoginActivity login = next(main, LoginActivity.class);
        tap(login, R.id.LoginFragment_tv_forget_psd);
        LoginActivity reset = next(login, LoginActivity.class);
        enterNumberAndCaptcha(shop, reset, "13800000025");
        type(reset, R.id.RegisterFragment_et_password, "remembered");
        tap(reset, R.id.RegisterFragment_btn_finish);
        waitForSnackbar(reset, "重置成功");

        // The user goes back before the screen's own one-second close.
        pressBack(reset);
        // The back step ends before the screen's one-second close has run; that close is then let
        // run below.
        back(reset);
        later(1000);
        // The delayed close must not also finish the sign-in screen underneath.
        assertFalse(login.isFinishing());
    }

    @Test
    public void signUpScreenStaysOneWhenTheSystemRecreatesIt() {
        LoginActivity register = signUpScreen(startMain());

        // The system re-creates the screen and its page from what it kept of them.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class, register.getIntent()).setup().recreate().get();
        idle();
        // A visible agreement row shows that the recreated screen is still the sign-up page, not
        // the reset page.
        assertEquals(View.VISIBLE, again.findViewById(R.id.RegisterFragment_ll_treaty).getVisibility());
    }

    @Test
    public void signUpWithoutAcceptingTheAgreementIsRefused() {
        LoginActivity register = signUpScreen(startMain());
        enterNumberAndCaptcha(shop, register, "13800000023");
        // Tapping the agreement text clears the acceptance, which the refusal below then reports.
        tap(register, R.id.RegisterFragment_tv_treaty_text);
        type(register, R.id.RegisterFragment_et_password, "secret");

        tap(register, R.id.RegisterFragment_btn_finish);

        // Checked straight after the tap, with no wait: the refusal comes before anything reaches
        // the server.
        assertTrue(snackbars(register).contains("请选择同意注册协议"));
        assertFalse(canSignIn("13800000023", "secret"));
        assertFalse(AppProfile.getUserInfo().isLogin());
    }

    @Test
    public void wrongCaptchaShowsTheServersReason() {
        LoginActivity register = signUpScreen(startMain());
        enterNumberAndCaptcha(shop, register, "13800000024");
        String texted = shop.server().lastCaptcha("13800000024");
        // Picks a code sure to differ from the one sent: "111111" if the server sent "000000",
        // otherwise "000000".
        type(register, R.id.RegisterFragment_et_code, texted.equals("000000") ? "111111" : "000000");
        type(register, R.id.RegisterFragment_et_password, "secret");

        tap(register, R.id.RegisterFragment_btn_finish);

        waitForSnackbar(register, "验证码错误");
        assertFalse(AppProfile.getUserInfo().isLogin());
        assertFalse(canSignIn("13800000024", "secret"));
    }
}
