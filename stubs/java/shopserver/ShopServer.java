/*
 * The constructor builds Catalogue, Accounts, Wallet and Trade in dependency order, hands the
 * trade back to the wallet and fills the route table. Each request becomes an Exchange and is
 * dispatched under the server's lock on a single worker thread. Fixed prefixes are answered first:
 * generated images take their colour and size from the path, clamped to 1 to 400 pixels, and
 * stored uploads are served back. Otherwise the first route whose path fits and whose method
 * matches runs. A path that fits under another method gives 405, and a path that fits no route
 * gives 404. A ShopException becomes a status-and-message envelope, and other failures give 400 or
 * 500 unless the request was already answered.
 */
package shopserver;

// Stands in for the shop's HTTP server, which can't be had: a small in-memory shop on loopback
// that answers the app's Retrofit interfaces (data/net/api) at the paths of NetConstant's hosts
// (mobile host under /shop-weixin/, the coupon host's calls also at the root), the help pages
// under /pms/help/, the gift-card pages under /test/, and the pictures it makes or is sent. Every
// call answers baselib's envelope {"status", "message", "data"} from the state the earlier calls
// left: status true or false, or the number code a few calls are read by (1 for success).
// Payment requests leave orders unpaid.

import com.google.gson.JsonElement;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ShopServer {

    private interface Handler {
        JsonElement handle(Exchange ex) throws IOException;
    }

    private static final class Route {
        final String method;
        final String[] segments;
        final Handler handler;

        Route(String method, String path, Handler handler) {
            this.method = method;
            this.segments = path.split("/", -1);
            this.handler = handler;
        }

        /** Whether the path fits, filling the path parameters when it does. */
        boolean matches(Exchange ex) {
            String[] parts = ex.path.split("/", -1);
            if (parts.length != segments.length) return false;
            Map<String, String> values = new HashMap<>();
            for (int i = 0; i < parts.length; i++) {
                String s = segments[i];
                if (s.startsWith("{") && s.endsWith("}")) {
                    if (parts[i].isEmpty()) return false;
                    values.put(s.substring(1, s.length() - 1), Exchange.decode(parts[i]));
                } else if (!s.equals(parts[i])) {
                    return false;
                }
            }
            ex.pathParams.putAll(values);
            return true;
        }
    }

    private static final Pattern IMAGE = Pattern.compile("/images/.+-([0-9a-fA-F]{6})-(\\d+)x(\\d+)\\.png");

    private final Catalogue catalogue;
    private final Accounts accounts;
    private final Wallet wallet;
    private final Trade trade;
    private final List<Route> routes = new ArrayList<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, String> fileTypes = new HashMap<>();
    private int nextFile = 1;
    private boolean printSms;
    private HttpServer http;
    private ExecutorService executor;

    public ShopServer() {
        try {
            catalogue = new Catalogue(this);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        accounts = new Accounts(this, catalogue);
        wallet = new Wallet(this, catalogue, accounts);
        trade = new Trade(this, catalogue, accounts, wallet);
        wallet.trade = trade;
        routes();
    }

    /** Listens on 127.0.0.1:port; port 0 takes a free one. */
    public synchronized void start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        executor = Executors.newSingleThreadExecutor();
        http.setExecutor(executor);
        http.start();
    }

    public synchronized int port() {
        return http.getAddress().getPort();
    }

    /** For example http://127.0.0.1:8089, without a trailing slash. */
    public synchronized String url() {
        return "http://127.0.0.1:" + port();
    }

    public synchronized void stop() {
        if (http == null) return;
        http.stop(0);
        executor.shutdownNow();
        http = null;
    }

    /** The version the update check offers from now on. */
    public synchronized void setLatestVersion(int version, String versionName) {
        catalogue.setLatestVersion(version, versionName);
    }

    /** The captcha last sent by SMS to mobile, or null. */
    public synchronized String lastCaptcha(String mobile) {
        return accounts.outbox.get(mobile);
    }

    /** The shop sends a paid order off; express tracking answers for it from then on. */
    public synchronized void ship(String orderCode) {
        trade.ship(orderCode);
    }

    void sms(String mobile, String code) {
        if (printSms) System.out.println("SMS to " + mobile + ": captcha " + code);
    }

    /** Keeps an upload and answers its URL on this server. */
    String store(byte[] data, String contentType) {
        String ext = contentType.contains("png") ? ".png" : contentType.contains("jp") ? ".jpg" : ".bin";
        String name = (nextFile++) + ext;
        files.put(name, data);
        fileTypes.put(name, contentType);
        return url() + "/files/" + name;
    }

    private void on(String method, String path, Handler handler) {
        routes.add(new Route(method, path, handler));
    }

    private void routes() {
        String h = "/shop-weixin/";
        String member = h + "member/";
        on("GET", member + "sendSmsCaptchaCode/{mobileCode}", accounts::sendCaptcha);
        on("POST", member + "signup", accounts::signUp);
        on("POST", member + "sign", accounts::signIn);
        on("POST", member + "thirdLogin", accounts::thirdSignIn);
        on("GET", member + "queryMember/{id}", accounts::queryMember);
        on("POST", member + "updateMember", accounts::updateMember);
        on("POST", member + "updateMemberHeadPortrait", accounts::uploadAvatar);
        on("POST", member + "bindMobileCode2", accounts::bindMobile);
        on("POST", member + "changeMobileCode", accounts::changeMobile);
        on("POST", member + "unbindMobileCode", accounts::unbindMobile);
        on("POST", member + "modifyPassword2", accounts::changePassword);
        on("POST", member + "resetPassword2", accounts::resetPassword);

        String address = h + "address/";
        on("POST", address + "saveAddress", accounts::saveAddress);
        on("POST", address + "updateAddress", accounts::updateAddress);
        on("GET", address + "deleteAddress/{id}", accounts::deleteAddress);
        on("GET", address + "updateAddressDefault/{id}", accounts::setDefaultAddress);
        on("GET", address + "queryAddresses/{passportId}", accounts::queryAddresses);
        on("GET", address + "queryDefaultAddress/{passportId}", accounts::queryDefaultAddress);

        on("POST", h + "material/uploadMerial/{passportId}", trade::uploadMaterial);
        on("GET", h + "material/queryMaterials/{passportId}", trade::queryMaterials);
        on("POST", h + "material/batchRecycleMaterial", trade::recycleMaterials);
        on("POST", h + "works/queryWorkses", trade::queryWorks);
        on("POST", h + "works/batchDeleteWorks/{passportId}", trade::deleteWorks);

        on("POST", h + "order/saveTrolley", trade::saveTrolley);
        on("POST", h + "trolleyDetail/saveTrolleyDetail", trade::saveTrolleyDetail);
        on("GET", h + "trolley/queryTrolleies", trade::queryCart);
        on("GET", h + "trolley/queryTrolleyQuantity", trade::cartCount);
        on("GET", h + "trolleyDetail/updateTrolleyDetailQuantity/{id}", trade::updateLineQuantity);
        on("POST", h + "updateTrolleyNum/{passportId}", trade::updateLineNum);
        on("POST", h + "trolleyDetail/batchUpdateTrolleyDetailStatus/{passportId}", trade::deleteLines);

        on("POST", h + "order/createOrder", trade::createOrder);
        on("POST", h + "order/createRapidOrder", trade::createRapidOrder);
        on("GET", h + "order/queryOrder/{code}", trade::queryOrder);
        on("POST", h + "order/queryOrders/{passportId}", trade::queryOrders);
        on("GET", h + "order/cancelOrder/{code}", trade::cancelOrder);
        on("GET", h + "order/recycleOrder/{code}", trade::recycleOrder);
        on("GET", h + "order/queryIsFirstOrder", trade::isFirstOrder);
        on("GET", h + "alipay/createAlipayOrder", trade::alipayOrder);
        on("GET", h + "wechat/createWeChatMobilePayOrder", trade::wechatOrder);
        on("GET", h + "wechat/createWeChatAppPayOrder/{orderCode}", wallet::wechatAppPay);
        on("GET", h + "express/queryExpress/{orderCode}", trade::express);
        on("POST", h + "feedback/saveFeedback", trade::saveFeedback);

        on("GET", h + "image/getAdvertisement", catalogue::advertisement);
        on("GET", h + "carousel/queryCarousels", catalogue::carousels);
        on("GET", h + "discuss/query", catalogue::comments);
        on("POST", h + "product/queryProducts", catalogue::products);
        on("POST", h + "worksCarousel/queryWorksCarousels", catalogue::worksCarousels);
        on("POST", h + "sku/queryRecommendSkuList", catalogue::recommendedSkus);
        on("POST", h + "sku/querySkuList", catalogue::skus);
        on("POST", h + "sku/querySkuList2", catalogue::firstSkus);
        on("POST", h + "sku/querySkuList3", catalogue::firstSkus);
        on("GET", h + "marketingScheme/queryAll", catalogue::marketingSchemes);
        on("GET", h + "imageDictionary/queryImageDictionaries", catalogue::dictionaries);
        on("GET", h + "wallCalendar/queryWallCalendars", catalogue::wallCalendars);
        on("GET", h + "deskCalendar/queryDeskCalendars2", catalogue::deskCalendars);
        on("GET", h + "application/queryLatestApplication/1", catalogue::latestApplication);

        on("GET", h + "f/newUser", wallet::newUserCoupon);
        on("GET", h + "coupon/queryCouponStrategy2", wallet::couponStrategy2);
        // The coupon calls, on the mobile host as RetrofitHelper sends them and on the coupon host.
        for (String base : new String[]{h, "/"}) {
            on("POST", base + "checkCoupon", wallet::checkCoupon);
            on("POST", base + "f/assignCoupon", wallet::assignCoupon);
            on("POST", base + "f/myCoupon/giveCouponFroActivity", wallet::activityCoupon);
            on("POST", base + "f/myCoupon", wallet::myCoupons);
            on("POST", base + "queryCouponStrategy", wallet::couponStrategy);
            on("POST", base + "f/giftcard/usedGiftcard", wallet::useGiftcard);
            on("POST", base + "f/giftcard/queryGiftcardLog", wallet::giftcardLog);
        }
    }

    private void serve(HttpExchange h) throws IOException {
        Exchange ex = null;
        try {
            ex = new Exchange(h);
            synchronized (this) {
                dispatch(ex);
            }
        } catch (RuntimeException e) {
            if (ex == null || !ex.answered) {
                byte[] body = Json.obj("status", false, "message", "服务器错误：" + e).toString().getBytes(StandardCharsets.UTF_8);
                h.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
                h.sendResponseHeaders(ex == null ? 400 : 500, body.length);
                h.getResponseBody().write(body);
            }
        } finally {
            h.close();
        }
    }

    private void dispatch(Exchange ex) throws IOException {
        String path = ex.path;
        if (path.startsWith("/images/")) {
            Matcher m = IMAGE.matcher(path);
            if (m.matches()) {
                int w = Math.max(1, Math.min(400, Integer.parseInt(m.group(2))));
                int hgt = Math.max(1, Math.min(400, Integer.parseInt(m.group(3))));
                ex.send(200, "image/png", Png.solid(w, hgt, Integer.parseInt(m.group(1), 16)));
                return;
            }
        } else if (path.startsWith("/files/") && files.containsKey(path.substring(7))) {
            ex.send(200, fileTypes.get(path.substring(7)), files.get(path.substring(7)));
            return;
        } else if (path.startsWith("/download/") && path.endsWith(".apk")) {
            ex.send(200, "application/vnd.android.package-archive",
                    ("stand-in package " + path.substring(10)).getBytes(StandardCharsets.UTF_8));
            return;
        } else if (path.startsWith("/pms/help/") && path.endsWith(".html")) {
            String page = catalogue.helpPage(path.substring(10, path.length() - 5));
            if (page != null) {
                ex.sendHtml(200, page);
                return;
            }
        } else if (path.startsWith("/test/giftcard-index")) {
            ex.sendHtml(200, wallet.giftcardIndexPage(ex));
            return;
        } else if (path.startsWith("/test/giftcard-orderList")) {
            ex.sendHtml(200, wallet.giftcardOrderPage(ex));
            return;
        } else if (path.equals("/test/giftcard/buy") && "POST".equals(ex.method)) {
            wallet.buy(ex);
            return;
        }
        boolean known = false;
        for (Route r : routes) {
            if (!r.matches(ex)) continue;
            known = true;
            if (!r.method.equals(ex.method)) continue;
            JsonElement data;
            try {
                data = r.handler.handle(ex);
            } catch (ShopException e) {
                ex.sendJson(200, Json.obj("status", e.status, "message", e.getMessage()));
                return;
            }
            if (!ex.answered) ex.sendJson(200, Json.obj("status", ex.status, "message", ex.message, "data", data));
            return;
        }
        ex.sendJson(known ? 405 : 404, Json.obj("status", false, "message", (known ? "请求方法不支持：" : "找不到：") + path));
    }

    /** Starts the server: [port (8089)] [--latest-version N] [--latest-version-name NAME]. */
    public static void main(String[] args) throws IOException {
        int port = 8089;
        Integer version = null;
        String name = null;
        for (int i = 0; i < args.length; i++) {
            if ("--latest-version".equals(args[i])) version = Integer.parseInt(args[++i]);
            else if ("--latest-version-name".equals(args[i])) name = args[++i];
            else port = Integer.parseInt(args[i]);
        }
        ShopServer server = new ShopServer();
        server.printSms = true;
        if (version != null) server.setLatestVersion(version, name == null ? version + ".0" : name);
        server.start(port);
        System.out.println(server.url());
    }
}
