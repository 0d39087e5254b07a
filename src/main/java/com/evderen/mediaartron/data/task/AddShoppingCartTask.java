/*
 * Sends a Works object to the order API's add-to-cart call as a JSON body and returns the
 * resulting Observable for the caller to subscribe to and schedule. Gson turns the works into JSON
 * text once, up front, and the user token is read from AppProfile at call time.
 */
package com.evderen.mediaartron.data.task;

import com.evderen.baselib.entity.Response;
import com.evderen.mediaartron.data.config.AppProfile;
import com.evderen.mediaartron.data.entity.Works;
import com.evderen.mediaartron.data.net.RetrofitHelper;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;

import rx.Observable;

public class AddShoppingCartTask {
    private static final String TAG = "AddShoppingCartTask";

    public static Observable<Response> addShoppingCart(Works works) {
        Gson gson = new GsonBuilder().create();
        final String jsonStr = gson.toJson(works);

        // writeTo builds a fresh stream from the saved string each time it runs, so the body can
        // be written more than once. It copies up to 100 KB per chunk to the sink and flushes
        // after each chunk.
        RequestBody requestBody = new RequestBody() {
            @Override
            public MediaType contentType() {
                return MediaType.parse("application/json");
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                // getBytes() uses the platform default charset, which is UTF-8 on Android.
                InputStream inputStream = new BufferedInputStream(new ByteArrayInputStream(jsonStr.getBytes()));
                byte[] buff = new byte[1024 * 100];
                int len;

                while ((len = inputStream.read(buff)) != -1) {
                    sink.write(buff, 0, len);
                    sink.flush();
                }

                inputStream.close();
            }
        };

        String utoken = AppProfile.getUserInfo().getUser().getUtoken();

        return RetrofitHelper.getOrderApi().addShoppingCart(utoken, requestBody);
    }
}
