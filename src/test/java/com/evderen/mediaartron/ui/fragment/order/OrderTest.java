/*
 * Robolectric tests of the order confirmation page, run against the shop server that ServerRule
 * provides. Each test starts from a fresh app signed in to one account and seeds server state,
 * such as cart works, a received coupon, a used gift card or a saved address, before opening the
 * page. The page is opened in one of two ways: from the cart tab through settle, or directly as a
 * GeneralActivity of TYPE ORDER after SuitableSizeHelper is given a works. The tests then drive
 * the page with the shared AppScreens and Views helpers and compare what it shows with what the
 * server recorded, read back through orders() and order(). The seeding has to come before the
 * screen starts, because the tests then wait for the page to show the seeded address, coupon or
 * gift card.
 */
package com.evderen.mediaartron.ui.fragment.order;

import static com.evderen.mediaartron.testing.AppScreens.backWithResult;
import static com.evderen.mediaartron.testing.AppScreens.freshApp;
import static com.evderen.mediaartron.testing.AppScreens.idle;
import static com.evderen.mediaartron.testing.AppScreens.menu;
import static com.evderen.mediaartron.testing.AppScreens.next;
import static com.evderen.mediaartron.testing.AppScreens.openTab;
import static com.evderen.mediaartron.testing.AppScreens.pressBack;
import static com.evderen.mediaartron.testing.AppScreens.signedIn;
import static com.evderen.mediaartron.testing.AppScreens.start;
import static com.evderen.mediaartron.testing.AppScreens.startMain;
import static com.evderen.mediaartron.testing.AppScreens.tap;
import static com.evderen.mediaartron.testing.AppScreens.type;
import static com.evderen.mediaartron.testing.ShopSteps.addToCart;
import static com.evderen.mediaartron.testing.ShopSteps.cart;
import static com.evderen.mediaartron.testing.ShopSteps.frame;
import static com.evderen.mediaartron.testing.ShopSteps.order;
import static com.evderen.mediaartron.testing.ShopSteps.orders;
import static com.evderen.mediaartron.testing.ShopSteps.poster;
import static com.evderen.mediaartron.testing.ShopSteps.receivedCoupon;
import static com.evderen.mediaartron.testing.ShopSteps.savedAddress;
import static com.evderen.mediaartron.testing.ShopSteps.usedGiftCard;
import static com.evderen.mediaartron.testing.Views.count;
import static com.evderen.mediaartron.testing.Views.row;
import static com.evderen.mediaartron.testing.Views.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.evderen.mediaartron.R;
import com.evderen.mediaartron.data.config.AppProfile;
import com.evderen.mediaartron.data.entity.MaterialEditBean;
import com.evderen.mediaartron.data.entity.OrderDetailData;
import com.evderen.mediaartron.data.production.CreateFrameData;
import com.evderen.mediaartron.data.production.SuitableSizeHelper;
import com.evderen.mediaartron.testing.ServerRule;
import com.evderen.mediaartron.testing.Ui;
import com.evderen.mediaartron.ui.activity.GeneralActivity;
import com.evderen.mediaartron.ui.activity.MainActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class OrderTest {

    /**
     * The rule owns the shop server; one test stops it and starts it again on the same port
     * through shop.server().
     */
    @Rule
    public final ServerRule shop = new ServerRule();

    @Before
    public void setUp() throws Exception {
        // The app is reset first so that the sign-in below starts from no stored user.
        freshApp();
        signedIn(shop, "13800009004", "secret");
    }

    /** From the home tabs to the cart, where the row at position is checked and settled. */
    private static GeneralActivity settle(MainActivity main, int position) {
        openTab(main, 2);
        // The wait is for more than position rows, so the row at position exists before its check
        // box is tapped.
        Ui.waitUntil("the cart", () -> count(main, R.id.ShoppingCartFragment_recycler) > position);
        tap(row(main, R.id.ShoppingCartFragment_recycler, position).findViewById(R.id.ItemShoppingCart_cb_check));
        // The account button starts a new screen; next returns that GeneralActivity, which is the
        // confirmation page.
        tap(main, R.id.ShoppingCartFragment_btn_account);
        return next(main, GeneralActivity.class);
    }

    @Test
    public void orderWithoutAddressIsRefused() {
        addToCart(poster());
        // Position 1 is the single poster's row, below the photo title row.
        GeneralActivity confirm = settle(startMain(), 1);
        // The coupon text settling on its no-coupon value shows the page has finished loading
        // before the order is sent.
        Ui.waitUntil("the coupon query", () -> "无可用优惠券".equals(text(confirm, R.id.OrderFragment_tv_coupon)));

        tap(confirm, R.id.OrderGeneral_tv_ensure);

        // No address was ever saved, so the page refuses with this toast. The server then has no
        // order, and the cart still holds the poster.
        assertEquals("收获地址不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(orders().isEmpty());
        assertEquals(1, cart().size());
    }

    @Test
    public void cartOrderTakesAnAddressAnInvoiceAndACouponAndStaysUnpaidWithAlipay() {
        addToCart(poster());
        addToCart(frame());
        receivedCoupon("POSTER5");
        // Row 3 is the poster, so only the poster goes into this order and the frame is left
        // behind.
        GeneralActivity confirm = settle(startMain(), 3);
        // The best coupon for the poster is offered at once.
        Ui.waitUntil("the coupon", () -> "-¥5.0".equals(text(confirm, R.id.OrderFragment_tv_coupon)));
        assertTrue(((CheckBox) confirm.findViewById(R.id.OrderFragment_cb_coupon)).isChecked());

        // No address yet: one is added on the address list and chosen.
        tap(confirm, R.id.OrderFragment_ll_no_info);
        GeneralActivity addresses = next(confirm, GeneralActivity.class);
        menu(addresses, R.id.menu_insert);
        GeneralActivity add = next(addresses, GeneralActivity.class);
        AddressTest.saveNewAddress(add, "王五", "13900003333", "长安街3号", true);
        backWithResult(add);
        // Tapping a row of the address list picks it, and backWithResult then hands it to the
        // confirmation page.
        tap(row(addresses, R.id.OrderAddressFragment_recycler, 0).findViewById(R.id.ItemAddressList_rl_content));
        backWithResult(addresses);
        assertEquals("王五", text(confirm, R.id.OrderFragment_tv_name));

        // An invoice.
        tap(confirm, R.id.OrderFragment_fl_invoice);
        GeneralActivity invoice = next(confirm, GeneralActivity.class);
        tap(invoice, R.id.InvoiceFragment_rb_yes);
        type(invoice, R.id.InvoiceFragment_et_content, "某某公司");
        tap(invoice, R.id.InvoiceFragment_btn_save);
        // The invoice title is taken from the radio button's own text, so the check does not
        // depend on its wording.
        String title = text(invoice, R.id.InvoiceFragment_rb_yes);
        backWithResult(invoice);
        assertEquals(title, text(confirm, R.id.OrderFragment_tv_invoice));

        // Paid with Alipay, which the stand-in leaves unpaid: the order's detail opens.
        tap(confirm, R.id.OrderFragment_ll_zhifubao);
        tap(confirm, R.id.OrderGeneral_tv_ensure);
        // Sending the order and paying are asynchronous, so the test waits for the next screen to
        // be started before taking it.
        Ui.waitUntil("the next page", () -> shadowOf(confirm).peekNextStartedActivity() != null);
        GeneralActivity detail = next(confirm, GeneralActivity.class);
        assertEquals(GeneralActivity.ORDER_DETAIL, detail.getIntent().getIntExtra(GeneralActivity.TYPE, 0));
        // Alipay payment ends in this failure toast, and the order is left unpaid.
        Ui.waitUntil("the toast", () -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));

        OrderDetailData placed = order(orders().get(0).getOrderCode());
        // Status 1 pairs with the detail page's "等待付款" label checked at the end.
        assertEquals(1, placed.getStatus());
        assertEquals("alipay", placed.getPayment().getType());
        assertEquals("王五", placed.getConsigneeName());
        assertEquals(title, placed.getInvoice().getTitle());
        assertEquals(5f, placed.getCouponDiscountAmount(), 0.001);
        // The poster is 39 and the coupon takes 5, so 39 - 5 = 34.
        assertEquals(34f, placed.getTotalPrice(), 0.001);
        assertEquals(1, placed.getWorksList().size());
        // The frame stays in the cart.
        assertEquals(1, cart().size());
        assertEquals("全家福", cart().get(0).getWorksName());
        Ui.waitUntil("the detail", () -> text(detail, R.id.OrderDetailFragment_tv_code).endsWith(placed.getOrderCode()));
        assertEquals("等待付款", text(detail, R.id.OrderDetailFragment_tv_price_type));
    }

    @Test
    public void invoiceOpenedAgainShowsItsContent() {
        // The first poster template's data and a poster works are put in the helper, so the page
        // started next has a single works to order without going through the cart.
        SuitableSizeHelper.getHelper().addEditDataSinglePic(CreateFrameData.makePosterAllData().get(0).getData().get(0));
        SuitableSizeHelper.getHelper().setWorks(poster());
        GeneralActivity confirm = start(GeneralActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                GeneralActivity.class).putExtra(GeneralActivity.TYPE, GeneralActivity.ORDER).putExtra(GeneralActivity.TITLE, "确认订单"));
        tap(confirm, R.id.OrderFragment_fl_invoice);
        GeneralActivity invoice = next(confirm, GeneralActivity.class);
        tap(invoice, R.id.InvoiceFragment_rb_yes);
        type(invoice, R.id.InvoiceFragment_et_content, "某某公司");
        tap(invoice, R.id.InvoiceFragment_btn_save);
        backWithResult(invoice);

        // Opening the invoice screen again must bring back the saved content, so the page passes
        // its stored invoice in.
        tap(confirm, R.id.OrderFragment_fl_invoice);
        assertEquals("某某公司", text(next(confirm, GeneralActivity.class), R.id.InvoiceFragment_et_content));
    }

    @Test
    public void rapidOrderPaidByGiftCardOpensTheSuccessPage() {
        // The gift card gives a balance of 100, as shown in couponAndGiftCardExcludeEachOther.
        usedGiftCard("GC0100A1B2C3");
        savedAddress("赵六", "Y");
        // The poster the single-picture editor leaves behind when the user buys at once.
        SuitableSizeHelper.getHelper().addEditDataSinglePic(CreateFrameData.makePosterAllData().get(0).getData().get(0));
        SuitableSizeHelper.getHelper().setWorks(poster());
        GeneralActivity confirm = start(GeneralActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                GeneralActivity.class).putExtra(GeneralActivity.TYPE, GeneralActivity.ORDER).putExtra(GeneralActivity.TITLE, "确认订单"));
        Ui.waitUntil("the address", () -> "赵六".equals(text(confirm, R.id.OrderFragment_tv_name)));
        // The gift card box is checked on its own once the balance arrives, because no coupon
        // competes with it here.
        Ui.waitUntil("the gift card", () -> ((CheckBox) confirm.findViewById(R.id.OrderFragment_cb_gift_card)).isChecked());

        // Two copies; the count never goes below one.
        tap(confirm, R.id.OrderFragment_tv_number_add);
        // The count goes 2, then 1, and the second minus stays at 1; one more add brings it back
        // to 2.
        tap(confirm, R.id.OrderFragment_tv_number_minus);
        tap(confirm, R.id.OrderFragment_tv_number_minus);
        assertEquals("1", text(confirm, R.id.OrderFragment_tv_number));
        tap(confirm, R.id.OrderFragment_tv_number_add);
        assertEquals("2", text(confirm, R.id.OrderFragment_tv_number));

        tap(confirm, R.id.OrderGeneral_tv_ensure);
        Ui.waitUntil("the next page", () -> shadowOf(confirm).peekNextStartedActivity() != null);
        GeneralActivity success = next(confirm, GeneralActivity.class);
        assertEquals(GeneralActivity.ORDER_SUCCESS, success.getIntent().getIntExtra(GeneralActivity.TYPE, 0));
        OrderDetailData placed = order(orders().get(0).getOrderCode());
        // Status 2 comes with the success page instead of the detail page, because the card
        // covered the whole price.
        assertEquals(2, placed.getStatus());
        // Two posters at 39 each come to 78, all taken from the card, so the total is 0.
        assertEquals(78f, placed.getCardDiscountAmount(), 0.001);
        assertEquals(0f, placed.getTotalPrice(), 0.001);
        assertEquals(2, placed.getWorksList().get(0).getWorksQuantity());
        Ui.waitUntil("the success page", () -> text(success, R.id.OrderSuccessFragment_tv_code).endsWith(placed.getOrderCode()));
        assertEquals("x2", text(success, R.id.order_count_tv));
        // The balance left must be no more than 100 - 78 = 22; 0.001 allows for float rounding.
        assertFalse(AppProfile.getUserInfo().getUser().getGiftcardBalance() > 22.001f);
    }

    @Test
    public void couponAndGiftCardExcludeEachOther() {
        usedGiftCard("GC0100A1B2C3");
        receivedCoupon("POSTER5");
        savedAddress("赵六", "Y");
        SuitableSizeHelper.getHelper().addEditDataSinglePic(CreateFrameData.makePosterAllData().get(0).getData().get(0));
        SuitableSizeHelper.getHelper().setWorks(poster());
        GeneralActivity confirm = start(GeneralActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                GeneralActivity.class).putExtra(GeneralActivity.TYPE, GeneralActivity.ORDER).putExtra(GeneralActivity.TITLE, "确认订单"));
        CheckBox coupon = confirm.findViewById(R.id.OrderFragment_cb_coupon);
        CheckBox giftCard = confirm.findViewById(R.id.OrderFragment_cb_gift_card);
        // The coupon goes before the gift card.
        Ui.waitUntil("the coupon", () -> "-¥5.0".equals(text(confirm, R.id.OrderFragment_tv_coupon)));
        Ui.waitUntil("the balance", () -> "¥100.0".equals(text(confirm, R.id.OrderFragment_tv_balance)));
        // A coupon box checked again asks the server for the coupon once more: its answer comes first.
        Ui.settle();
        assertTrue(coupon.isChecked());
        assertFalse(giftCard.isChecked());

        // Checking the gift card unchecks the coupon. The card's 100 covers the poster's 39, so
        // the price reads 0.00.
        tap(giftCard);
        assertFalse(coupon.isChecked());
        assertTrue(text(confirm, R.id.OrderGeneral_tv_price).endsWith("￥0.00"));

        tap(confirm, R.id.OrderGeneral_tv_ensure);
        Ui.waitUntil("the next page", () -> shadowOf(confirm).peekNextStartedActivity() != null);
        OrderDetailData placed = order(orders().get(0).getOrderCode());
        assertEquals(0f, placed.getCouponDiscountAmount(), 0.001);
        // The discount is 39 rather than 78, since one copy is ordered here.
        assertEquals(39f, placed.getCardDiscountAmount(), 0.001);
    }

    @Test
    @Config(qualifiers = "de")
    public void rapidOrderPricesWhereTheDecimalSeparatorIsAComma() {
        savedAddress("赵六", "Y");
        SuitableSizeHelper.getHelper().addEditDataSinglePic(CreateFrameData.makePosterAllData().get(0).getData().get(0));
        SuitableSizeHelper.getHelper().setWorks(poster());
        GeneralActivity confirm = start(GeneralActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                GeneralActivity.class).putExtra(GeneralActivity.TYPE, GeneralActivity.ORDER).putExtra(GeneralActivity.TITLE, "确认订单"));
        Ui.waitUntil("the coupon query", () -> "无可用优惠券".equals(text(confirm, R.id.OrderFragment_tv_coupon)));

        tap(confirm, R.id.OrderFragment_tv_number_add);
        // One add makes two copies, 2 × 39 = 78; the per-image price stays at 39.
        assertTrue(text(confirm, R.id.OrderGeneral_tv_price).endsWith("￥78.00"));
        assertEquals("￥39.00", text(confirm, R.id.OrderFragment_tv_image_price));
    }

    @Test
    public void albumOrderIsSentAgainAfterAFailedRequest() throws Exception {
        savedAddress("赵六", "Y");
        SuitableSizeHelper.getHelper().addEditDataSinglePic(CreateFrameData.makePosterAllData().get(0).getData().get(0));
        // The same poster works is relabelled as a paperback album with a size and two material
        // edits, so the order takes the album path.
        SuitableSizeHelper.getHelper().setWorks(poster().setWorksTypeCode("paperbackAlbum").setWorksSize("210x210")
                .setMaterialEdit(new ArrayList<>(Arrays.asList(new MaterialEditBean(1, 7), new MaterialEditBean(2, 12)))));
        GeneralActivity confirm = start(GeneralActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                GeneralActivity.class).putExtra(GeneralActivity.TYPE, GeneralActivity.ORDER).putExtra(GeneralActivity.TITLE, "确认订单"));
        Ui.waitUntil("the address", () -> "赵六".equals(text(confirm, R.id.OrderFragment_tv_name)));

        // The shop cannot be reached for the first try.
        int port = shop.server().port();
        shop.server().stop();
        tap(confirm, R.id.OrderGeneral_tv_ensure);
        // With the server down, creating the order fails with this network toast, and no order
        // exists.
        Ui.waitUntil("the toast", () -> "订单生成出错，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
        shop.server().start(port);

        // A second press must send the order again, so the page has to accept a new request after
        // the failed one.
        tap(confirm, R.id.OrderGeneral_tv_ensure);
        Ui.waitUntil("the order", () -> !orders().isEmpty());
    }

    @Test
    public void cartOrderIsBuiltAgainWhenTheScreenIsRecreated() {
        addToCart(poster());
        GeneralActivity confirm = settle(startMain(), 1);

        // The system re-creates the screen and its page from what it kept of them.
        GeneralActivity again = Robolectric.buildActivity(GeneralActivity.class, confirm.getIntent()).setup().recreate().get();
        Ui.settle();
        // The rebuilt page must list exactly the one checked works again.
        assertEquals(1, ((LinearLayout) again.findViewById(R.id.OrderFragment_ll_content)).getChildCount());
    }

    @Test
    public void leaveDialogKeepsItsTextsWhenTheScreenTurns() {
        SuitableSizeHelper.getHelper().addEditDataSinglePic(CreateFrameData.makePosterAllData().get(0).getData().get(0));
        SuitableSizeHelper.getHelper().setWorks(poster());
        ActivityController<GeneralActivity> confirm = Robolectric.buildActivity(GeneralActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                GeneralActivity.class).putExtra(GeneralActivity.TYPE, GeneralActivity.ORDER).putExtra(GeneralActivity.TITLE, "确认订单")).setup();
        // Pressing back on the confirmation page shows the dialog asking whether to abandon the
        // order.
        pressBack(confirm.get());

        // The system re-creates the screen and the dialog it shows.
        confirm.recreate();
        idle();
        // After the screen is recreated, the latest dialog must be the re-created one, still
        // showing and with the same title and buttons.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(Arrays.asList("确认放弃订单", "是", "否"), Ui.shownTexts(dialog.getWindow().getDecorView()));
    }
}
