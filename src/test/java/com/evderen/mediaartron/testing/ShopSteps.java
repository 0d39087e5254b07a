package com.evderen.mediaartron.testing;

import com.evderen.baselib.entity.Response;
import com.evderen.mediaartron.data.config.AppProfile;
import com.evderen.mediaartron.data.entity.AddressData;
import com.evderen.mediaartron.data.entity.OrderContentData;
import com.evderen.mediaartron.data.entity.OrderDetailData;
import com.evderen.mediaartron.data.entity.ShoppingCartData;
import com.evderen.mediaartron.data.entity.ShoppingCartItemData;
import com.evderen.mediaartron.data.entity.OrderData;
import com.evderen.mediaartron.data.entity.User;
import com.evderen.mediaartron.data.entity.WorksEntity;
import com.evderen.mediaartron.data.entity.Works;
import com.evderen.mediaartron.data.net.RetrofitHelper;
import com.evderen.mediaartron.data.task.AddShoppingCartTask;
import com.evderen.mediaartron.data.task.OrderTask;

import java.util.Collections;

import java.util.List;

/** Steps of the shop jobs that other screens take before them, and what the server then holds. */
public final class ShopSteps {

    private ShopSteps() {
    }

    /** A poster an editor has made, at the price of its first size. */
    public static Works poster() {
        return new Works().setWorksName("旅行海报").setWorksPrice(39f).setWorksTypeCode("haibao")
                .setWorksShape("外观尺寸").setWorksColor("白色").setWorksSize("400X500").setSkuCode("HB0001")
                .setWorksQuantity(1);
    }

    /** A framed picture an editor has made. */
    public static Works frame() {
        return new Works().setWorksName("全家福").setWorksPrice(199f).setWorksTypeCode("kuanghua")
                .setWorksShape("原木框原木").setWorksColor("原木").setWorksSize("400X500").setSkuCode("KH0001")
                .setWorksQuantity(1);
    }

    /** The editor's add-to-cart: the works is saved on the server and put in the cart. */
    public static void addToCart(Works works) {
        Response response = AddShoppingCartTask.addShoppingCart(works).toBlocking().single();
        if (!response.isStatus()) throw new AssertionError(response.getMessage());
    }

    /** The signed-in member's cart as the server holds it. */
    public static List<ShoppingCartItemData> cart() {
        ShoppingCartData cart = RetrofitHelper.getOrderApi().queryShoppingList(token(), 1, 10, "evderen", "android")
                .toBlocking().single().getData();
        return cart == null ? Collections.<ShoppingCartItemData>emptyList() : cart.getTrolleies();
    }

    /** The signed-in member's addresses as the server holds them. */
    public static List<AddressData> addresses() {
        User user = AppProfile.getUserInfo().getUser();
        return RetrofitHelper.getOrderAddressApi().queryAddress(user.getUtoken(), user.getPassId(), "evderen", "android")
                .toBlocking().single().getData().getAddressList();
    }

    /** An address saved for the signed-in member earlier, in Beijing's Dongcheng district. */
    public static void savedAddress(String name, String isDefault) {
        User user = AppProfile.getUserInfo().getUser();
        Response response = RetrofitHelper.getOrderAddressApi().saveAddress(user.getUtoken(), user.getPassId(), name,
                "13900000000", 110000, 110100, 110101, "长安街1号", isDefault, "evderen", "android")
                .toBlocking().single();
        if (!response.isStatus()) throw new AssertionError(response.getMessage());
    }

    /** A coupon received with its redeem code, as the coupon page does. */
    public static void receivedCoupon(String code) {
        Response response = RetrofitHelper.getCouponApi().assignCoupon(token(), code,
                AppProfile.getUserInfo().getPassId()).toBlocking().single();
        if (!response.isStatus()) throw new AssertionError(response.getMessage());
    }

    /** A gift card code used on the gift card page: its amount goes to the balance. */
    public static void usedGiftCard(String code) {
        Response response = RetrofitHelper.getCouponApi().usedGiftcard(token(), AppProfile.getUserInfo().getPassId(), code)
                .toBlocking().single();
        if (!response.isStatus()) throw new AssertionError(response.getMessage());
    }

    /**
     * A works bought at once from its editor to the default address, as the order screen sends it,
     * with the gift card or without: the order's code.
     */
    public static String boughtAtOnce(Works works, boolean giftCard) {
        User user = AppProfile.getUserInfo().getUser();
        String addressId = RetrofitHelper.getOrderAddressApi().queryDefaultAddress(user.getUtoken(), user.getPassId(),
                "evderen", "android").toBlocking().single().getData().getId();
        WorksEntity entity = new WorksEntity();
        entity.setName(works.getWorksName());
        entity.setPrice(works.getWorksPrice());
        entity.setTypeCode(works.getWorksTypeCode());
        entity.setShape(works.getWorksShape());
        entity.setColor(works.getWorksColor());
        entity.setSize(works.getWorksSize());
        entity.setSkuCode(works.getSkuCode());
        entity.setQuantity(works.getWorksQuantity());
        Response<OrderData> response = OrderTask.createRapidOrder(user.getUtoken(), user.getPassId(), user.getPassId(), "",
                giftCard ? 1 : 2, addressId, 0f, null, Collections.singletonList(entity), "", "").toBlocking().single();
        if (!response.isStatus()) throw new AssertionError(response.getMessage());
        return response.getData().getCode();
    }

    /** The signed-in member's orders as the server lists them, newest first. */
    public static List<OrderContentData.OrderListBean> orders() {
        OrderContentData orders = RetrofitHelper.getOrderApi().queryAllOrders(token(), AppProfile.getUserInfo().getPassId(),
                1, 10, "evderen", "android").toBlocking().single().getData();
        return orders == null ? Collections.<OrderContentData.OrderListBean>emptyList() : orders.getOrderList();
    }

    /** One order of the signed-in member as the server holds it. */
    public static OrderDetailData order(String code) {
        return RetrofitHelper.getOrderApi().queryOrder(token(), code, "evderen", "android").toBlocking().single().getData();
    }

    public static String token() {
        return AppProfile.getUserInfo().getUser().getUtoken();
    }
}
