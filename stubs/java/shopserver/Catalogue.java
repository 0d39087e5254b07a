package shopserver;

// Part of the stand-in for the shop's HTTP server: the static catalogue (products, SKUs,
// carousels, picture dictionaries, comments, marketing schemes, calendars, the latest app
// version, help pages), read from shopserver/catalogue.json on the class path.

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

final class Catalogue {
    private final ShopServer server;
    final JsonObject data;
    private int latestVersion;
    private String latestVersionName;

    Catalogue(ShopServer server) throws IOException {
        this.server = server;
        try (InputStream in = Catalogue.class.getResourceAsStream("/shopserver/catalogue.json")) {
            if (in == null) throw new IOException("shopserver/catalogue.json is not on the class path");
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        JsonObject app = data.getAsJsonObject("application");
        latestVersion = Json.i(app, "version", 1);
        latestVersionName = Json.s(app, "versionName");
    }

    String shop(String key) {
        return Json.s(data.getAsJsonObject("shop"), key);
    }

    void setLatestVersion(int version, String name) {
        latestVersion = version;
        latestVersionName = name;
    }

    /** URL of a solid-colour picture made by this server. */
    String image(String name, String colour, int width, int height) {
        return server.url() + "/images/" + name + "-" + colour + "-" + width + "x" + height + ".png";
    }

    JsonObject product(String typeCode) {
        for (JsonObject p : Json.objects(data.get("products"))) {
            if (p.get("code").getAsString().equals(typeCode)) return p;
        }
        return null;
    }

    String typeName(String typeCode) {
        JsonObject p = product(typeCode);
        if (p == null) throw new ShopException("未知的作品类型：" + typeCode);
        return Json.s(p, "name");
    }

    String typeColour(String typeCode) {
        JsonObject p = product(typeCode);
        return p == null ? "bdbdbd" : Json.s(p, "colour");
    }

    String region(String code) {
        JsonElement name = data.getAsJsonObject("regions").get(code);
        if (name == null) throw new ShopException("地区编码无效：" + code);
        return name.getAsString();
    }

    JsonObject coupon(String code) {
        for (JsonObject c : Json.objects(data.get("coupons"))) {
            if (c.get("couponCode").getAsString().equalsIgnoreCase(code)) return c;
        }
        return null;
    }

    // ---- calls ----

    JsonElement carousels(Exchange ex) {
        JsonArray out = new JsonArray();
        for (JsonObject c : Json.objects(data.get("carousels"))) {
            out.add(Json.obj("id", c.get("id"), "name", c.get("name"), "position", c.get("position"),
                    "imagePath", image("carousel" + Json.s(c, "id"), Json.s(c, "colour"), 75, 32),
                    "linkUrl", c.get("linkUrl")));
        }
        return out;
    }

    JsonElement advertisement(Exchange ex) {
        JsonObject a = data.getAsJsonObject("advertisement");
        return Json.obj("id", a.get("id"), "name", a.get("name"), "duration", a.get("duration"),
                "linkUrl", a.get("linkUrl"), "imagePath", image("advertisement", Json.s(a, "colour"), 36, 64));
    }

    JsonElement products(Exchange ex) {
        String code = ex.param("code");
        JsonArray out = new JsonArray();
        for (JsonObject p : Json.objects(data.get("products"))) {
            if (code == null || code.isEmpty() || code.equals(Json.s(p, "code"))) out.add(productView(p));
        }
        if (out.size() == 0) throw new ShopException("产品不存在：" + code);
        return Json.obj("products", out);
    }

    private JsonObject productView(JsonObject p) {
        return Json.obj("id", p.get("id"), "code", p.get("code"), "worksTypeCode", p.get("code"),
                "name", p.get("name"), "description", p.get("description"),
                "previewImageUrl", image(Json.s(p, "code"), Json.s(p, "colour"), 40, 40));
    }

    JsonElement worksCarousels(Exchange ex) {
        String type = ex.param("worksTypeCode");
        JsonArray out = new JsonArray();
        for (JsonObject c : Json.objects(data.get("worksCarousels"))) {
            if (type != null && !type.isEmpty() && !type.equals(Json.s(c, "worksTypeCode"))) continue;
            out.add(Json.obj("id", c.get("id"), "worksTypeCode", c.get("worksTypeCode"), "name", c.get("name"),
                    "imagePath", image("works-carousel" + Json.s(c, "id"), Json.s(c, "colour"), 64, 40)));
        }
        return out;
    }

    private JsonObject skuView(JsonObject s) {
        JsonObject v = s.deepCopy();
        for (String flag : new String[]{"isHot", "isNew", "isHomeShow", "isRecommend"}) {
            if (!v.has(flag)) v.addProperty(flag, 0);
        }
        v.addProperty("pictureSize", Json.s(s, "worksSize"));
        v.addProperty("costPrice", Json.d(s, "price", 0));
        v.addProperty("previewImagePath", "/images/" + Json.s(s, "code") + ".png");
        v.addProperty("previewImageUrl", image(Json.s(s, "code"), typeColour(Json.s(s, "worksTypeCode")), 40, 40));
        return v;
    }

    /** Every SKU of a type, or of all types for an empty type. */
    JsonElement skus(Exchange ex) {
        String type = ex.param("worksTypeCode");
        JsonArray out = new JsonArray();
        for (JsonObject s : Json.objects(data.get("skus"))) {
            if (type == null || type.isEmpty() || type.equals(Json.s(s, "worksTypeCode"))) out.add(skuView(s));
        }
        return out;
    }

    /** The first SKU of each type (of one type when given): one line per product. */
    JsonElement firstSkus(Exchange ex) {
        String type = ex.param("worksTypeCode");
        Set<String> seen = new LinkedHashSet<>();
        JsonArray out = new JsonArray();
        for (JsonObject s : Json.objects(data.get("skus"))) {
            String t = Json.s(s, "worksTypeCode");
            if (type != null && !type.isEmpty() && !type.equals(t)) continue;
            if (seen.add(t)) out.add(skuView(s));
        }
        return out;
    }

    /** Recommended SKUs of the other types. */
    JsonElement recommendedSkus(Exchange ex) {
        String type = ex.param("worksTypeCode");
        JsonArray out = new JsonArray();
        for (JsonObject s : Json.objects(data.get("skus"))) {
            if (Json.i(s, "isRecommend", 0) == 1 && !Json.s(s, "worksTypeCode").equals(type)) out.add(skuView(s));
        }
        return out;
    }

    JsonElement marketingSchemes(Exchange ex) {
        return Json.obj("marketingSchemes", data.get("marketingSchemes"));
    }

    JsonElement dictionaries(Exchange ex) {
        String productId = ex.need("productId", "产品编号");
        String typeCode = ex.need("typeCode", "类型");
        JsonObject product = null;
        for (JsonObject p : Json.objects(data.get("products"))) {
            if (Json.s(p, "id").equals(productId)) product = p;
        }
        if (product == null) throw new ShopException("产品不存在：" + productId);
        JsonArray out = new JsonArray();
        JsonElement count = data.getAsJsonObject("dictionaryTypes").get(typeCode);
        if (count != null && "1".equals(ex.param("status"))) {
            for (int i = 1; i <= count.getAsInt(); i++) {
                out.add(Json.obj("id", productId + typeCode + i, "productId", productId, "typeCode", typeCode,
                        "name", Json.s(product, "name") + i, "sort", i,
                        "imageURL", image(Json.s(product, "code") + "-" + typeCode + i, Json.s(product, "colour"), 40, 30)));
            }
        }
        return Json.obj("imageDictionaries", out);
    }

    JsonElement comments(Exchange ex) {
        String type = ex.param("worksTypeCode");
        int pageNo = ex.intParam("currentPageNum", 1);
        int size = ex.intParam("pageSize", 10);
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject c : Json.objects(data.get("comments"))) {
            if (type != null && !type.isEmpty() && !type.equals(Json.s(c, "worksTypeCode"))) continue;
            StringBuilder pictures = new StringBuilder();
            for (int i = 1; i <= Json.i(c, "pictures", 0); i++) {
                if (pictures.length() > 0) pictures.append(',');
                pictures.append(image("comment" + Json.s(c, "id") + "-" + i, typeColour(Json.s(c, "worksTypeCode")), 30, 30));
            }
            all.add(Json.obj("id", c.get("id"), "worksTypeCode", c.get("worksTypeCode"), "nickname", c.get("nickname"),
                    "headPortraitUrl", image("reviewer" + Json.s(c, "id"), "bdbdbd", 16, 16),
                    "createTime", c.get("createTime"), "tags", c.get("tags"), "content", c.get("content"),
                    "picAddresses", pictures.toString()));
        }
        return Json.obj("isMore", Json.more(all, pageNo, size), "pageNo", Math.max(pageNo, 1), "pageSize", size,
                "recordCount", all.size(), "discusses", Json.pub(Json.page(all, pageNo, size)));
    }

