/*
 * Covers signing in with a mobile number and password from my centre and from the cart, against
 * members registered on the server rule. Successful sign-ins are checked on screen and in the
 * stored profile, including after a process restart. A wrong password, an empty password and a
 * malformed number are each refused with their own message, and no one is left signed in. The
 * shared helper fills the form and leaves submitting to each test.
 */
package com.evderen.mediaartron.ui.fragment.login;

import static com.evderen.mediaartron.testing.AppScreens.back;
import static com.evderen.mediaartron.testing.AppScreens.backWithResult;
import static com.evderen.mediaartron.testing.AppScreens.freshApp;
import static com.evderen.mediaartron.testing.AppScreens.later;
import static com.evderen.mediaartron.testing.AppScreens.next;
import static com.evderen.mediaartron.testing.AppScreens.openTab;
import static com.evderen.mediaartron.testing.AppScreens.restartProcess;
import static com.evderen.mediaartron.testing.AppScreens.snackbars;
import static com.evderen.mediaartron.testing.AppScreens.startMain;
import static com.evderen.mediaartron.testing.AppScreens.tap;
import static com.evderen.mediaartron.testing.AppScreens.type;
import static com.evderen.mediaartron.testing.AppScreens.waitForSnackbar;
import static com.evderen.mediaartron.testing.Views.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evderen.mediaartron.R;
import com.evderen.mediaartron.data.config.AppProfile;
import com.evderen.mediaartron.data.entity.LoginData;
import com.evderen.mediaartron.testing.ServerRule;
import com.evderen.mediaartron.ui.activity.LoginActivity;
import com.evderen.mediaartron.ui.activity.MainActivity;
import com.evderen.mediaartron.ui.fragment.factory.HomeFragmentFactory;
import com.evderen.mediaartron.ui.fragment.shoppingcart.ShoppingCartFragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Rule
    public final ServerRule shop = new ServerRule();

    @Before
    public void setUp() throws Exception {
        // No test signs in here; each one registers its own member where needed and signs in
        // through the screen.
        freshApp();
    }

    /** From my centre to the sign-in screen, which is left with the form filled in. */
    private LoginActivity signInScreen(MainActivity main, String mobile, String password) {
        // Tab 3 is my centre; tapping its user area while signed out opens the sign-in screen.
        openTab(main, 3);
        tap(main, R.id.MyCenterFragment_rl_user_info);
        LoginActivity login = next(main, LoginActivity.class);
        type(login, R.id.LoginFragment_et_username, mobile);
        type(login, R.id.LoginFragment_et_password, password);
        return login;
    }

    @Test
    public void signInFromMyCentreKeepsTheUserAndShowsThem() throws Exception {
        LoginData member = shop.signUp("13800000011", "secret");
        MainActivity main = startMain();
        LoginActivity login = signInScreen(main, "13800000011", "secret");
        // Before submitting, my centre still shows the sign-in label, so the nickname check later
        // proves the change.
        assertEquals("登录/注册", text(main, R.id.MyCenterFragment_tv_no_login));

        tap(login, R.id.LoginFragment_btn_login);
        waitForSnackbar(login, "登录成功");
        later(1000);
        back(login);

        assertEquals(member.getNickname(), text(main, R.id.MyCenterFragment_tv_no_login));
        // After the restart, the mobile number and pass id are read back from the stored profile,
        // which shows the sign-in was persisted and not only held in memory.
        restartProcess();
        assertEquals("13800000011", AppProfile.getUserInfo().getUser().getMobile());
        assertEquals(member.getPassId(), AppProfile.getUserInfo().getPassId());
    }

    @Test
    public void wrongPasswordIsRefused() {
        shop.signUp("13800000012", "secret");
        LoginActivity login = signInScreen(startMain(), "13800000012", "guess");

        tap(login, R.id.LoginFragment_btn_login);

        waitForSnackbar(login, "用户名或者密码错误");
        // The failed sign-in leaves the profile signed out and keeps the sign-in screen open for
        // another try.
        assertFalse(AppProfile.getUserInfo().isLogin());
        assertFalse(login.isFinishing());
    }

    @Test
    public void emptyPasswordIsRefused() {
        shop.signUp("13800000013", "secret");
        LoginActivity login = signInScreen(startMain(), "13800000013", "");

        tap(login, R.id.LoginFragment_btn_login);

        // The message is read without waiting, so the empty password is refused before any request
        // to the server.
        assertEquals("密码不能为空", snackbars(login).get(0));
        assertFalse(AppProfile.getUserInfo().isLogin());
    }

    @Test
    public void mobileNumberOfWrongFormIsRefused() {
        // The number has ten digits, one fewer than the eleven-digit numbers that sign in, which
        // triggers the format check.
        LoginActivity login = signInScreen(startMain(), "1380000001", "secret");

        tap(login, R.id.LoginFragment_btn_login);

        assertEquals("请输入正确手机号", snackbars(login).get(0));
        assertFalse(AppProfile.getUserInfo().isLogin());
    }

    @Test
    public void signingInFromTheCartShowsTheCart() {
        shop.signUp("13800000014", "secret");
        MainActivity main = startMain();
        // Tab 2 is the cart, which offers a sign-in link while no one is signed in.
        openTab(main, 2);
        tap(main, R.id.NoLoginFragment_tv_login);
        LoginActivity login = next(main, LoginActivity.class);
        type(login, R.id.LoginFragment_et_username, "13800000014");
        type(login, R.id.LoginFragment_et_password, "secret");

        tap(login, R.id.LoginFragment_btn_login);
        waitForSnackbar(login, "登录成功");
        later(1000);
        backWithResult(login);

        // Returning with a result makes the cart tab's wrapper replace its signed-out view with
        // the cart fragment, so the sign-in link is gone from the main screen.
        LoginWrapperFragment wrapper = HomeFragmentFactory.getInstance().getFragment(HomeFragmentFactory.SHOPPING_CART);
        assertTrue(wrapper.getChildFragmentManager().findFragmentById(R.id.LoginWrapperFragment_root)
                instanceof ShoppingCartFragment);
        assertNull(main.findViewById(R.id.NoLoginFragment_tv_login));
        assertNotNull(AppProfile.getUserInfo().getUser());
    }
}
