/*
 * Robolectric tests of the my-orders screens, run against the order server that the ServerRule
 * starts. Each test begins from a fresh app with the same signed-in user, saved address and used
 * gift card. It also has two orders bought at once: a poster that is paid and then shipped, and a
 * frame left unpaid. The tests move between the state tabs and open order details through
 * MyOrderScreens. They check what the screens show against the server's own records, which they
 * read with orders() and order(code).
 */
package com.evderen.mediaartron.ui.fragment.center;

import static com.evderen.mediaartron.testing.AppScreens.back;
import static com.evderen.mediaartron.testing.AppScreens.freshApp;
import static com.evderen.mediaartron.testing.AppScreens.next;
import static com.evderen.mediaartron.testing.AppScreens.signedIn;
import static com.evderen.mediaartron.testing.AppScreens.startMain;
import static com.evderen.mediaartron.testing.AppScreens.tap;
import static com.evderen.mediaartron.testing.ShopSteps.boughtAtOnce;
import static com.evderen.mediaartron.testing.ShopSteps.frame;
import static com.evderen.mediaartron.testing.ShopSteps.order;
import static com.evderen.mediaartron.testing.ShopSteps.orders;
import static com.evderen.mediaartron.testing.ShopSteps.poster;
import static com.evderen.mediaartron.testing.ShopSteps.savedAddress;
import static com.evderen.mediaartron.testing.ShopSteps.usedGiftCard;
import static com.evderen.mediaartron.testing.Views.row;
import static com.evderen.mediaartron.testing.Views.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.evderen.mediaartron.R;
import com.evderen.mediaartron.data.config.AppProfile;
import com.evderen.mediaartron.testing.ServerRule;
import com.evderen.mediaartron.testing.Ui;
import com.evderen.mediaartron.ui.activity.GeneralActivity;
import com.evderen.mediaartron.ui.activity.MyOrderActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MyOrdersTest {

    @Rule
    public final ServerRule shop = new ServerRule();

    /**
     * Order code of the paid poster, set in setUp and looked for by the tests in the list rows and
     * the server records.
     */
    private String paid;
    private String unpaid;

    @Before
    public void setUp() throws Exception {
        freshApp();
        signedIn(shop, "13800009007", "secret");
        savedAddress("孙八", "Y");
        usedGiftCard("GC0100A1B2C3");
        paid = boughtAtOnce(poster(), true);
        // Only the paid order is shipped, so only its detail has an express company to show and
        // open.
        shop.server().ship(paid);
        // This is bought after the poster, so the account holds exactly these two orders when a
        // test starts.
        unpaid = boughtAtOnce(frame(), false);
    }

    /** The confirm button of the dialog the screen shows, which the screens give the negative side. */
    private static void confirm() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The label is checked before the tap, so a dialog whose negative button does something
        // else fails here instead of being tapped.
        assertEquals("确定", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        tap(dialog.getButton(DialogInterface.BUTTON_NEGATIVE));
    }

    @Test
    public void ordersByStateDetailExpressCancelAndRecycle() {
        MyOrderActivity orders = MyOrderScreens.open(startMain());
        MyOrderScreens.tab(orders, 0, 2);
        View making = MyOrderScreens.tab(orders, 2, 1);
        // endsWith is used because the shown code carries text before the order code.
        assertTrue(text(row(making, R.id.FragmentOrderContent_rv, 0), R.id.ItemMyOrderContent_tv_code).endsWith(paid));
        // The counts passed follow setUp: both orders in the first tab, the shipped one in the
        // third, and none in the fourth until something is cancelled.
        MyOrderScreens.tab(orders, 3, 0);

        // The shipped order's detail tells its express company, whose trace opens.
        tap(row(making, R.id.FragmentOrderContent_rv, 0));
        GeneralActivity detail = next(orders, GeneralActivity.class);
        // The detail fills in after its request returns, so the test waits for it. The view with
        // the price id is the one that shows the express company here.
        Ui.waitUntil("the express", () -> "顺丰速运".equals(text(detail, R.id.OrderDetailFragment_tv_price)));
        assertEquals("已付款", text(detail, R.id.OrderDetailFragment_tv_price_type));
        tap(detail, R.id.OrderDetailFragment_tv_price);
        GeneralActivity express = next(detail, GeneralActivity.class);
        assertEquals(GeneralActivity.GOODS, express.getIntent().getIntExtra(GeneralActivity.TYPE, 0));
        // Each pushed screen is finished and then handed to back, so the screen below it resumes
        // before the next step.
        express.finish();
        back(express);
        detail.finish();
        back(detail);

        // The unpaid order is cancelled from its detail, then deleted from the cancelled tab.
        View unpaidTab = MyOrderScreens.tab(orders, 1, 1);
        tap(row(unpaidTab, R.id.FragmentOrderContent_rv, 0));
        GeneralActivity unpaidDetail = next(orders, GeneralActivity.class);
        // This waits for the detail's state text, because the cancel button is tapped only once
        // the order has loaded.
        Ui.waitUntil("the order", () -> "等待付款".equals(text(unpaidDetail, R.id.OrderDetailFragment_tv_price_type)));
        tap(unpaidDetail, R.id.OrderDetailFragment_btn_cancel);
        confirm();
        Ui.waitUntil("the order closed", unpaidDetail::isFinishing);
        back(unpaidDetail);
        // The server now records the cancelled order with status -1.
        assertEquals(-1, order(unpaid).getStatus());

        View cancelled = MyOrderScreens.tab(orders, 3, 1);
        // In the cancelled tab, the row's pay slot turns into the delete action.
        assertEquals("删除订单", text(row(cancelled, R.id.FragmentOrderContent_rv, 0), R.id.ItemMyOrderContent_tv_pay));
        tap(row(cancelled, R.id.FragmentOrderContent_rv, 0).findViewById(R.id.ItemMyOrderContent_tv_pay));
        confirm();
        // The row leaves the list right away, while the server removes the order later, which is
        // why the next line polls.
        assertEquals(0, MyOrderScreens.rows(cancelled));
        Ui.waitUntil("the order recycled", () -> orders().size() == 1);
        // What is left is the shipped poster order.
        assertEquals(paid, orders().get(0).getOrderCode());
    }

    @Test
    public void everyTabShowsItsOrdersAgainOnceItsPageIsRebuilt() {
        MyOrderActivity orders = MyOrderScreens.open(startMain());
        MyOrderScreens.tab(orders, 0, 2);
        MyOrderScreens.tab(orders, 2, 1);
        // Two rounds ensure that every tab's page is left and rebuilt at least once, and each
        // visit must show the same count as the first.
        for (int round = 0; round < 2; round++) {
            MyOrderScreens.tab(orders, 1, 1);
            MyOrderScreens.tab(orders, 0, 2);
            MyOrderScreens.tab(orders, 3, 0);
            MyOrderScreens.tab(orders, 2, 1);
        }
    }

    @Test
    public void cancelledOrderGivesBackTheGiftCardAndCanOnlyBeDeleted() {
        // The frame costs more than the card still holds (61 after the poster): the card pays part
        // and the order waits.
        String code = boughtAtOnce(frame(), true);
        // The purchase used up the whole card balance.
        assertEquals(0f, AppProfile.getUserInfo().getUser().getGiftcardBalance(), 0.001);
        MyOrderActivity orders = MyOrderScreens.open(startMain());
        View unpaidTab = MyOrderScreens.tab(orders, 1, 2);
        tap(row(unpaidTab, R.id.FragmentOrderContent_rv, 0));
        GeneralActivity detail = next(orders, GeneralActivity.class);
        Ui.waitUntil("the order", () -> text(detail, R.id.OrderDetailFragment_tv_code).endsWith(code));
        // The detail shows the 61 that the card paid for this order as a negative amount.
        assertEquals("-¥61.0", text(detail, R.id.OrderDetailFragment_tv_giftCard));
        tap(detail, R.id.OrderDetailFragment_btn_cancel);
        confirm();
        Ui.waitUntil("the order closed", detail::isFinishing);
        back(detail);
        // Cancelling the order gives the 61 back to the card.
        assertEquals(61f, AppProfile.getUserInfo().getUser().getGiftcardBalance(), 0.001);

        View cancelled = MyOrderScreens.tab(orders, 3, 1);
        tap(row(cancelled, R.id.FragmentOrderContent_rv, 0));
        GeneralActivity cancelledDetail = next(orders, GeneralActivity.class);
        Ui.waitUntil("the order", () -> "已取消".equals(text(cancelledDetail, R.id.OrderDetailFragment_tv_price_type)));
        // A cancelled order can be neither paid nor cancelled again. Only its delete button is
        // shown.
        assertFalse(cancelledDetail.findViewById(R.id.OrderDetailFragment_btn_pay).isShown());
        assertFalse(cancelledDetail.findViewById(R.id.OrderDetailFragment_btn_cancel).isShown());
        assertTrue(cancelledDetail.findViewById(R.id.OrderDetailFragment_btn_delete).isShown());
    }
}
