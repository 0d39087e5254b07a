/*
 * Robolectric tests of signing in with QQ or WeChat, the mobile-binding screen that follows, and
 * removing a bound number from the account settings. Each third-party sign-in is checked by its
 * snackbar and by the login platform stored in AppProfile. A second later a LoginActivity with the
 * binding page opens from the sign-in screen: finishing the binding closes it, and leaving it
 * signs the member out. The unbinding test builds its member through LoginApi calls and stores it
 * in AppProfile before the app starts, then walks settings to the phone page. Numbers entered on
 * the binding page take their captcha from SignUpTest.enterNumberAndCaptcha.
 */
package com.evderen.mediaartron.ui.fragment.login;

import static com.evderen.mediaartron.testing.AppScreens.back;
import static com.evderen.mediaartron.testing.AppScreens.freshApp;
import static com.evderen.mediaartron.testing.AppScreens.later;
import static com.evderen.mediaartron.testing.AppScreens.next;
import static com.evderen.mediaartron.testing.AppScreens.openTab;
import static com.evderen.mediaartron.testing.AppScreens.pressBack;
import static com.evderen.mediaartron.testing.AppScreens.snackbars;
import static com.evderen.mediaartron.testing.AppScreens.startMain;
import static com.evderen.mediaartron.testing.AppScreens.tap;
import static com.evderen.mediaartron.testing.AppScreens.type;
import static com.evderen.mediaartron.testing.AppScreens.waitForSnackbar;
import static com.evderen.mediaartron.ui.fragment.login.SignUpTest.enterNumberAndCaptcha;
import static com.evderen.mediaartron.testing.Views.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.evderen.mediaartron.R;
import com.evderen.mediaartron.data.config.AppProfile;
import com.evderen.mediaartron.data.entity.LoginData;
import com.evderen.mediaartron.data.net.RetrofitHelper;
import com.evderen.mediaartron.data.net.api.LoginApi;
import com.evderen.mediaartron.testing.ServerRule;
import com.evderen.mediaartron.testing.Ui;
import com.evderen.mediaartron.ui.activity.GeneralActivity;
import com.evderen.mediaartron.ui.activity.LoginActivity;
import com.evderen.mediaartron.ui.activity.MainActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ThirdPartySignInTest {

    @Rule
    public final ServerRule shop = new ServerRule();

    @Before
    public void setUp() throws Exception {
        freshApp();
    }

    /**
     * The same way in as in SignUpTest: the fourth tab, then the user row, gives the sign-in
     * screen.
     */
    private LoginActivity signInScreen(MainActivity main) {
        openTab(main, 3);
        tap(main, R.id.MyCenterFragment_rl_user_info);
        return next(main, LoginActivity.class);
    }

    @Test
    public void qqSignInThenBindingAMobileNumber() {
        MainActivity main = startMain();
        LoginActivity login = signInScreen(main);

        tap(login, R.id.LoginFragment_iBtn_qq);
        waitForSnackbar(login, "登录成功");
        assertEquals("qq", AppProfile.getUserInfo().getUser().getLoginPlatform());
        // The binding screen is only started after this one-second delay, so next is read
        // afterwards.
        later(1000);
        LoginActivity bind = next(login, LoginActivity.class);
        assertEquals("绑定手机号", text(bind, R.id.General_title));
        enterNumberAndCaptcha(shop, bind, "13800000031");
        type(bind, R.id.RegisterFragment_et_password, "secret");
        tap(bind, R.id.RegisterFragment_btn_finish);
        // No snackbar is awaited here; the binding is taken as done once the screen finishes
        // itself.
        Ui.waitUntil("binding", bind::isFinishing);
        back(bind);

        assertEquals("13800000031", AppProfile.getUserInfo().getUser().getMobile());
        assertEquals(AppProfile.getUserInfo().getUser().getNickname(), text(main, R.id.MyCenterFragment_tv_no_login));
        // The bound number and the password set while binding must work for an ordinary sign-in.
        assertTrue(RetrofitHelper.getLoginApi().login(ServerRule.signInBody("13800000031", "secret"))
                .toBlocking().single().isStatus());
    }

    @Test
    public void unbindingTheMobileNumberOfAQqMember() {
        // The member is made through the API alone: third-party sign-in, a captcha for the number,
        // then binding with that captcha. The captcha has to be requested before lastCaptcha can
        // return it.
        LoginApi api = RetrofitHelper.getLoginApi();
        LoginData qq = api.thirdLogin("qq-member", "qq", "evderen", "android", "").toBlocking().single().getData();
        api.getCaptcha("13800000032", "evderen", "android", "bindMobileCode_").toBlocking().single();
        api.bindMobile(qq.getUtoken(), "13800000032", shop.server().lastCaptcha("13800000032"), "evderen", "android",
                "secret", "bindMobileCode").toBlocking().single();
        // The profile is filled before startMain so that the app opens already signed in as this
        // member.
        AppProfile.getUserInfo().login(api.getUserInfo(qq.getUtoken(), qq.getPassId(), "evderen", "android")
                .toBlocking().single().getData());
        MainActivity main = startMain();
        openTab(main, 3);
        tap(main, R.id.iv_setting);
        GeneralActivity settings = next(main, GeneralActivity.class);
        tap(settings, R.id.SettingFragment_tv_manager);
        GeneralActivity account = next(settings, GeneralActivity.class);
        assertEquals("QQ号", text(account, R.id.AccountManageFragment_tv_Platform));
        // The bound number is shown masked, keeping its first three and last four digits.
        assertEquals("已绑定138****0032", text(account, R.id.AccountManageFragment_tv_phone_num_isBind));
        tap(account, R.id.AccountManageFragment_tv_phone_num);
        GeneralActivity phone = next(account, GeneralActivity.class);
        assertEquals("手机号码138****0032", text(phone, R.id.BindPhoneFragment_tv_Phone));

        // BindPhoneFragment hides its unbind item whenever the menu is prepared, so it is chosen
        // here as the menu key would choose it.
        shadowOf(phone).clickMenuItem(R.id.menu_unbind);
        waitForSnackbar(phone, "解绑成功");

        assertEquals(View.VISIBLE, phone.findViewById(R.id.BindPhoneFragment_ll_not_bindPhone).getVisibility());
        // The number is cleared both in the app's stored user and on the server.
        assertEquals("", AppProfile.getUserInfo().getUser().getMobile());
        assertEquals("", api.getUserInfo(qq.getUtoken(), qq.getPassId(), "evderen", "android")
                .toBlocking().single().getData().getMobile());
        pressBack(phone);
        back(phone);
        // Back on account management, the phone row now reads as not bound.
        assertEquals("未绑定", text(account, R.id.AccountManageFragment_tv_phone_num_isBind));
        tap(account, R.id.AccountManageFragment_tv_password);
        // Without a bound number, the password item only shows a snackbar asking for one to be
        // bound first.
        assertTrue(snackbars(account).contains("请先绑定手机号"));
    }

    @Test
    public void weChatMemberWhoLeavesWithoutBindingIsSignedOut() {
        MainActivity main = startMain();
        LoginActivity login = signInScreen(main);

        tap(login, R.id.LoginFragment_iBtn_micro_weixin);
        waitForSnackbar(login, "登录成功");
        assertEquals("wechat", AppProfile.getUserInfo().getUser().getLoginPlatform());
        later(1000);
        LoginActivity bind = next(login, LoginActivity.class);
        // Leaving the binding screen without binding undoes the WeChat sign-in.
        pressBack(bind);
        back(bind);

        assertFalse(AppProfile.getUserInfo().isLogin());
        // The user row goes back to its sign-in or sign-up prompt.
        assertEquals("登录/注册", text(main, R.id.MyCenterFragment_tv_no_login));
    }
}