    private JsonObject calendar(Exchange ex, String kind) {
        String sku = ex.need("skuCode", "款式");
        JsonObject c = data.getAsJsonObject("calendars").getAsJsonObject(sku);
        if (c == null || !kind.equals(Json.s(c, "kind"))) throw new ShopException("日历款式不存在：" + sku);
        return c;
    }

    /** The twelve months from beginYearMonth (yyyyMM; year + "01" when not sent). */
    private int[] months(Exchange ex) {
        String begin = ex.param("beginYearMonth");
        if (begin == null || begin.isEmpty()) begin = ex.need("year", "年份") + "01";
        if (!begin.matches("\\d{6}") || Integer.parseInt(begin.substring(4)) < 1 || Integer.parseInt(begin.substring(4)) > 12) {
            throw new ShopException("起始年月格式不正确：" + begin);
        }
        int year = Integer.parseInt(begin.substring(0, 4));
        int month = Integer.parseInt(begin.substring(4));
        int[] out = new int[12];
        for (int i = 0; i < 12; i++) {
            int m = month - 1 + i;
            out[i] = (year + m / 12) * 100 + m % 12 + 1;
        }
        return out;
    }

    JsonElement wallCalendars(Exchange ex) {
        JsonObject c = calendar(ex, "wall");
        String sku = ex.param("skuCode");
        int scale = "1".equals(ex.param("isThumbnail")) ? 1 : 4;
        int w = Json.i(c, "width", 20) * scale;
        int h = Json.i(c, "height", 20) * scale;
        JsonArray list = new JsonArray();
        for (int ym : months(ex)) {
            String url = image(sku + "-" + ym, Json.s(c, "colour"), w, h);
            list.add(Json.obj("name", ym / 100 + "年" + ym % 100 + "月", "imageUrl", url,
                    "imagePath", url.substring(server.url().length())));
        }
        return Json.obj("coverUrl", image(sku + "-cover", Json.s(c, "colour"), w, h), "calendarList", list);
    }

