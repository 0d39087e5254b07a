/*
 * Keeps coupons, gift-card balances with their log, and gift-card orders in in-memory lists and
 * maps, with counters handing out ids. Every change to a member's coupons or balance goes through
 * refresh, so the account's wallet fields stay in step. Order code elsewhere calls useCoupon and
 * spendGiftcard when paying, and restoreCoupon and refundGiftcard when an order is cancelled.
 * wechatAppPay passes any code that is not a gift-card order on to the trade object, so trade must
 * be set before it is called.
 */
package shopserver;

// Part of the stand-in for the shop's HTTP server: coupons (redeem codes, the new-user and
// activity coupons, coupons usable for an order) and gift cards (buying one through the gift-card
// pages, using a card code, the balance and its log).

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

final class Wallet {
    private final ShopServer server;
    private final Catalogue catalogue;
    private final Accounts accounts;
    Trade trade;
    private final List<JsonObject> coupons = new ArrayList<>();
    private final Set<String> usedCards = new HashSet<>();
    private final List<JsonObject> logs = new ArrayList<>();
    private final Map<String, JsonObject> cardOrders = new LinkedHashMap<>();
    private int nextCoupon = 1;
    private int nextLog = 1;
    private int nextCardOrder = 1;

    Wallet(ShopServer server, Catalogue catalogue, Accounts accounts) {
        this.server = server;
        this.catalogue = catalogue;
        this.accounts = accounts;
    }

    // ---- coupons ----

