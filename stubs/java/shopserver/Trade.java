/*
 * Keeps materials, works, cart lines and orders in insertion-ordered maps keyed by counter-issued
 * ids (orders by their code), ties them to a member through the hidden _owner key and lists them
 * newest first. Works come from either body shape through the index-matched key arrays. Cart lines
 * for the same works merge, and setQuantity recomputes the subtotals. placeOrder adds price times
 * quantity and the shop's express fee, then subtracts the wallet's coupon and gift-card amounts,
 * rounding to cents: lines at 19.9×2 and 5×1 with a fee of 10 give 54.8. Orders go 1 unpaid, 2
 * paid when nothing is due, 10 shipped, or -1 cancelled.
 */
package shopserver;

// Part of the stand-in for the shop's HTTP server: materials (uploaded pictures), works, the cart
// (trolley), orders and their payment requests (which leave an order unpaid), express tracking
// and feedback.

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Trade {
    private final ShopServer server;
    private final Catalogue catalogue;
    private final Accounts accounts;
    private final Wallet wallet;
    private final Map<String, JsonObject> materials = new LinkedHashMap<>();
    private final Map<String, JsonObject> works = new LinkedHashMap<>();
    private final Map<String, JsonObject> cart = new LinkedHashMap<>();
    private final Map<String, JsonObject> orders = new LinkedHashMap<>();
    private final List<JsonObject> feedback = new ArrayList<>();
    private int nextMaterial = 1;
    private int nextWorks = 1;
    private int nextLine = 1;
    private int nextOrder = 1;

    Trade(ShopServer server, Catalogue catalogue, Accounts accounts, Wallet wallet) {
        this.server = server;
        this.catalogue = catalogue;
        this.accounts = accounts;
        this.wallet = wallet;
    }

    private static boolean owns(JsonObject member, JsonObject record) {
        return record != null && Accounts.id(member).equals(Json.s(record, "_owner"));
    }

    private static List<JsonObject> newestFirst(JsonObject member, Map<String, JsonObject> records) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : records.values()) {
            if (owns(member, r)) out.add(0, r);
        }
        return out;
    }

    // ---- materials ----

    JsonElement uploadMaterial(Exchange ex) {
        JsonObject member = accounts.owner(ex, ex.path("passportId"));
        Exchange.Part file = ex.file("file");
        if (file.data.length == 0) throw new ShopException("上传的文件是空的");
        String url = server.store(file.data, file.contentType);
        int[] size = Png.size(file.data);
        String id = String.valueOf(nextMaterial++);
        JsonObject m = Json.obj("id", id, "passportId", Accounts.id(member), "originalImagePath", url,
                "bigThumbnailImagePath", url, "smallThumbnailImagePath", url, "originalImageWidth", size[0],
                "originalImageHeight", size[1], "zoomScale", 1.0, "scale", 1.0, "uploadDate", Json.now(),
                "_owner", Accounts.id(member), "_bytes", file.data.length);
        materials.put(id, m);
        // MaterialLibraryTask's callback takes status "1" only.
        ex.status = 1;
        return Json.pub(m);
    }

    JsonElement queryMaterials(Exchange ex) {
        JsonObject member = accounts.owner(ex, ex.path("passportId"));
        int pageNo = ex.intParam("currentPageIndex", 1);
        int size = ex.intParam("pageSize", 50);
        List<JsonObject> list = newestFirst(member, materials);
        long bytes = 0;
        for (JsonObject m : list) bytes += Json.i(m, "_bytes", 0);
        JsonArray page = new JsonArray();
        for (JsonObject m : Json.page(list, pageNo, size)) {
            page.add(Json.obj("id", m.get("id"), "originalImagePath", m.get("originalImagePath"),
                    "bigThumbnailImagePath", m.get("bigThumbnailImagePath"),
                    "smallThumbnailImagePath", m.get("smallThumbnailImagePath"),
                    "originalImageWidth", m.get("originalImageWidth"), "originalImageHeight", m.get("originalImageHeight"),
                    "uploadDate", m.get("uploadDate"), "scale", m.get("scale")));
        }
        // MaterialManagerFragment reads the used space as a count of bytes.
        return Json.obj("isMore", Json.more(list, pageNo, size), "materialList", page,
                "usedSpaceSize", String.valueOf(bytes));
    }

    JsonElement recycleMaterials(Exchange ex) {
        JsonObject member = accounts.member(ex);
        List<String> ids = ids(ex.need("ids", "素材编号"));
        for (String id : ids) {
            if (!owns(member, materials.get(id))) throw new ShopException("素材不存在：" + id);
        }
        for (String id : ids) materials.remove(id);
        return null;
    }

    private static List<String> ids(String joined) {
        List<String> out = new ArrayList<>();
        for (String id : joined.split(",")) {
            if (!id.trim().isEmpty()) out.add(id.trim());
        }
        return out;
    }

    // ---- works ----

    /**
     * A works saved from the app's Works or WorksEntity JSON: each name is looked up under the
     * first key that has it.
     */
    private JsonObject newWorks(JsonObject member, JsonObject body, String[] keys) {
        String type = Json.s(body, keys[2]);
        String typeName = catalogue.typeName(type == null ? "" : type);
        double price = Json.d(body, keys[1], 0);
        if (price <= 0) throw new ShopException("作品价格不正确");
        String thumbnail = null;
        List<JsonObject> edits = Json.objects(body.get(keys[7]));
        List<String> materialIds = new ArrayList<>();
        materialIds.add(Json.s(body, "materialId"));
        for (JsonObject edit : edits) materialIds.add(Json.s(edit, "materialId"));
        for (String id : materialIds) {
            JsonObject m = id == null ? null : materials.get(id);
            if (thumbnail == null && owns(member, m)) thumbnail = Json.s(m, "smallThumbnailImagePath");
        }
        String id = String.valueOf(nextWorks++);
        if (thumbnail == null) thumbnail = catalogue.image("works" + id, catalogue.typeColour(type), 30, 30);
        String name = Json.s(body, keys[0]);
        JsonObject w = Json.obj("id", id, "name", name == null || name.isEmpty() ? typeName : name, "typeCode", type,
                "typeName", typeName, "price", Json.money(price), "shape", Json.s(body, keys[3]),
                "color", Json.s(body, keys[4]), "size", Json.s(body, keys[5]), "skuCode", Json.s(body, "skuCode"),
                "beginYearMonth", Json.s(body, "beginYearMonth"), "thumbnailPath", thumbnail, "status", 1,
                "createTime", Json.now(), "passportId", Accounts.id(member), "_owner", Accounts.id(member),
                "_materialEdits", body.get(keys[7]), "_textEdits", body.get(keys[8]));
        works.put(id, w);
        return w;
    }

    private static final String[] WORKS_KEYS = {"worksName", "worksPrice", "worksTypeCode", "worksShape", "worksColor",
            "worksSize", "worksQuantity", "materialEdit", "textEdit"};
    private static final String[] ENTITY_KEYS = {"name", "price", "typeCode", "shape", "color", "size", "quantity",
            "materialEdits", "textEdits"};

    JsonElement queryWorks(Exchange ex) {
        JsonObject member = accounts.owner(ex, ex.param("passportId"));
        String type = ex.param("typeCode");
        String status = ex.param("status");
        int pageNo = ex.intParam("pageIndex", 1);
        int size = ex.intParam("pageSize", 10);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject w : newestFirst(member, works)) {
            if (type != null && !type.isEmpty() && !type.equals(Json.s(w, "typeCode"))) continue;
            if (status != null && !status.isEmpty() && !"-1".equals(status) && !status.equals(Json.s(w, "status"))) continue;
            list.add(w);
        }
        return Json.obj("isMore", Json.more(list, pageNo, size), "worksList", Json.pub(Json.page(list, pageNo, size)));
    }

    JsonElement deleteWorks(Exchange ex) {
        JsonObject member = accounts.owner(ex, ex.path("passportId"));
        List<String> ids = ids(ex.need("ids", "作品编号"));
        for (String id : ids) {
            if (!owns(member, works.get(id))) throw new ShopException("作品不存在：" + id);
        }
        for (String id : ids) {
            works.remove(id);
            cart.values().removeIf(line -> id.equals(Json.s(line, "worksId")));
        }
        return null;
    }

    // ---- cart ----

    private JsonObject addLine(JsonObject member, JsonObject w, int quantity) {
        if (quantity < 1) throw new ShopException("数量不正确");
        for (JsonObject line : cart.values()) {
            if (owns(member, line) && Json.s(w, "id").equals(Json.s(line, "worksId"))) {
                setQuantity(line, Json.i(line, "quantity", 0) + quantity);
                return line;
            }
        }
        String id = String.valueOf(nextLine++);
        JsonObject line = Json.obj("id", id, "trolleyId", "T" + Accounts.id(member), "worksId", w.get("id"),
                "worksName", w.get("name"), "worksSize", w.get("size"), "worksShape", w.get("shape"),
                "worksColor", w.get("color"), "worksTypeCode", w.get("typeCode"), "worksThumbnailUrl", w.get("thumbnailPath"),
                "price", w.get("price"), "skuCode", w.get("skuCode"), "worksModelCode", w.get("skuCode"),
                "discount", 0, "giveCoupon", "0", "createTime", Json.now(), "_owner", Accounts.id(member));
        setQuantity(line, quantity);
        cart.put(id, line);
        return line;
    }

    private static void setQuantity(JsonObject line, int quantity) {
        if (quantity < 1) throw new ShopException("数量不正确");
        double subtotal = Json.money(Json.d(line, "price", 0) * quantity);
        line.addProperty("quantity", quantity);
        line.addProperty("subtotal", subtotal);
        line.addProperty("discountSubtotal", subtotal);
    }

    private JsonObject line(JsonObject member, String id) {
        JsonObject line = id == null ? null : cart.get(id);
        if (!owns(member, line)) throw new ShopException("购物车中没有该商品");
        return line;
    }

    /** order/saveTrolley: the made works is saved and put in the cart. */
    JsonElement saveTrolley(Exchange ex) {
        JsonObject member = accounts.member(ex);
        JsonObject body = ex.body();
        int quantity = Json.i(body, "worksQuantity", 1);
        if (quantity < 1) throw new ShopException("数量不正确");
        JsonObject w = newWorks(member, body, WORKS_KEYS);
        addLine(member, w, quantity);
        ex.message = "已加入购物车";
        return Json.obj("worksId", w.get("id"));
    }

    JsonElement saveTrolleyDetail(Exchange ex) {
        JsonObject member = accounts.owner(ex, ex.param("passportId"));
        JsonObject w = works.get(ex.need("worksId", "作品编号"));
        if (!owns(member, w)) throw new ShopException("作品不存在");
        addLine(member, w, ex.intParam("quantity", 1));
        ex.message = "已加入购物车";
        return null;
    }

    JsonElement queryCart(Exchange ex) {
        JsonObject member = accounts.member(ex);
        int pageNo = ex.intParam("pageNumber", 1);
        int size = ex.intParam("pageSize", 10);
        List<JsonObject> list = newestFirst(member, cart);
        // An empty cart is answered without data: the app shows its empty cart page then.
        if (list.isEmpty()) return null;
        return Json.obj("isMore", Json.more(list, pageNo, size), "trolleies", Json.pub(Json.page(list, pageNo, size)));
    }

    JsonElement cartCount(Exchange ex) {
        return Json.el(newestFirst(accounts.member(ex), cart).size());
    }

    JsonElement updateLineQuantity(Exchange ex) {
        setQuantity(line(accounts.member(ex), ex.path("id")), ex.intParam("quantity", 0));
        return null;
    }

    /** updateTrolleyNum/{passportId}: sent without a token, so the account comes from the path. */
    JsonElement updateLineNum(Exchange ex) {
        JsonObject member = accounts.byPassId(ex.path("passportId"));
        setQuantity(line(member, ex.param("edtId")), ex.intParam("num", 0));
        return null;
    }

    JsonElement deleteLines(Exchange ex) {
        JsonObject member = accounts.owner(ex, ex.path("passportId"));
        List<String> ids = ids(ex.need("ids", "购物车编号"));
        for (String id : ids) line(member, id);
        for (String id : ids) cart.remove(id);
        return null;
    }

    // ---- orders ----

    int orderCount(JsonObject member) {
        return newestFirst(member, orders).size();
    }

    private JsonObject order(JsonObject member, String code) {
        JsonObject o = code == null ? null : orders.get(code);
        if (!owns(member, o)) throw new ShopException("订单不存在");
        return o;
    }

    private static String statusName(int status) {
        if (status == 1) return "待付款";
        if (status == -1) return "已取消";
        if (status < 10) return "已付款";
        return "已发货";
    }

    private static void setStatus(JsonObject o, int status) {
        o.addProperty("status", status);
        o.addProperty("statusName", statusName(status));
    }

    /** Creates an order of works with their quantities; the answer is the app's OrderData. */
    private JsonElement placeOrder(JsonObject member, List<JsonObject> lines, List<Integer> quantities, String addressId,
                                   String couponCode, boolean useCard, String invoiceTitle, String invoiceContent) {
        if (lines.isEmpty()) throw new ShopException("订单中没有商品");
        JsonObject address = accounts.address(member, addressId);
        String code = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", nextOrder);
        String orderId = String.valueOf(nextOrder++);
        double goods = 0;
        int quantity = 0;
        Set<String> types = new LinkedHashSet<>();
        JsonArray list = new JsonArray();
        for (int i = 0; i < lines.size(); i++) {
            JsonObject w = lines.get(i);
            int q = quantities.get(i);
            if (q < 1) throw new ShopException("数量不正确");
            goods += Json.d(w, "price", 0) * q;
            quantity += q;
            types.add(Json.s(w, "typeCode"));
            list.add(Json.obj("worksId", w.get("id"), "worksName", w.get("name"), "worksTypeCode", w.get("typeCode"),
                    "worksSize", w.get("size"), "worksShape", w.get("shape"), "worksColor", w.get("color"),
                    "worksPrice", w.get("price"), "worksQuantity", q, "thumbnailPath", w.get("thumbnailPath"),
                    "workstThumbnailUrl", w.get("thumbnailPath")));
        }
        goods = Json.money(goods + Json.d(catalogue.data.getAsJsonObject("shop"), "expressFee", 0));
        double couponDiscount = couponCode == null || couponCode.isEmpty() ? 0
                : wallet.useCoupon(member, couponCode, types, goods, code);
        double due = Json.money(goods - couponDiscount);
        double card = useCard ? wallet.spendGiftcard(member, due, code) : 0;
        due = Json.money(due - card);
        JsonObject o = Json.obj("orderId", orderId, "orderCode", code, "passportId", Accounts.id(member),
                "totalPrice", due, "couponDiscountAmount", couponDiscount, "cardDiscountAmount", card,
                "couponCode", couponCode == null ? "" : couponCode, "totalQuantity", quantity, "createDate", Json.now(),
                "consigneeName", address.get("name"), "consigneeMobileCode", address.get("mobileCode"),
                "consigneeDetailAddress", Accounts.defaultView(address).get("detail"), "worksList", list,
                "_owner", Accounts.id(member), "_goods", goods);
        if (invoiceTitle != null && !invoiceTitle.isEmpty()) {
            o.add("invoice", Json.obj("id", nextOrder, "passportId", Accounts.id(member), "title", invoiceTitle,
                    "content", invoiceContent == null ? "" : invoiceContent));
        }
        setStatus(o, 1);
        if (due <= 0) {
            setStatus(o, 2);
            o.add("payment", Json.obj("id", orderId, "orderId", orderId, "type", "giftcard", "status", 1,
                    "remark", "礼品卡支付", "payTime", Json.now(), "payFinishDate", Json.now()));
        }
        orders.put(code, o);
        return Json.obj("id", orderId, "code", code, "totalPrice", due, "isZeroPaid", due <= 0 ? 1 : 0);
    }

    JsonElement createOrder(Exchange ex) {
        JsonObject member = accounts.owner(ex, ex.param("passportId"));
        List<JsonObject> lines = new ArrayList<>();
        List<Integer> quantities = new ArrayList<>();
        List<String> lineIds = ids(ex.need("trolleyDetailIds", "购物车商品"));
        for (String id : lineIds) {
            JsonObject line = line(member, id);
            JsonObject w = works.get(Json.s(line, "worksId"));
            if (w == null) throw new ShopException("作品不存在");
            lines.add(w);
            quantities.add(Json.i(line, "quantity", 1));
        }
        JsonElement answer = placeOrder(member, lines, quantities, ex.need("addressId", "收货地址"),
                ex.param("couponCode"), ex.intParam("isUseCard", 2) == 1, ex.param("invoiceTitle"), ex.param("invoiceContent"));
        for (String id : lineIds) cart.remove(id);
        return answer;
    }

    /** order/createRapidOrder: the works in the JSON body are saved and ordered at once. */
    JsonElement createRapidOrder(Exchange ex) {
        JsonObject member = accounts.member(ex);
        JsonObject body = ex.body();
        List<JsonObject> entities = Json.objects(body.get("workses"));
        if (entities.isEmpty()) throw new ShopException("订单中没有商品");
        accounts.address(member, Json.s(body, "addressId"));
        List<JsonObject> lines = new ArrayList<>();
        List<Integer> quantities = new ArrayList<>();
        for (JsonObject entity : entities) {
            quantities.add(Json.i(entity, "quantity", 1));
            lines.add(newWorks(member, entity, ENTITY_KEYS));
        }
        JsonObject invoice = body.has("invoice") && body.get("invoice").isJsonObject() ? body.getAsJsonObject("invoice") : null;
        return placeOrder(member, lines, quantities, Json.s(body, "addressId"), Json.s(body, "couponCode"),
                Json.i(body, "isUseCard", 2) == 1, Json.s(invoice, "title"), Json.s(invoice, "content"));
    }

    JsonElement queryOrder(Exchange ex) {
        return Json.pub(order(accounts.member(ex), ex.path("code")));
    }

    /** status 1 unpaid, -1 cancelled, any other value the paid ones; none for all. */
    JsonElement queryOrders(Exchange ex) {
        JsonObject member = accounts.owner(ex, ex.path("passportId"));
        String status = ex.param("status");
        int pageNo = ex.intParam("pageIndex", 1);
        int size = ex.intParam("pageSize", 10);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : newestFirst(member, orders)) {
            if (o.has("_recycled")) continue;
            int s = Json.i(o, "status", 0);
            if (status != null && !status.isEmpty()) {
                int wanted = Integer.parseInt(status);
                if (wanted == 1 || wanted == -1 ? s != wanted : s < 2) continue;
            }
            list.add(o);
        }
        // No orders (of that state) are answered without data: the app shows its empty page then.
        if (list.isEmpty()) return null;
        return Json.obj("isMore", Json.more(list, pageNo, size), "orderList", Json.pub(Json.page(list, pageNo, size)));
    }

    JsonElement cancelOrder(Exchange ex) {
        JsonObject member = accounts.member(ex);
        JsonObject o = order(member, ex.path("code"));
        if (Json.i(o, "status", 0) != 1) throw new ShopException("只有待付款的订单可以取消");
        setStatus(o, -1);
        wallet.restoreCoupon(member, Json.s(o, "orderCode"));
        wallet.refundGiftcard(member, Json.s(o, "orderCode"));
        return null;
    }

    JsonElement recycleOrder(Exchange ex) {
        JsonObject o = order(accounts.member(ex), ex.path("code"));
        if (Json.i(o, "status", 0) != -1) throw new ShopException("只有已取消的订单可以删除");
        o.addProperty("_recycled", true);
        return null;
    }

    JsonElement isFirstOrder(Exchange ex) {
        return Json.el(orderCount(accounts.member(ex)) == 0 ? "true" : "false");
    }

    /** An order of the member that can still be paid. */
    private JsonObject payable(Exchange ex, String code) {
        JsonObject o = order(accounts.member(ex), code);
        int status = Json.i(o, "status", 0);
        if (status == -1) throw new ShopException("订单已取消，不能支付");
        if (status != 1) throw new ShopException("订单已支付");
        return o;
    }

    private static void paymentRequested(JsonObject o, String type) {
        o.add("payment", Json.obj("id", o.get("orderId"), "orderId", o.get("orderId"), "type", type, "status", 0,
                "remark", "等待支付", "payTime", Json.now()));
    }

    /** The order string handed to Alipay; the order stays unpaid. */
    JsonElement alipayOrder(Exchange ex) {
        JsonObject o = payable(ex, ex.need("orderCode", "订单号"));
        paymentRequested(o, "alipay");
        String subject = ex.param("worksName") == null ? "定制商品" : ex.param("worksName");
        String content = "app_id=" + catalogue.shop("alipayAppId") + "&method=alipay.trade.app.pay&charset=utf-8"
                + "&out_trade_no=" + Json.s(o, "orderCode") + "&total_amount=" + String.format("%.2f", Json.d(o, "totalPrice", 0))
                + "&subject=" + URLEncoder.encode(subject, StandardCharsets.UTF_8) + "&timestamp=" + URLEncoder.encode(Json.now(), StandardCharsets.UTF_8);
        return Json.el(content + "&sign=" + Wallet.md5(content));
    }

    JsonElement wechatOrder(Exchange ex) {
        JsonObject o = payable(ex, ex.need("orderCode", "订单号"));
        paymentRequested(o, "wechat");
        return wallet.wechatParams(Json.s(o, "orderCode"), Json.d(o, "totalPrice", 0));
    }

    JsonElement wechatAppPay(Exchange ex) {
        JsonObject o = payable(ex, ex.path("orderCode"));
        paymentRequested(o, "wechat");
        return wallet.wechatParams(Json.s(o, "orderCode"), Json.d(o, "totalPrice", 0));
    }

    /** The shop sends a paid order off. */
    void ship(String orderCode) {
        JsonObject o = orders.get(orderCode);
        if (o == null) throw new ShopException("订单不存在");
        if (Json.i(o, "status", 0) < 2) throw new ShopException("订单未付款，不能发货");
        setStatus(o, 10);
        o.addProperty("_waybill", "SF" + (1000000000L + Long.parseLong(Json.s(o, "orderId"))));
        o.addProperty("_shipped", Json.now());
    }

    JsonElement express(Exchange ex) {
        JsonObject o = order(accounts.member(ex), ex.path("orderCode"));
        if (!o.has("_waybill")) throw new ShopException("订单尚未发货，暂无物流信息");
        String company = catalogue.shop("expressCompany");
        JsonArray info = new JsonArray();
        info.add(Json.obj("remark", company + "已揽收，运单号" + Json.s(o, "_waybill"), "accept_time", Json.s(o, "_shipped")));
        info.add(Json.obj("remark", "商品制作完成，已出库", "accept_time", Json.s(o, "_shipped")));
        info.add(Json.obj("remark", "订单已付款，开始制作", "accept_time", Json.s(o.getAsJsonObject("payment"), "payTime")));
        JsonArray trace = new JsonArray();
        trace.add(Json.obj("code", Json.s(o, "_waybill"), "info", info));
        return Json.obj("orderCode", o.get("orderCode"), "code", Json.s(o, "_waybill"), "companyName", company, "trace", trace);
    }

    // ---- feedback ----

    JsonElement saveFeedback(Exchange ex) {
        JsonObject member = accounts.owner(ex, ex.param("passId"));
        feedback.add(Json.obj("passId", Accounts.id(member), "comment", ex.need("comment", "反馈内容"),
                "contact", ex.param("contact"), "appVersion", ex.param("appVersion"),
                "clientDevice", ex.param("clientDevice"), "clientOs", ex.param("clientOs"), "createDate", Json.now()));
        ex.message = "感谢你的反馈";
        return null;
    }
}