    JsonElement deskCalendars(Exchange ex) {
        JsonObject c = calendar(ex, "desk");
        String sku = ex.param("skuCode");
        int scale = "1".equals(ex.param("purpose")) ? 1 : 4;
        int w = Json.i(c, "width", 20) * scale;
        int h = Json.i(c, "height", 20) * scale;
        JsonArray list = new JsonArray();
        int index = 1;
        for (int ym : months(ex)) {
            list.add(Json.obj("name", index++, "title", ym / 100 + "年" + ym % 100 + "月",
                    "imageUrl", image(sku + "-" + ym, Json.s(c, "colour"), w, h)));
        }
        return Json.obj("coverUrl", image(sku + "-cover", Json.s(c, "colour"), w, h),
                "backCoverUrl", image(sku + "-back", Json.s(c, "colour"), w, h), "calendarList", list);
    }

    /** Answered with status 1 (a number), as the app's update check reads it. */
    JsonElement latestApplication(Exchange ex) {
        ex.status = 1;
        return Json.obj("version", latestVersion, "versionCode", latestVersionName,
                "installationPackageUrl", server.url() + "/download/mediaartron-" + latestVersionName + ".apk",
                "comment", data.getAsJsonObject("application").get("comment"));
    }

    /** The help page of name, or null. */
    String helpPage(String name) {
        JsonObject page = data.getAsJsonObject("helpPages").getAsJsonObject(name);
        if (page == null) return null;
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + Json.s(page, "title")
                + "</title></head><body><h1>" + Json.s(page, "title") + "</h1><p>" + Json.s(page, "body")
                + "</p></body></html>";
    }
}
