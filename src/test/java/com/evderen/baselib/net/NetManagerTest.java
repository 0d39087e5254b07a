/*
 * Sends a real request through NetManager to a local HTTP server by setting the server system
 * property. The request keeps the path that NetConstant.HOST carries while the scheme, host and
 * port change. Without the property, resolveHost returns its input unchanged.
 */
package com.evderen.baselib.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evderen.baselib.entity.Response;
import com.evderen.mediaartron.data.net.NetConstant;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.http.GET;
import rx.Observable;

public class NetManagerTest {

    interface FirstOrderApi {
        @GET("order/queryIsFirstOrder")
        Observable<Response<String>> isFirstOrder();
    }

    @After
    public void clearServer() {
        // Clears the property so it cannot leak into other tests in the same JVM.
        System.clearProperty(NetManager.SERVER_PROPERTY);
    }

    @Test
    public void serverSettingReplacesSchemeHostAndPortAndKeepsPath() throws Exception {
        final List<String> paths = new ArrayList<>();
        // Port 0 binds any free port, read back for the property.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            paths.add(exchange.getRequestURI().getPath());
            // A canned body in the shape Response parses: a status, a message and data.
            byte[] body = "{\"status\":true,\"message\":\"ok\",\"data\":\"true\"}".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            System.setProperty(NetManager.SERVER_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());

            Response<String> response = new NetManager().getRetrofit(NetConstant.HOST, FirstOrderApi.class)
                    .isFirstOrder().toBlocking().first();

            // Exactly one request arrived, with the host's "/shop-weixin" prefix kept before the
            // endpoint path.
            assertEquals(Collections.singletonList("/shop-weixin/order/queryIsFirstOrder"), paths);
            assertTrue(response.isStatus());
            assertEquals("true", response.getData());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void withoutServerSettingHostStands() {
        // Without the property the given host comes back as it is.
        assertEquals(NetConstant.LOGIN_PATH, NetManager.resolveHost(NetConstant.LOGIN_PATH));
    }
}
