package com.evderen.mediaartron.testing;

import com.evderen.baselib.entity.Response;
import com.evderen.mediaartron.data.entity.LoginData;
import com.evderen.mediaartron.data.net.RetrofitHelper;
import com.evderen.mediaartron.data.net.api.LoginApi;

import org.junit.rules.ExternalResource;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import shopserver.ShopServer;

/**
 * Runs the stand-in shop server on a free loopback port for each test and points the app's hosts
 * at it through the system property mediaartron.server, which it clears afterwards.
 */
public class ServerRule extends ExternalResource {

    private ShopServer server;

    @Override
    protected void before() throws Throwable {
        server = new ShopServer();
        server.start(0);
        System.setProperty("mediaartron.server", server.url());
    }

    @Override
    protected void after() {
        System.clearProperty("mediaartron.server");
        server.stop();
    }

    public ShopServer server() {
        return server;
    }

    /** The sign-in body the login screen sends. */
    public static RequestBody signInBody(String mobile, String password) {
        return RequestBody.create(MediaType.parse("application/json"),
                "{\"mobileCode\":\"" + mobile + "\",\"password\":\"" + password
                        + "\",\"clientCode\":\"android\",\"channelCode\":\"evderen\"}");
    }

    /**
     * Registers mobile with the captcha the server texts to it and signs in: the member, with the
     * token later calls carry.
     */
    public LoginData signUp(String mobile, String password) {
        LoginApi api = RetrofitHelper.getLoginApi();
        api.getCaptcha(mobile, "evderen", "android", "register_").toBlocking().single();
        Response registered = api.register(mobile, password, server.lastCaptcha(mobile), "evderen", "android",
                "register").toBlocking().single();
        if (!registered.isStatus()) throw new AssertionError(registered.getMessage());
        return api.login(signInBody(mobile, password)).toBlocking().single().getData();
    }
}
