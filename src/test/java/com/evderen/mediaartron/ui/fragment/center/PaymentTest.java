/*
 * Robolectric tests checking that a WeChat or Alipay payment request, with no payment app present,
 * records its way of paying on the server's order but leaves the order unpaid (status 1). The test
 * buys a poster from the cart, which first asks for WeChat from the confirm screen. It then
 * leaves, and pays again from my orders' unpaid tab with Alipay and then WeChat, using pay to open
 * the payment sheet. onlyOrder reads the server's detail of the one order after each step.
 */
package com.evderen.mediaartron.ui.fragment.center;

import static com.evderen.mediaartron.testing.AppScreens.freshApp;
import static com.evderen.mediaartron.testing.AppScreens.next;
import static com.evderen.mediaartron.testing.AppScreens.openTab;
import static com.evderen.mediaartron.testing.AppScreens.signedIn;
import static com.evderen.mediaartron.testing.AppScreens.startMain;
import static com.evderen.mediaartron.testing.AppScreens.tap;
import static com.evderen.mediaartron.testing.ShopSteps.addToCart;
import static com.evderen.mediaartron.testing.ShopSteps.order;
import static com.evderen.mediaartron.testing.ShopSteps.orders;
import static com.evderen.mediaartron.testing.ShopSteps.poster;
import static com.evderen.mediaartron.testing.ShopSteps.savedAddress;
import static com.evderen.mediaartron.testing.Views.count;
import static com.evderen.mediaartron.testing.Views.row;
import static com.evderen.mediaartron.testing.Views.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.evderen.mediaartron.R;
import com.evderen.mediaartron.data.entity.OrderDetailData;
import com.evderen.mediaartron.testing.AppScreens;
import com.evderen.mediaartron.testing.ServerRule;
import com.evderen.mediaartron.testing.Ui;
import com.evderen.mediaartron.ui.activity.GeneralActivity;
import com.evderen.mediaartron.ui.activity.MainActivity;
import com.evderen.mediaartron.ui.activity.MyOrderActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

    @Rule
    public final ServerRule shop = new ServerRule();

    @Before
    public void setUp() throws Exception {
        freshApp();
        signedIn(shop, "13800009006", "secret");
        savedAddress("钱七", "Y");
    }

    private static OrderDetailData onlyOrder() {
        // Takes the first of the account's orders, so callers must make sure one exists. The first
        // wait below checks that before calling.
        return order(orders().get(0).getOrderCode());
    }

    /** Taps the unpaid order's pay button and the way to pay in the sheet it opens. */
    private static void pay(View unpaidTab, int way) {
        // The row's pay slot opens a bottom sheet of ways to pay, and the way is tapped inside the
        // latest dialog.
        tap(row(unpaidTab, R.id.FragmentOrderContent_rv, 0).findViewById(R.id.ItemMyOrderContent_tv_pay));
        Dialog sheet = ShadowDialog.getLatestDialog();
        tap(sheet.findViewById(way));
    }

    @Test
    public void weChatAndAlipayRequestsLeaveTheOrderUnpaid() {
        addToCart(poster());
        MainActivity main = startMain();
        openTab(main, 2);
        // The cart must hold more than one row, because the poster's checkbox is on the row at
        // position 1.
        Ui.waitUntil("the cart", () -> count(main, R.id.ShoppingCartFragment_recycler) > 1);
        tap(row(main, R.id.ShoppingCartFragment_recycler, 1).findViewById(R.id.ItemShoppingCart_cb_check));
        tap(main, R.id.ShoppingCartFragment_btn_account);
        GeneralActivity confirm = next(main, GeneralActivity.class);
        // The confirm screen is ready once it shows the saved default address.
        Ui.waitUntil("the default address", () -> "钱七".equals(text(confirm, R.id.OrderFragment_tv_name)));

        // WeChat is the way chosen at first; without the WeChat app the request goes nowhere.
        tap(confirm, R.id.OrderGeneral_tv_ensure);
        // The order appears on the server first and its payment only afterwards, so both are
        // polled.
        Ui.waitUntil("the WeChat request", () -> !orders().isEmpty() && onlyOrder().getPayment() != null);
        // Time is advanced a second, and the order must still be unpaid after it.
        AppScreens.later(1000);
        assertEquals("wechat", onlyOrder().getPayment().getType());
        assertEquals(1, onlyOrder().getStatus());
        // No activity was started, because nothing took the WeChat request.
        assertNull(shadowOf(confirm).peekNextStartedActivity());

        // The user leaves the order, and pays it later from my orders, with Alipay and with WeChat.
        AppScreens.pressBack(confirm);
        AlertDialog leave = (AlertDialog) ShadowDialog.getLatestDialog();
        // Backing out asks whether to leave, and the negative button, labelled 是, is the one that
        // leaves.
        assertEquals("是", leave.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        tap(leave.getButton(DialogInterface.BUTTON_NEGATIVE));
        // The confirm screen is returned from, so my orders opens from the main screen.
        AppScreens.back(confirm);
        MyOrderActivity orders = MyOrderScreens.open(main);
        View unpaid = MyOrderScreens.tab(orders, 1, 1);
        // An unpaid order's row offers 去支付.
        assertEquals("去支付", text(row(unpaid, R.id.FragmentOrderContent_rv, 0), R.id.ItemMyOrderContent_tv_pay));
        pay(unpaid, R.id.LayoutBottomPay_ll_zhifubao);
        // Alipay answers with a failure toast, and the server then records an Alipay payment that
        // did not change the order's status.
        Ui.waitUntil("the Alipay answer", () -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("alipay", onlyOrder().getPayment().getType());
        assertEquals(1, onlyOrder().getStatus());

        pay(unpaid, R.id.LayoutBottomPay_ll_weixin);
        // Paying again switches the recorded way back to WeChat, with the payment's status 0 and
        // the order's status still 1.
        Ui.waitUntil("the WeChat request", () -> "wechat".equals(onlyOrder().getPayment().getType()));
        assertEquals(1, onlyOrder().getStatus());
        assertEquals(0, onlyOrder().getPayment().getStatus());
    }
}
