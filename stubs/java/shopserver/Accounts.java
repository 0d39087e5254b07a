/*
 * Keeps members, tokens, captchas and addresses in in-memory maps. Handlers for a signed-in member
 * find that member through the token header; unbindMobile reads "utoken" instead. Bad input makes
 * them throw ShopException with a message. A captcha is stored under its purpose and mobile,
 * sendCaptcha overwrites it, and checkCaptcha removes it once it matches, so each code passes one
 * check.
 */
package shopserver;

// Part of the stand-in for the shop's HTTP server: members (SMS captchas, sign-up, sign-in with
// tokens, third-party sign-in, phone binding, passwords, profile, avatar) and their addresses.

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class Accounts {
    private final ShopServer server;
    private final Catalogue catalogue;
    private final SecureRandom random = new SecureRandom();
    /** passId to member. */
    final Map<String, JsonObject> members = new LinkedHashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    /** "purpose|mobile" to the captcha issued for it. */
    private final Map<String, String> captchas = new HashMap<>();
    /** mobile to the last SMS text sent to it. */
    final Map<String, String> outbox = new HashMap<>();
    private final Map<String, JsonObject> addresses = new LinkedHashMap<>();
    private int nextMember = 10001;
    private int nextAddress = 1;

    Accounts(ShopServer server, Catalogue catalogue) {
        this.server = server;
        this.catalogue = catalogue;
    }

    // ---- lookups used by the other parts ----

    JsonObject byToken(String token) {
        String passId = token == null ? null : tokens.get(token);
        if (passId == null) throw new ShopException("登录已失效，请重新登录");
        return members.get(passId);
    }

    /** The member of the request's token. */
    JsonObject member(Exchange ex) {
        return byToken(ex.header("token"));
    }

    /** The member of the request's token, who must be the account passId names (when sent). */
    JsonObject owner(Exchange ex, String passId) {
        JsonObject m = member(ex);
        if (passId != null && !passId.isEmpty() && !passId.equals(id(m))) throw new ShopException("账号与登录信息不符");
        return m;
    }

    JsonObject byPassId(String passId) {
        JsonObject m = passId == null ? null : members.get(passId);
        if (m == null) throw new ShopException("用户不存在");
        return m;
    }

    static String id(JsonObject member) {
        return Json.s(member, "passId");
    }

    /** The member as the app reads it (LoginData, UploadIcon), carrying token. */
    JsonObject view(JsonObject member, String token) {
        JsonObject v = (JsonObject) Json.pub(member);
        v.addProperty("utoken", token);
        return v;
    }

    JsonObject address(JsonObject member, String id) {
        JsonObject a = id == null ? null : addresses.get(id);
        if (a == null || !id(member).equals(Json.s(a, "_owner"))) throw new ShopException("地址不存在");
        return a;
    }

    // ---- members ----

    private JsonObject byMobile(String mobile) {
        for (JsonObject m : members.values()) {
            if (mobile.equals(Json.s(m, "mobile"))) return m;
        }
        return null;
    }

    private JsonObject newMember(String mobile, String platform, String uid) {
        String passId = String.valueOf(nextMember++);
        JsonObject m = Json.obj("passId", passId, "uid", uid == null ? passId : uid,
                "loginname", mobile == null ? "" : mobile, "nickname", "用户" + passId,
                "mobile", mobile == null ? "" : mobile, "email", "", "sex", "0", "birthday", "", "birthday2", "",
                "signature", "", "registerTime", Json.now(), "memberLevel", "1", "lastloginTime", "",
                "loginPlatform", platform, "errloginTimes", 0, "isDisabled", "N",
                "provinceCode", "", "cityCode", "", "countyCode", "", "provinceName", "", "cityName", "", "countyName", "",
                "coupon", "0", "isSetPwd", 0, "photoUrl", "", "photoThumbUrl", "", "headPortraitUrl", "",
                "couponVaildCount", 0, "giftcardBalance", 0, "couponGiveSize", 0, "addressDetail", "");
        members.put(passId, m);
        return m;
    }

    private String signIn(JsonObject m) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, id(m));
        m.addProperty("errloginTimes", 0);
        m.addProperty("lastloginTime", Json.now());
        return token;
    }

    private static String mobile(String mobile) {
        if (mobile == null || !mobile.trim().matches("1\\d{10}")) throw new ShopException("手机号格式不正确");
        return mobile.trim();
    }

    private static String purpose(String page, String def) {
        if (page == null || page.isEmpty()) return def;
        return page.endsWith("_") ? page.substring(0, page.length() - 1) : page;
    }

    JsonElement sendCaptcha(Exchange ex) {
        String mobile = mobile(ex.path("mobileCode"));
        String purpose = purpose(ex.param("usedPage"), "register");
        JsonObject holder = byMobile(mobile);
        if ("register".equals(purpose) && holder != null) throw new ShopException("该手机号已注册");
        if ("resetPassword".equals(purpose) && holder == null) throw new ShopException("该手机号未注册");
        if (purpose.endsWith("MobileCode") && holder != null) throw new ShopException("该手机号已被绑定");
        String code = String.format("%06d", random.nextInt(1000000));
        captchas.put(purpose + "|" + mobile, code);
        outbox.put(mobile, code);
        server.sms(mobile, code);
        ex.message = "验证码已发送至" + mobile.substring(0, 3) + "****" + mobile.substring(7);
        return null;
    }

    private void checkCaptcha(String purpose, String mobile, String code) {
        String issued = captchas.get(purpose + "|" + mobile);
        if (issued == null || !issued.equals(code)) throw new ShopException("验证码错误");
        captchas.remove(purpose + "|" + mobile);
    }

    JsonElement signUp(Exchange ex) {
        String mobile = mobile(ex.param("mobileCode"));
        String password = ex.need("password", "密码");
        if (byMobile(mobile) != null) throw new ShopException("该手机号已注册");
        checkCaptcha(purpose(ex.param("pageCode"), "register"), mobile, ex.need("captchaCode", "验证码"));
        JsonObject m = newMember(mobile, "", null);
        m.addProperty("_password", password);
        m.addProperty("isSetPwd", 1);
        ex.message = "注册成功";
        return null;
    }

    JsonElement signIn(Exchange ex) {
        String mobile = ex.need("mobileCode", "手机号");
        String password = ex.need("password", "密码");
        JsonObject m = byMobile(mobile);
        if (m == null) throw new ShopException("用户不存在");
        if (!password.equals(Json.s(m, "_password"))) {
            m.addProperty("errloginTimes", Json.i(m, "errloginTimes", 0) + 1);
            throw new ShopException("密码错误");
        }
        return view(m, signIn(m));
    }

    JsonElement thirdSignIn(Exchange ex) {
        String uid = ex.need("unionId", "第三方账号");
        String platform = ex.need("platformCode", "第三方平台");
        JsonObject m = null;
        for (JsonObject x : members.values()) {
            if (platform.equals(Json.s(x, "loginPlatform")) && uid.equals(Json.s(x, "uid"))) m = x;
        }
        if (m == null) {
            m = newMember(null, platform, uid);
            String head = ex.param("headPortraitUrl");
            if (head != null && !head.isEmpty()) {
                m.addProperty("photoUrl", head);
                m.addProperty("photoThumbUrl", head);
                m.addProperty("headPortraitUrl", head);
            }
        }
        return view(m, signIn(m));
    }

    JsonElement queryMember(Exchange ex) {
        return view(owner(ex, ex.path("id")), ex.header("token"));
    }

    JsonElement updateMember(Exchange ex) {
        JsonObject m = owner(ex, ex.param("id"));
        for (String field : new String[]{"nickname", "sex", "signature"}) {
            String v = ex.param(field);
            if (v != null) m.addProperty(field, v);
        }
        String birthday = ex.param("birthday");
        if (birthday != null) {
            m.addProperty("birthday", birthday);
            m.addProperty("birthday2", birthday);
        }
        String[][] regions = {{"provinceCode", "provinceName"}, {"cityCode", "cityName"}, {"countryCode", "countyCode", "countyName"}};
        for (String[] r : regions) {
            String code = ex.param(r[0]);
            if (code == null || code.isEmpty()) continue;
            String name = catalogue.region(code);
            m.addProperty(r.length == 3 ? r[1] : r[0], code);
            m.addProperty(r[r.length - 1], name);
        }
        return null;
    }

    JsonElement uploadAvatar(Exchange ex) {
        JsonObject m = owner(ex, ex.param("id"));
        Exchange.Part file = ex.file("headPortraitFile");
        String url = server.store(file.data, file.contentType);
        m.addProperty("photoUrl", url);
        m.addProperty("photoThumbUrl", url);
        m.addProperty("headPortraitUrl", url);
        return view(m, ex.header("token"));
    }

    JsonElement bindMobile(Exchange ex) {
        JsonObject m = member(ex);
        String mobile = mobile(ex.param("mobileCode"));
        String password = ex.need("password", "密码");
        JsonObject holder = byMobile(mobile);
        if (holder != null && holder != m) throw new ShopException("该手机号已被绑定");
        checkCaptcha(purpose(ex.param("pageCode"), "bindMobileCode"), mobile, ex.need("captchaCode", "验证码"));
        m.addProperty("mobile", mobile);
        m.addProperty("loginname", mobile);
        m.addProperty("_password", password);
        m.addProperty("isSetPwd", 1);
        return null;
    }

    JsonElement changeMobile(Exchange ex) {
        JsonObject m = member(ex);
        String mobile = mobile(ex.param("newMobileCode"));
        JsonObject holder = byMobile(mobile);
        if (holder != null) throw new ShopException(holder == m ? "新手机号与原手机号相同" : "该手机号已被绑定");
        checkCaptcha(purpose(ex.param("pageCode"), "changeMobileCode"), mobile, ex.need("captchaCode", "验证码"));
        m.addProperty("mobile", mobile);
        m.addProperty("loginname", mobile);
        return null;
    }

    JsonElement unbindMobile(Exchange ex) {
        JsonObject m = byToken(ex.header("utoken"));
        String platform = Json.s(m, "loginPlatform");
        if (platform == null || platform.isEmpty()) throw new ShopException("手机号注册的账号不能解绑手机号");
        if (Json.s(m, "mobile").isEmpty()) throw new ShopException("未绑定手机号");
        m.addProperty("mobile", "");
        m.addProperty("loginname", "");
        return null;
    }

    JsonElement changePassword(Exchange ex) {
        JsonObject m = member(ex);
        String old = Json.s(m, "_password");
        if (old != null && !old.equals(ex.param("oldPassword"))) throw new ShopException("原密码错误");
        m.addProperty("_password", ex.need("newPassword", "新密码"));
        m.addProperty("isSetPwd", 1);
        return null;
    }

    JsonElement resetPassword(Exchange ex) {
        String mobile = mobile(ex.param("mobileCode"));
        String password = ex.need("newPassword", "新密码");
        JsonObject m = byMobile(mobile);
        if (m == null) throw new ShopException("该手机号未注册");
        checkCaptcha("resetPassword", mobile, ex.need("captchaCode", "验证码"));
        m.addProperty("_password", password);
        m.addProperty("isSetPwd", 1);
        return null;
    }

    // ---- addresses ----

    private List<JsonObject> addressesOf(JsonObject member) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : addresses.values()) {
            if (id(member).equals(Json.s(a, "_owner"))) out.add(a);
        }
        return out;
    }

    private void fill(Exchange ex, JsonObject a) {
        a.addProperty("name", ex.need("name", "收货人"));
        a.addProperty("mobileCode", ex.need("mobileCode", "联系电话"));
        a.addProperty("detail", ex.need("detail", "详细地址"));
        String[][] levels = {{"provinceId", "provinceName"}, {"cityId", "cityName"}, {"districtId", "districtName"}};
        for (String[] level : levels) {
            String code = ex.need(level[0], "所在地区");
            a.addProperty(level[1], catalogue.region(code));
            a.addProperty(level[0], Integer.parseInt(code));
        }
    }

    private void makeDefault(JsonObject member, JsonObject address) {
        for (JsonObject a : addressesOf(member)) a.addProperty("isDefault", a == address ? "Y" : "N");
    }

    JsonElement saveAddress(Exchange ex) {
        JsonObject m = owner(ex, ex.param("passportId"));
        JsonObject a = Json.obj("id", String.valueOf(nextAddress++), "isDefault", "N", "_owner", id(m));
        fill(ex, a);
        boolean first = addressesOf(m).isEmpty();
        addresses.put(Json.s(a, "id"), a);
        if (first || "Y".equals(ex.param("isDefault"))) makeDefault(m, a);
        // The app takes the new address's id from the answer.
        return Json.el(Json.s(a, "id"));
    }

    JsonElement updateAddress(Exchange ex) {
        JsonObject m = owner(ex, ex.param("passportId"));
        JsonObject a = address(m, ex.need("id", "地址编号"));
        fill(ex, a);
        if ("Y".equals(ex.param("isDefault"))) makeDefault(m, a);
        else if ("N".equals(ex.param("isDefault"))) a.addProperty("isDefault", "N");
        return null;
    }

    JsonElement deleteAddress(Exchange ex) {
        JsonObject a = address(member(ex), ex.path("id"));
        addresses.remove(Json.s(a, "id"));
        return null;
    }

    JsonElement setDefaultAddress(Exchange ex) {
        JsonObject m = member(ex);
        makeDefault(m, address(m, ex.path("id")));
        return null;
    }

    JsonElement queryAddresses(Exchange ex) {
        List<JsonObject> list = addressesOf(owner(ex, ex.path("passportId")));
        list.sort((x, y) -> Json.s(y, "isDefault").compareTo(Json.s(x, "isDefault")));
        return Json.obj("totalPageCount", 1, "isMore", false, "totalCount", list.size(), "addressList", Json.pub(list));
    }

    JsonElement queryDefaultAddress(Exchange ex) {
        for (JsonObject a : addressesOf(owner(ex, ex.path("passportId")))) {
            if ("Y".equals(Json.s(a, "isDefault"))) return defaultView(a);
        }
        throw new ShopException("没有默认地址");
    }

    static JsonObject defaultView(JsonObject a) {
        return Json.obj("id", a.get("id"), "name", a.get("name"), "mobileCode", a.get("mobileCode"), "isDefault", true,
                "detail", String.format("%s-%s-%s-%s", Json.s(a, "provinceName"), Json.s(a, "cityName"),
                        Json.s(a, "districtName"), Json.s(a, "detail")));
    }

    /** The current count of a member's usable coupons and gift card balance, kept on the member. */
    void setWallet(JsonObject member, int validCoupons, double giftcardBalance) {
        member.addProperty("couponVaildCount", validCoupons);
        member.addProperty("coupon", String.valueOf(validCoupons));
        member.addProperty("giftcardBalance", Json.money(giftcardBalance));
    }
}
