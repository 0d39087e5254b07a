/*
 * Robolectric tests of the shopping cart, both as the third tab of the main screen and as
 * ShoppingCartActivity on its own, run against the ServerRule shop. Works are added to the server
 * cart before the screen opens. Each test then drives the list and checks that quantity changes
 * and deletes reach the server, read back through cart(), and that the checked total, the account
 * button, the delete menu item and the navigation badge follow. The list holds a title row for
 * each works type, a row for each works and a trailing loading row. One poster therefore gives 3
 * rows, and a poster with a frame gives 5.
 */
package com.evderen.mediaartron.ui.fragment.shoppingcart;

import static com.evderen.mediaartron.testing.AppScreens.freshApp;
import static com.evderen.mediaartron.testing.AppScreens.menu;
import static com.evderen.mediaartron.testing.AppScreens.next;
import static com.evderen.mediaartron.testing.AppScreens.openTab;
import static com.evderen.mediaartron.testing.AppScreens.signedIn;
import static com.evderen.mediaartron.testing.AppScreens.start;
import static com.evderen.mediaartron.testing.AppScreens.startMain;
import static com.evderen.mediaartron.testing.AppScreens.tap;
import static com.evderen.mediaartron.testing.ShopSteps.addToCart;
import static com.evderen.mediaartron.testing.ShopSteps.cart;
import static com.evderen.mediaartron.testing.ShopSteps.frame;
import static com.evderen.mediaartron.testing.ShopSteps.poster;
import static com.evderen.mediaartron.testing.Views.count;
import static com.evderen.mediaartron.testing.Views.row;
import static com.evderen.mediaartron.testing.Views.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.evderen.mediaartron.R;
import com.evderen.mediaartron.testing.ServerRule;
import com.evderen.mediaartron.testing.Ui;
import com.evderen.mediaartron.ui.activity.GeneralActivity;
import com.evderen.mediaartron.ui.activity.MainActivity;
import com.evderen.mediaartron.ui.activity.ShoppingCartActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ShoppingCartTest {

    @Rule
    public final ServerRule shop = new ServerRule();

    @Before
    public void setUp() throws Exception {
        freshApp();
        signedIn(shop, "13800009003", "secret");
    }

    /** The count the bottom navigation shows on the cart item. */
    private static TextView cartBadge(Activity main) {
        ViewGroup items = (ViewGroup) ((ViewGroup) main.findViewById(R.id.MainFragment_bnv)).getChildAt(0);
        ViewGroup cartItem = (ViewGroup) items.getChildAt(2);
        return (TextView) cartItem.getChildAt(cartItem.getChildCount() - 1);
    }

    /**
     * The delete item of the toolbar menu is visible only while at least one works is checked, as
     * the tests below assert.
     */
    private static boolean deleteShown(Activity main) {
        Toolbar toolbar = main.findViewById(R.id.General_toolbar);
        return toolbar.getMenu().findItem(R.id.menu_delete).isVisible();
    }

    @Test
    public void cartListsByTypeChangesQuantitySelectsAndDeletes() {
        addToCart(poster());
        addToCart(frame());
        MainActivity main = startMain();
        // The badge counts works, not rows, so two added works show "2".
        Ui.waitUntil("the cart count", () -> "2".equals(cartBadge(main).getText().toString()));

        openTab(main, 2);
        // At least 4 rows are enough here: two titles and two works, with or without the loading
        // row.
        Ui.waitUntil("the cart", () -> count(main, R.id.ShoppingCartFragment_recycler) >= 4);
        // A title row for each type, frames first.
        assertEquals("框画", text(row(main, R.id.ShoppingCartFragment_recycler, 0), R.id.ItemShoppingCartTitle_tv_title));
        assertEquals("全家福", text(row(main, R.id.ShoppingCartFragment_recycler, 1), R.id.ItemShoppingCart_tv_name));
        assertEquals("照片", text(row(main, R.id.ShoppingCartFragment_recycler, 2), R.id.ItemShoppingCartTitle_tv_title));
        View poster = row(main, R.id.ShoppingCartFragment_recycler, 3);
        assertEquals("旅行海报", text(poster, R.id.ItemShoppingCart_tv_name));
        assertFalse(deleteShown(main));

        // One more poster, kept on the server; the quantity never drops below one.
        tap(poster.findViewById(R.id.ItemShoppingCart_tv_add));
        // The server's cart lists the poster at index 1 here, behind the frame; the test waits for
        // the server, not only the row.
        Ui.waitUntil("the new quantity", () -> cart().get(1).getQuantity() == 2);
        assertEquals("2", text(poster, R.id.ItemShoppingCart_tv_number));
        tap(poster.findViewById(R.id.ItemShoppingCart_tv_minus));
        // The second minus, at quantity 1, leaves the quantity at 1.
        tap(poster.findViewById(R.id.ItemShoppingCart_tv_minus));
        Ui.waitUntil("the quantity back at one", () -> cart().get(1).getQuantity() == 1);
        assertEquals("1", text(poster, R.id.ItemShoppingCart_tv_number));

        // The checked poster is priced and can be deleted.
        tap(poster.findViewById(R.id.ItemShoppingCart_cb_check));
        // Only the poster is checked, so the total is its price of 39, and the button counts one
        // works.
        assertEquals("￥39.00", text(main, R.id.ShoppingCartFragment_tv_all_price));
        assertEquals("去结算(1)", text(main, R.id.ShoppingCartFragment_btn_account));
        assertTrue(deleteShown(main));
        menu(main, R.id.menu_delete);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("删除", confirm.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        tap(confirm.getButton(DialogInterface.BUTTON_POSITIVE));

        Ui.waitUntil("the poster gone from the server", () -> cart().size() == 1);
        assertEquals("全家福", cart().get(0).getWorksName());
        // The frame's title and row, and the loading row.
        assertEquals(3, count(main, R.id.ShoppingCartFragment_recycler));
        Ui.waitUntil("the cart count", () -> "1".equals(cartBadge(main).getText().toString()));
    }

    @Test
    public void cartScreenOpenedByAnEditorDeletesTheCheckedWorks() {
        addToCart(poster());
        // The editor opens the cart from the application context once the works is added.
        Application app = RuntimeEnvironment.getApplication();
        // Starting from the application context is only allowed with FLAG_ACTIVITY_NEW_TASK, since
        // that context is not an activity.
        ShoppingCartActivity.start(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        ShoppingCartActivity screen = start(ShoppingCartActivity.class, intent);
        assertEquals("购物车", text(screen, R.id.General_title));
        // With one poster, row 1 below is the poster, between its title row and the loading row.
        Ui.waitUntil("the cart", () -> count(screen, R.id.ShoppingCartFragment_recycler) == 3);
        assertFalse(deleteShown(screen));

        tap(row(screen, R.id.ShoppingCartFragment_recycler, 1).findViewById(R.id.ItemShoppingCart_cb_check));
        assertTrue(deleteShown(screen));
        menu(screen, R.id.menu_delete);
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));

        Ui.waitUntil("the cart emptied", () -> cart().isEmpty());
        // An emptied cart hides the recycler.
        Ui.waitUntil("the empty cart", () -> !screen.findViewById(R.id.ShoppingCartFragment_recycler).isShown());
    }

    @Test
    public void selectAllChecksEveryWorksAndUncheckingOneClearsIt() {
        addToCart(poster());
        addToCart(frame());
        MainActivity main = startMain();
        openTab(main, 2);
        Ui.waitUntil("the cart", () -> count(main, R.id.ShoppingCartFragment_recycler) == 5);
        CheckBox all = main.findViewById(R.id.ShoppingCartFragment_cb_all);

        tap(all);
        // Select-all checks both works: 39 for the poster plus 199 for the frame gives 238.
        assertEquals("￥238.00", text(main, R.id.ShoppingCartFragment_tv_all_price));
        assertEquals("去结算(2)", text(main, R.id.ShoppingCartFragment_btn_account));

        // Unchecking the poster at row 3 clears select-all and leaves only the frame's 199.
        tap(row(main, R.id.ShoppingCartFragment_recycler, 3).findViewById(R.id.ItemShoppingCart_cb_check));
        assertFalse(all.isChecked());
        assertEquals("￥199.00", text(main, R.id.ShoppingCartFragment_tv_all_price));
        tap(row(main, R.id.ShoppingCartFragment_recycler, 3).findViewById(R.id.ItemShoppingCart_cb_check));
        // Checking the poster again makes every works checked, which checks select-all again.
        assertTrue(all.isChecked());
        assertEquals("去结算(2)", text(main, R.id.ShoppingCartFragment_btn_account));
    }

    @Test
    public void worksDetailIsBuiltAgainWhenTheScreenIsRecreated() {
        addToCart(poster());
        MainActivity main = startMain();
        openTab(main, 2);
        Ui.waitUntil("the cart", () -> count(main, R.id.ShoppingCartFragment_recycler) == 3);
        // Tapping a works row opens its detail page in a GeneralActivity.
        tap(row(main, R.id.ShoppingCartFragment_recycler, 1));
        GeneralActivity detail = next(main, GeneralActivity.class);

        // The system re-creates the screen and its page from what it kept of them.
        GeneralActivity again = Robolectric.buildActivity(GeneralActivity.class, detail.getIntent()).setup().recreate().get();
        Ui.settle();
        assertEquals("旅行海报", text(again, R.id.WorksFinishDetailFragment_tv_name));
    }

    @Test
    @Config(qualifiers = "de")
    public void cartPricesTheCheckedWorksWhereTheDecimalSeparatorIsAComma() {
        addToCart(poster());
        MainActivity main = startMain();
        openTab(main, 2);
        Ui.waitUntil("the cart", () -> count(main, R.id.ShoppingCartFragment_recycler) == 3);

        tap(row(main, R.id.ShoppingCartFragment_recycler, 1).findViewById(R.id.ItemShoppingCart_cb_check));
        assertEquals("￥39.00", text(main, R.id.ShoppingCartFragment_tv_all_price));
    }
}
