/*
 * Checks coupons and gift cards end to end against the test server: claiming and redeeming
 * coupons, picking one, buying a gift card, redeeming a card code and paying with the balance.
 * Each test starts from a fresh app with a signed-in member. Some steps skip the app's screens:
 * the coupon API is called directly, and page sends plain HTTP requests to the server's test
 * endpoints to buy a card or read the order log. The gift card test then checks that balances and
 * logs agree across the selling page, the gift card screen and my centre.
 */
package com.evderen.mediaartron.ui.fragment.center;

import static com.evderen.mediaartron.testing.AppScreens.back;
import static com.evderen.mediaartron.testing.AppScreens.freshApp;
import static com.evderen.mediaartron.testing.AppScreens.later;
import static com.evderen.mediaartron.testing.AppScreens.next;
import static com.evderen.mediaartron.testing.AppScreens.openTab;
import static com.evderen.mediaartron.testing.AppScreens.signedIn;
import static com.evderen.mediaartron.testing.AppScreens.startMain;
import static com.evderen.mediaartron.testing.AppScreens.tap;
import static com.evderen.mediaartron.testing.AppScreens.type;
import static com.evderen.mediaartron.testing.ShopSteps.boughtAtOnce;
import static com.evderen.mediaartron.testing.ShopSteps.poster;
import static com.evderen.mediaartron.testing.ShopSteps.savedAddress;
import static com.evderen.mediaartron.testing.Views.count;
import static com.evderen.mediaartron.testing.Views.row;
import static com.evderen.mediaartron.testing.Views.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.webkit.WebView;

import com.evderen.mediaartron.R;
import com.evderen.mediaartron.data.config.AppProfile;
import com.evderen.mediaartron.data.entity.Coupon;
import com.evderen.mediaartron.data.net.RetrofitHelper;
import com.evderen.mediaartron.testing.ServerRule;
import com.evderen.mediaartron.testing.Ui;
import com.evderen.mediaartron.ui.activity.GeneralActivity;
import com.evderen.mediaartron.ui.activity.GiftCardSellingActivity;
import com.evderen.mediaartron.ui.activity.MainActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

/**
 * Each test uses the shop server and the member signed in by setUp.
 */
@RunWith(RobolectricTestRunner.class)
public class CouponAndGiftCardTest {

    @Rule
    public final ServerRule shop = new ServerRule();

    @Before
    public void setUp() throws Exception {
        freshApp();
        signedIn(shop, "13800009008", "secret");
    }

