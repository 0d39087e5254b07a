/*
 * Checks three shop rules by calling the app's own RetrofitHelper APIs against the server that
 * ServerRule sets up. The rules are that a wrong password is refused, that a second default
 * address takes over from the first, and that a cancelled order cannot be paid. Each call blocks
 * with RxJava's toBlocking().single(), which waits for exactly one emitted value and rethrows an
 * error. Refusals therefore show up as a false status on the response, not as exceptions. Each
 * test signs up its own account so the checks do not depend on each other.
 */
package com.evderen.mediaartron.data.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evderen.baselib.entity.Response;
import com.evderen.mediaartron.data.entity.AddressData;
import com.evderen.mediaartron.data.entity.LoginData;
import com.evderen.mediaartron.data.entity.OrderData;
import com.evderen.mediaartron.data.entity.ShoppingCartItemData;
import com.evderen.mediaartron.data.net.api.HostApi;
import com.evderen.mediaartron.data.net.api.OrderAddressApi;
import com.evderen.mediaartron.data.net.api.OrderApi;
import com.evderen.mediaartron.testing.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.MediaType;
import okhttp3.RequestBody;

@RunWith(RobolectricTestRunner.class)
public class ShopRulesTest {

    /**
     * JUnit makes a new test instance, and so a new rule, for every test method.
     */
    @Rule
    public final ServerRule shop = new ServerRule();

    @Test
    public void signInWithWrongPasswordIsRefused() {
        shop.signUp("13800000001", "secret");

        // The call must come back as a response with a false status rather than fail.
        Response<LoginData> response = RetrofitHelper.getLoginApi()
                .login(ServerRule.signInBody("13800000001", "wrong")).toBlocking().single();

        assertFalse(response.isStatus());
    }

    @Test
    public void secondDefaultAddressClearsTheFirst() {
        LoginData me = shop.signUp("13800000002", "secret");
        OrderAddressApi api = RetrofitHelper.getOrderAddressApi();

        // Both saves ask to be default. Afterwards only "Office" may show "Y" and every other
        // address "N", with the address name as the failure message.
        api.saveAddress(me.getUtoken(), me.getPassId(), "Home", "13800000002", 110000, 110100, 110101,
                "Road 1", "Y", "evderen", "android").toBlocking().single();
        api.saveAddress(me.getUtoken(), me.getPassId(), "Office", "13800000002", 440000, 440300, 440305,
                "Road 2", "Y", "evderen", "android").toBlocking().single();

        for (AddressData address : api.queryAddress(me.getUtoken(), me.getPassId(), "evderen", "android")
                .toBlocking().single().getData().getAddressList()) {
            assertEquals(address.getName(), "Office".equals(address.getName()) ? "Y" : "N", address.getIsDefault());
        }
        // The default-address query has to agree with the listing.
        assertEquals("Office", api.queryDefaultAddress(me.getUtoken(), me.getPassId(), "evderen", "android")
                .toBlocking().single().getData().getName());
    }

    @Test
    public void cancelledOrderCannotBePaid() {
        LoginData me = shop.signUp("13800000003", "secret");
        String token = me.getUtoken();
        RetrofitHelper.getOrderAddressApi().saveAddress(token, me.getPassId(), "Home", "13800000003", 110000, 110100,
                110101, "Road 1", "Y", "evderen", "android").toBlocking().single();
        // The order needs an address id, so the address is saved as default and then looked up to
        // get its id.
        String addressId = RetrofitHelper.getOrderAddressApi()
                .queryDefaultAddress(token, me.getPassId(), "evderen", "android").toBlocking().single().getData().getId();
        OrderApi orders = RetrofitHelper.getOrderApi();
        // The cart item is sent as a raw JSON body, with a price of 29.0 and a quantity of 1.
        orders.addShoppingCart(token, RequestBody.create(MediaType.parse("application/json"),
                "{\"worksName\":\"Poster\",\"worksPrice\":29.0,\"worksTypeCode\":\"haibao\",\"worksSize\":\"300X200\","
                        + "\"worksQuantity\":1,\"skuCode\":\"P00001\"}")).toBlocking().single();
        // Reads page 1 with 10 per page. The new account's cart holds only this line, at index 0.
        ShoppingCartItemData line = orders.queryShoppingList(token, 1, 10, "evderen", "android")
                .toBlocking().single().getData().getTrolleies().get(0);
        // The line's works id and cart id tie the order to that cart line. The amount "29.0"
        // matches the item's price.
        OrderData order = orders.createOrder(token, me.getPassId(), "29.0", "1", line.getWorksId(), "1", line.getId(),
                "0", "android", "evderen", addressId, "", "", "", 2, "", "").toBlocking().single().getData();

        // Cancelling must succeed first; otherwise the payment checks below would not be testing a
        // cancelled order.
        assertTrue(orders.cancelOrder(token, order.getCode(), "", "evderen", "android").toBlocking().single().isStatus());

        HostApi host = RetrofitHelper.getHostApi();
        // Both payment endpoints must refuse a cancelled order's code.
        assertFalse(host.getAlipayData(token, order.getCode(), "29.0", "Poster").toBlocking().single().isStatus());
        assertFalse(host.getWeChatData(token, order.getCode(), "29.0").toBlocking().single().isStatus());
    }
}