    private List<JsonObject> couponsOf(JsonObject member) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : coupons) {
            if (Accounts.id(member).equals(Json.s(c, "_owner"))) out.add(c);
        }
        return out;
    }

    private static String status(JsonObject c) {
        if (c.has("_order")) return "used";
        return Json.s(c, "validEndDate").compareTo(Json.today(0)) < 0 ? "expire" : "ok";
    }

    private static boolean fits(JsonObject c, Collection<String> types) {
        String type = Json.s(c, "productType");
        return type == null || type.isEmpty() || types.contains(type);
    }

    private JsonObject view(JsonObject c, String enabled) {
        JsonObject v = (JsonObject) Json.pub(c);
        v.addProperty("viewStatus", c.has("_template") ? "ok" : status(c));
        v.addProperty("viewEnabled", enabled);
        return v;
    }

    private JsonObject give(JsonObject member, JsonObject template) {
        String code = Json.s(template, "couponCode");
        for (JsonObject c : couponsOf(member)) {
            if (code.equals(Json.s(c, "couponCode"))) throw new ShopException("您已领取过该优惠券");
        }
        JsonObject c = couponFrom(template);
        c.addProperty("couponid", String.valueOf(nextCoupon++));
        c.addProperty("_owner", Accounts.id(member));
        c.remove("_template");
        coupons.add(c);
        refresh(member);
        return c;
    }

    private JsonObject couponFrom(JsonObject t) {
        return Json.obj("couponCode", t.get("couponCode"), "couponName", t.get("couponName"),
                "prefeAmount", t.get("prefeAmount"), "prefeType", "1", "productType", t.get("productType"),
                "worksTypeCode", t.get("productType"), "productTypeName", t.get("productTypeName"), "givSize", "1",
                "validStartDate", Json.today(0), "validEndDate", Json.today(Json.i(t, "validDays", 30)), "_template", true);
    }

    private JsonObject redeemable(String code) {
        JsonObject t = code == null ? null : catalogue.coupon(code.trim());
        if (t == null || !t.has("redeemable")) throw new ShopException("优惠码不存在");
        return t;
    }

    /** Keeps the member's usable-coupon count and balance fields current. */
    void refresh(JsonObject member) {
        int valid = 0;
        for (JsonObject c : couponsOf(member)) if ("ok".equals(status(c))) valid++;
        accounts.setWallet(member, valid, Json.d(member, "giftcardBalance", 0));
    }

    JsonElement checkCoupon(Exchange ex) {
        JsonObject t = redeemable(ex.need("couponCode", "优惠码"));
        JsonObject member = accounts.byPassId(ex.param("passId"));
        for (JsonObject c : couponsOf(member)) {
            if (Json.s(t, "couponCode").equals(Json.s(c, "couponCode"))) throw new ShopException("您已领取过该优惠券");
        }
        return view(couponFrom(t), "1");
    }

    JsonElement assignCoupon(Exchange ex) {
        JsonObject member = accounts.owner(ex, ex.param("passId"));
        give(member, redeemable(ex.need("couponCode", "优惠码")));
        ex.message = "兑换成功";
        return null;
    }

    JsonElement activityCoupon(Exchange ex) {
        JsonObject member = accounts.byPassId(ex.param("passId"));
        return view(give(member, catalogue.coupon(catalogue.shop("activityCoupon"))), "1");
    }

    /** Answered with the codes the home page reads: 1 given, 3 only for new members. */
    JsonElement newUserCoupon(Exchange ex) {
        JsonObject member = accounts.owner(ex, ex.param("memberId"));
        if (trade.orderCount(member) > 0) throw new ShopException("新人优惠券仅限新用户领取", 3);
        give(member, catalogue.coupon(catalogue.shop("newUserCoupon")));
        ex.status = 1;
        ex.message = "领取成功";
        return null;
    }

    JsonElement myCoupons(Exchange ex) {
        JsonObject member = accounts.owner(ex, ex.param("passId"));
        int size = ex.intParam("pageSize", 20);
        int pageNo = ex.intParam("pageNo", 1);
        List<JsonObject> list = couponsOf(member);
        List<String> order = Arrays.asList("ok", "used", "expire");
        list.sort((x, y) -> order.indexOf(status(x)) - order.indexOf(status(y)));
        JsonArray page = new JsonArray();
        // Pages count from 1: the coupon list asks for page 0 once it is past the last page.
        for (JsonObject c : pageNo < 1 ? new ArrayList<JsonObject>() : Json.page(list, pageNo, size)) {
            page.add(view(c, "ok".equals(status(c)) ? "1" : "0"));
        }
        return Json.obj("coupons", page, "pageNo", Math.max(pageNo, 1), "pageSize", size, "recordCount", list.size(),
                "pageTotal", size <= 0 ? 0 : (list.size() + size - 1) / size);
    }

    /** The member's usable coupons, those that fit one of types first ("1"), the others after ("0"). */
    private JsonElement strategy(JsonObject member, String types, boolean fittingOnly) {
        List<String> wanted = types == null ? new ArrayList<>() : Arrays.asList(types.split(","));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : couponsOf(member)) {
            if ("ok".equals(status(c)) && (!fittingOnly || fits(c, wanted))) list.add(c);
        }
        list.sort((x, y) -> {
            int byFit = Boolean.compare(fits(y, wanted), fits(x, wanted));
            return byFit != 0 ? byFit : Double.compare(Json.d(y, "prefeAmount", 0), Json.d(x, "prefeAmount", 0));
        });
        JsonArray out = new JsonArray();
        for (JsonObject c : list) out.add(view(c, fits(c, wanted) ? "1" : "0"));
        return Json.obj("couponList", out, "recordCount", out.size(), "pageNo", 1, "pageSize", out.size(), "pageTotal", 1);
    }

    JsonElement couponStrategy(Exchange ex) {
        return strategy(accounts.byPassId(ex.param("passId")), ex.param("productTypes"), true);
    }

    JsonElement couponStrategy2(Exchange ex) {
        return strategy(accounts.owner(ex, ex.param("memberId")), ex.param("worksTypeCodes"), false);
    }

    /** Marks the member's coupon used by an order; the discount it gives on goods. */
    double useCoupon(JsonObject member, String code, Collection<String> types, double goods, String orderCode) {
        for (JsonObject c : couponsOf(member)) {
            if (!code.equalsIgnoreCase(Json.s(c, "couponCode")) || !"ok".equals(status(c))) continue;
            if (!fits(c, types)) throw new ShopException("该优惠券不适用于订单中的商品");
            c.addProperty("_order", orderCode);
            refresh(member);
            return Math.min(goods, Json.d(c, "prefeAmount", 0));
        }
        throw new ShopException("优惠券不可用：" + code);
    }

    void restoreCoupon(JsonObject member, String orderCode) {
        for (JsonObject c : couponsOf(member)) {
            if (orderCode.equals(Json.s(c, "_order"))) c.remove("_order");
        }
        refresh(member);
    }

    // ---- gift cards ----

    private JsonObject log(JsonObject member, double amount, String type, String remarks, String orderCode) {
        JsonObject entry = Json.obj("id", String.valueOf(nextLog++), "passId", Accounts.id(member),
                "tradeAmount", Json.money(amount), "tradeType", type, "remarks", remarks, "createDate", Json.now(),
                "isRefunded", "N", "_order", orderCode);
        logs.add(entry);
        member.addProperty("giftcardBalance", Json.money(Json.d(member, "giftcardBalance", 0) + amount));
        refresh(member);
        return entry;
    }

    /** Pays up to amount of an order from the member's balance; the part paid. */
    double spendGiftcard(JsonObject member, double amount, String orderCode) {
        double spent = Json.money(Math.min(amount, Json.d(member, "giftcardBalance", 0)));
        if (spent > 0) log(member, -spent, "consume", "订单" + orderCode + "使用礼品卡", orderCode);
        return spent;
    }

    void refundGiftcard(JsonObject member, String orderCode) {
        for (JsonObject entry : new ArrayList<>(logs)) {
            if (orderCode.equals(Json.s(entry, "_order")) && "consume".equals(Json.s(entry, "tradeType"))
                    && "N".equals(Json.s(entry, "isRefunded"))) {
                entry.addProperty("isRefunded", "Y");
                log(member, -Json.d(entry, "tradeAmount", 0), "refund", "订单" + orderCode + "取消，礼品卡金额退回", orderCode);
            }
        }
    }

    JsonElement useGiftcard(Exchange ex) {
        JsonObject member = accounts.owner(ex, ex.param("passId"));
        String code = ex.need("giftcardCode", "礼品卡卡号").toUpperCase();
        JsonObject card = null;
        for (JsonObject c : Json.objects(catalogue.data.get("giftcards"))) {
            if (code.equals(Json.s(c, "code"))) card = c;
        }
        if (card == null) throw new ShopException("礼品卡不存在");
        if (!usedCards.add(code)) throw new ShopException("礼品卡已被使用");
        log(member, Json.d(card, "amount", 0), "recharge", "礼品卡" + code + "充值", null);
        ex.message = "兑换成功";
        return null;
    }

    JsonElement giftcardLog(Exchange ex) {
        JsonObject member = accounts.owner(ex, ex.param("passId"));
        int size = ex.intParam("pageSize", 20);
        int pageNo = ex.intParam("pageNo", 1);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject entry : logs) {
            if (Accounts.id(member).equals(Json.s(entry, "passId"))) list.add(0, entry);
        }
        return Json.obj("giftcardLogs", Json.pub(Json.page(list, pageNo, size)), "pageNo", Math.max(pageNo, 1),
                "pageSize", size, "recordCount", list.size(), "pageTotal", size <= 0 ? 0 : (list.size() + size - 1) / size);
    }

    /** WeChat app-pay parameters for an order that stays unpaid until WeChat says otherwise. */
    JsonObject wechatParams(String orderCode, double amount) {
        String appId = catalogue.shop("wechatAppId");
        String mchId = catalogue.shop("wechatMchId");
        // The prepay id is built locally from the order code, so the same code always gives the
        // same id; with WeChat Pay the prepay id is returned by its unified-order request instead.
        String prepayId = "wx" + UUID.nameUUIDFromBytes(orderCode.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
        String nonce = UUID.randomUUID().toString().replace("-", "");
        long timestamp = System.currentTimeMillis() / 1000;
        // The signature here is an MD5 of these fields alone; WeChat Pay appends the merchant's
        // API key to the string before hashing, so this value would not pass its check.
        String sign = md5("appid=" + appId + "&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=" + mchId
                + "&prepayid=" + prepayId + "&timestamp=" + timestamp).toUpperCase();
        return Json.obj("appid", appId, "mch_id", mchId, "prepay_id", prepayId, "package", "Sign=WXPay",
                "packageX", "Sign=WXPay", "nonce_str", nonce, "timestamp", timestamp, "secondSignature", sign,
                "out_trade_no", orderCode, "total_fee", Math.round(amount * 100));
    }

    static String md5(String text) {
        try {
            StringBuilder out = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                out.append(String.format("%02x", b));
            }
            return out.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** WeChat pay for a gift-card order, or for a shop order. */
    JsonElement wechatAppPay(Exchange ex) {
        JsonObject order = cardOrders.get(ex.path("orderCode"));
        if (order == null) return trade.wechatAppPay(ex);
        accounts.owner(ex, Json.s(order, "passportId"));
        return wechatParams(Json.s(order, "orderCode"), Json.d(order, "amount", 0));
    }

    /** POST /test/giftcard/buy?passportId=&amount= from the gift-card page. */
    void buy(Exchange ex) throws IOException {
        JsonObject envelope;
        try {
            JsonObject member = accounts.byPassId(ex.need("passportId", "账号"));
            int amount = ex.intParam("amount", 0);
            boolean offered = false;
            for (JsonElement face : catalogue.data.getAsJsonArray("giftcardFaces")) offered |= face.getAsInt() == amount;
            if (!offered) throw new ShopException("没有该面值的礼品卡");
            String code = "GC" + System.currentTimeMillis() % 100000000 + String.format("%03d", nextCardOrder++);
            cardOrders.put(code, Json.obj("orderCode", code, "passportId", Accounts.id(member), "amount", amount,
                    "status", 1, "statusName", "待付款", "createDate", Json.now()));
            envelope = Json.obj("status", true, "message", "成功", "data", Json.obj("orderCode", code));
        } catch (ShopException e) {
            envelope = Json.obj("status", false, "message", e.getMessage());
        }
        ex.sendJson(200, envelope);
    }

    String giftcardIndexPage(Exchange ex) {
        StringBuilder faces = new StringBuilder();
        for (JsonElement face : catalogue.data.getAsJsonArray("giftcardFaces")) {
            faces.append("<li><button onclick=\"buy(").append(face.getAsInt()).append(")\">￥")
                    .append(face.getAsInt()).append(" 礼品卡</button></li>");
        }
        String passId = ex.param("passportId") == null ? "" : ex.param("passportId").replaceAll("[^0-9A-Za-z]", "");
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>礼品卡</title></head><body>"
                + "<h1>礼品卡</h1><ul>" + faces + "</ul><p id=\"msg\"></p><script>"
                + "var passportId='" + passId + "';"
                + "window.setPassportId=function(id){passportId=id;};"
                + "function buy(amount){if(!passportId){window.giftCard&&giftCard.appLogin();return;}"
                + "fetch('/test/giftcard/buy?passportId='+encodeURIComponent(passportId)+'&amount='+amount,{method:'POST'})"
                + ".then(function(r){return r.json();}).then(function(r){"
                + "if(r.status){giftCard.appPay(JSON.stringify({orderCode:r.data.orderCode}));}"
                + "else{document.getElementById('msg').textContent=r.message;}});}"
                + "</script></body></html>";
    }

    String giftcardOrderPage(Exchange ex) {
        StringBuilder rows = new StringBuilder();
        String passId = ex.param("passportId");
        for (JsonObject order : cardOrders.values()) {
            if (!Json.s(order, "passportId").equals(passId)) continue;
            rows.append("<tr><td>").append(Json.s(order, "orderCode")).append("</td><td>￥").append(Json.s(order, "amount"))
                    .append("</td><td>").append(Json.s(order, "statusName")).append("</td><td>")
                    .append(Json.s(order, "createDate")).append("</td></tr>");
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>礼品卡订单</title></head><body>"
                + "<h1>礼品卡订单</h1>" + (rows.length() == 0 ? "<p>暂无订单</p>" : "<table>" + rows + "</table>")
                + "</body></html>";
    }
}
