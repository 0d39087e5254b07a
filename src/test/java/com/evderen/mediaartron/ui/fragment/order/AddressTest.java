/*
 * Drives the address screens, opened from main tab 3, against the test server. The first test adds
 * two addresses through the new-address form, edits one, makes it the default and deletes the
 * other. The second test checks that a new default goes to the top. After each step, the list's
 * rows are compared with what the server holds, read through ShopSteps.addresses and reduced by
 * serverNames to names with * marking the default. saveNewAddress, which is package-private, fills
 * and saves the form; type and findText locate the form's fields and the region dialog's confirm
 * button.
 */
package com.evderen.mediaartron.ui.fragment.order;

import static com.evderen.mediaartron.testing.AppScreens.backWithResult;
import static com.evderen.mediaartron.testing.AppScreens.freshApp;
import static com.evderen.mediaartron.testing.AppScreens.menu;
import static com.evderen.mediaartron.testing.AppScreens.next;
import static com.evderen.mediaartron.testing.AppScreens.openTab;
import static com.evderen.mediaartron.testing.AppScreens.signedIn;
import static com.evderen.mediaartron.testing.AppScreens.startMain;
import static com.evderen.mediaartron.testing.AppScreens.tap;
import static com.evderen.mediaartron.testing.ShopSteps.addresses;
import static com.evderen.mediaartron.testing.ShopSteps.savedAddress;
import static com.evderen.mediaartron.testing.Views.count;
import static com.evderen.mediaartron.testing.Views.row;
import static com.evderen.mediaartron.testing.Views.text;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.evderen.mediaartron.R;
import com.evderen.mediaartron.data.entity.AddressData;
import com.evderen.mediaartron.testing.ServerRule;
import com.evderen.mediaartron.testing.Ui;
import com.evderen.mediaartron.ui.activity.GeneralActivity;
import com.evderen.mediaartron.ui.activity.MainActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AddressTest {

    @Rule
    public final ServerRule shop = new ServerRule();

    @Before
    public void setUp() throws Exception {
        freshApp();
        signedIn(shop, "13800009005", "secret");
    }

    private static void type(Activity screen, int itemId, String text) {
        // Each form item wraps an EditText with the same id, LayoutAddAddress_et_text, so the
        // field is looked up inside the item named by itemId rather than in the whole screen.
        EditText field = screen.findViewById(itemId).findViewById(R.id.LayoutAddAddress_et_text);
        field.setText(text);
    }

    /** Fills in the new-address screen, with the first region of each wheel, and saves it. */
    static void saveNewAddress(GeneralActivity screen, String name, String mobile, String detail, boolean isDefault) {
        type(screen, R.id.OrderAddAddressFragment_aai_receiver, name);
        type(screen, R.id.OrderAddAddressFragment_aai_contact, mobile);
        // The region picker opens once the regions are read; its wheels stay on their first
        // regions, which are confirmed.
        Ui.waitUntil("the region picker", () -> {
            // The click sits inside the condition, so it is repeated on each check until a dialog
            // is showing.
            screen.findViewById(R.id.OrderAddAddressFragment_aai_address).performClick();
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
        });
        Dialog picker = ShadowDialog.getLatestDialog();
        // The confirm button is found by its text 确定 among the dialog's views, which keeps the
        // wheels on their first regions.
        tap(findText(picker.getWindow().getDecorView(), "确定"));
        type(screen, R.id.OrderAddAddressFragment_aai_detail, detail);
        ((Switch) screen.findViewById(R.id.OrderAddAddressFragment_switch)).setChecked(isDefault);
        menu(screen, R.id.menu_save);
        // Saving is treated as done once the form screen is finishing.
        Ui.waitUntil("the address saved", screen::isFinishing);
    }

    private static View findText(View view, String text) {
        // Searches depth-first in child order: the first TextView whose text equals text exactly
        // is returned, or null if there is none.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static List<String> serverNames() {
        List<String> names = new ArrayList<>();
        for (AddressData address : addresses()) {
            // Marks the default with *: 李四 with isDefault Y gives 李四*, while a null or other flag
            // gives no mark.
            names.add(address.getName() + ("Y".equals(address.getIsDefault()) ? "*" : ""));
        }
        return names;
    }

    @Test
    public void addressesAreAddedEditedMadeDefaultAndDeleted() {
        MainActivity main = startMain();
        openTab(main, 3);
        tap(main, R.id.MyCenterFragment_tv_address);
        GeneralActivity list = next(main, GeneralActivity.class);

        menu(list, R.id.menu_insert);
        GeneralActivity add = next(list, GeneralActivity.class);
        saveNewAddress(add, "张三", "13900001111", "长安街1号", true);
        backWithResult(add);
        menu(list, R.id.menu_insert);
        add = next(list, GeneralActivity.class);
        saveNewAddress(add, "李四", "13900002222", "王府井2号", false);
        backWithResult(add);

        // Two rows; row 1 is 李四, the non-default address, whose detail shows the three region
        // names and the street joined by hyphens.
        assertEquals(2, count(list, R.id.OrderAddressFragment_recycler));
        assertEquals("北京市-北京市-东城区-王府井2号",
                text(row(list, R.id.OrderAddressFragment_recycler, 1), R.id.ItemAddressList_tv_detail));

        // The second address is edited.
        tap(row(list, R.id.OrderAddressFragment_recycler, 1).findViewById(R.id.item_addressUpdate));
        GeneralActivity edit = next(list, GeneralActivity.class);
        assertEquals("李四", ((EditText) edit.findViewById(R.id.OrderAddAddressFragment_aai_receiver)
                .findViewById(R.id.LayoutAddAddress_et_text)).getText().toString());
        type(edit, R.id.OrderAddAddressFragment_aai_detail, "王府井8号");
        menu(edit, R.id.menu_save);
        Ui.waitUntil("the address saved", edit::isFinishing);
        backWithResult(edit);
        assertEquals("北京市-北京市-东城区-王府井8号",
                text(row(list, R.id.OrderAddressFragment_recycler, 1), R.id.ItemAddressList_tv_detail));

        // It becomes the default and moves to the top.
        tap(row(list, R.id.OrderAddressFragment_recycler, 1).findViewById(R.id.ItemAddressList_tv_tag));
        assertEquals("李四", text(row(list, R.id.OrderAddressFragment_recycler, 0), R.id.ItemAddressList_tv_name));
        Ui.waitUntil("the new default", () -> serverNames().contains("李四*") && serverNames().contains("张三"));
        // Relies on addresses() returning entries in the same order as the serverNames call just
        // before it.
        assertEquals("王府井8号", addresses().get(serverNames().indexOf("李四*")).getDetail());

        // The other one is deleted.
        tap(row(list, R.id.OrderAddressFragment_recycler, 1).findViewById(R.id.item_addressDelete));
        assertEquals(1, count(list, R.id.OrderAddressFragment_recycler));
        Ui.waitUntil("the address deleted", () -> serverNames().size() == 1);
        assertEquals("李四*", serverNames().get(0));
    }

    @Test
    public void newDefaultAddressGoesToTheTop() {
        // 张三 is saved on the server as the default before the app opens the list.
        savedAddress("张三", "Y");
        MainActivity main = startMain();
        openTab(main, 3);
        tap(main, R.id.MyCenterFragment_tv_address);
        GeneralActivity list = next(main, GeneralActivity.class);
        Ui.waitUntil("the address", () -> count(list, R.id.OrderAddressFragment_recycler) == 1);

        menu(list, R.id.menu_insert);
        GeneralActivity add = next(list, GeneralActivity.class);
        saveNewAddress(add, "李四", "13900002222", "王府井2号", true);
        backWithResult(add);

        assertEquals("李四", text(row(list, R.id.OrderAddressFragment_recycler, 0), R.id.ItemAddressList_tv_name));
        assertEquals("张三", text(row(list, R.id.OrderAddressFragment_recycler, 1), R.id.ItemAddressList_tv_name));
        // The server list must have 李四 first with the mark and 张三 unmarked, so the order and the
        // single default are checked there too.
        assertEquals(Arrays.asList("李四*", "张三"), serverNames());
    }
}