    /**
     * Sends a raw request to the test server, outside the app's Retrofit client, and returns the
     * whole body.
     */
    private String page(String method, String path) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(shop.server().url() + path).openConnection();
        connection.setRequestMethod(method);
        // HttpURLConnection throws an IOException here when the server answers with an error
        // status, which fails the test.
        try (InputStream in = connection.getInputStream()) {
            // The \A delimiter makes the whole stream one token; an empty body makes next() throw
            // NoSuchElementException.
            return new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
        }
    }

    @Test
    public void newUserCouponAndRedeemedCouponAreListed() {
        MainActivity main = startMain();
        // The new-user icon claims that member's coupon and shows a dialog; the wait is for its
        // success text.
        tap(main, R.id.iv_new_user);
        Ui.waitUntil("the coupon dialog", () -> ShadowDialog.getLatestDialog() != null
                && Ui.shownTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("恭喜你领取成功！"));
        // The dialog is dismissed so the next taps reach the activity beneath it.
        ShadowDialog.getLatestDialog().dismiss();

        tap(main, R.id.iv_coupon);
        GeneralActivity coupons = next(main, GeneralActivity.class);
        Ui.waitUntil("my coupons", () -> count(coupons, R.id.fragment_coupon_list_recycler) == 2);
        // Row 0 is the newly claimed coupon, whose amount shows as 20.
        assertEquals("20", text(row(coupons, R.id.fragment_coupon_list_recycler, 0), R.id.item_coupon_tv_money));

        // A wrong code is refused; a right one adds its coupon.
        type(coupons, R.id.fragment_coupon_et_coupon, "NOPE");
        tap(coupons, R.id.fragment_coupon_btn_coupon);
        // An unknown code leaves the list as it was and only shows the failure toast.
        Ui.waitUntil("the refusal", () -> "兑换失败".equals(ShadowToast.getTextOfLatestToast()));
        type(coupons, R.id.fragment_coupon_et_coupon, "ALL30");
        tap(coupons, R.id.fragment_coupon_btn_coupon);
        Ui.waitUntil("the new coupon", () -> count(coupons, R.id.fragment_coupon_list_recycler) == 3);
        // After a successful redeem the code field is cleared and the list grows from 2 to 3.
        assertEquals("", text(coupons, R.id.fragment_coupon_et_coupon));
    }

    @Test
    public void aUsableCouponTappedInMyCouponsClosesTheList() {
        // The coupon is assigned through the API before the screens open; toBlocking().single()
        // waits for the one answer and throws if none comes.
        RetrofitHelper.getCouponApi().assignCoupon(AppProfile.getUserInfo().getUser().getUtoken(), "ALL30",
                AppProfile.getUserInfo().getPassId()).toBlocking().single();
        MainActivity main = startMain();
        openTab(main, 3);
        tap(main, R.id.MyCenterFragment_tv_coupons);
        GeneralActivity coupons = next(main, GeneralActivity.class);
        Ui.waitUntil("my coupons", () -> count(coupons, R.id.fragment_coupon_list_recycler) == 2);
        // Tapping a usable coupon in the list ends the screen instead of opening anything.
        tap(row(coupons, R.id.fragment_coupon_list_recycler, 0));
        assertTrue(coupons.isFinishing());
    }

    @Test
    public void noCouponIsNotTakenForAListedCoupon() {
        // Both coupons have the same works type code; only the listed one has a coupon code.
        Coupon listed = new Coupon("poster");
        listed.setCouponCode("ALL30");
        // The coupon screen returns "no coupon" as a coupon holding only the works type code.
        assertFalse(new Coupon("poster").equals(listed));
    }

    @Test
    public void giftCardIsBoughtUsedAndLogged() throws Exception {
        MainActivity main = startMain();
        // Buying: the selling page is opened for the member, and its buy button hands the card
        // order to WeChat, which is not installed: the card order stays unpaid.
        openTab(main, 4);
        GiftCardSellingActivity selling = next(main, GiftCardSellingActivity.class);
        // The selling page's WebView is the first child of its container.
        WebView web = (WebView) ((ViewGroup) selling.findViewById(R.id.HomeGiftCardFragment_fl_container)).getChildAt(0);
        String passId = AppProfile.getUserInfo().getPassId();
        // The page is loaded for the member, whose passport id ends its URL.
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("&passportId=" + passId));
        // The card order is made on the server, as the web page would make it, and its order code
        // is read from the JSON answer.
        String bought = page("POST", "/test/giftcard/buy?passportId=" + passId + "&amount=100");
        // The pattern replaces the whole body with the captured orderCode; this works when the
        // body is on one line, since . does not match line breaks.
        String code = bought.replaceAll(".*\"orderCode\":\"([^\"]+)\".*", "$1");
        // The page calls the app through the giftCard bridge, so appPay is invoked here by
        // reflection, as the page's script would call it.
        Object bridge = shadowOf(web).getJavascriptInterface("giftCard");
        Method appPay = bridge.getClass().getMethod("appPay", String.class);
        appPay.setAccessible(true);
        appPay.invoke(bridge, "{\"orderCode\":\"" + code + "\"}");
        // later(1000) lets the payment hand-off and its server call finish before the order log is
        // read.
        later(1000);
        // The log row holds the order code, the 100 amount and the unpaid state, because no
        // payment came back.
        assertTrue(page("GET", "/test/giftcard-orderList?passportId=" + passId).contains(code + "</td><td>￥100</td><td>待付款"));
        // finish and back close the selling page and return to MainActivity for the next part.
        selling.finish();
        back(selling);

        // Using a card code from my centre fills the balance, which pays an order; both are logged.
        openTab(main, 3);
        tap(main, R.id.MyCenterFragment_tv_giftcard);
        GeneralActivity cards = next(main, GeneralActivity.class);
        // A new member has no balance before a code is used.
        assertEquals("¥ 0.00", text(cards, R.id.fragment_gift_card_tv_money));
        type(cards, R.id.fragment_gift_card_et_coupon, "GC0100A1B2C3");
        tap(cards, R.id.fragment_gift_card_btn_coupon);
        Ui.waitUntil("the balance", () -> "¥ 100.00".equals(text(cards, R.id.fragment_gift_card_tv_money)));
        // The redemption writes a log row; at least one is waited for, since the list may load
        // after the balance.
        Ui.waitUntil("the log", () -> count(cards, R.id.fragment_coupon_list_recycler) >= 1);

        savedAddress("周九", "Y");
        // The poster order is paid from the balance; the true argument selects that payment.
        boughtAtOnce(poster(), true);
        cards.finish();
        back(cards);
        // My centre asks the server for the member again and shows the balance left.
        Ui.waitUntil("the balance in my centre", () -> "¥61.00".equals(text(main, R.id.MyCenterFragment_tv_gift_card_money)));
        tap(main, R.id.MyCenterFragment_tv_giftcard);
        GeneralActivity again = next(main, GeneralActivity.class);
        Ui.waitUntil("the balance", () -> "¥ 61.00".equals(text(again, R.id.fragment_gift_card_tv_money)));
        // The second opening shows both log entries: the redemption and the payment.
        Ui.waitUntil("both in the log", () -> count(again, R.id.fragment_coupon_list_recycler) >= 2);
    }
}
