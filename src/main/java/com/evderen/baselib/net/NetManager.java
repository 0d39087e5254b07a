package com.evderen.baselib.net;

import com.google.gson.Gson;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit API of a host: OkHttp calls, RxJava 1 observables and Gson parsing with the
 * parser from {@link #buildJsonParser()}.
 * <p>
 * The system property {@value #SERVER_PROPERTY} (for example "http://127.0.0.1:8089") points every
 * host at another server: it replaces the scheme, host and port of the host URL and keeps its
 * path. Unset, the host URLs stand as given.
 */
public class NetManager {

    public static final String SERVER_PROPERTY = "mediaartron.server";

    private static final OkHttpClient sClient = new OkHttpClient();

    protected Gson mJsonParser;

    protected Gson buildJsonParser() {
        if (mJsonParser == null) {
            mJsonParser = new Gson();
        }
        return mJsonParser;
    }

    public <T> T getRetrofit(String host, Class<T> apiClass) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(resolveHost(host))
                .client(sClient)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(buildJsonParser()))
                .build();
        return retrofit.create(apiClass);
    }

    /**
     * The host URL with the scheme, host and port of the server the system property names, if it
     * is set.
     */
    static String resolveHost(String host) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || server.isEmpty()) {
            return host;
        }
        HttpUrl target = HttpUrl.get(server);
        return HttpUrl.get(host).newBuilder()
                .scheme(target.scheme())
                .host(target.host())
                .port(target.port())
                .build()
                .toString();
    }
}
