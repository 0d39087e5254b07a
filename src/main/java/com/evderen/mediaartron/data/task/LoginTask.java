package com.evderen.mediaartron.data.task;

import com.evderen.baselib.entity.Response;
import com.evderen.mediaartron.data.entity.LoginData;
import com.evderen.mediaartron.data.net.RetrofitHelper;
import com.google.gson.GsonBuilder;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Observable;

public class LoginTask {
    private LoginTask() {
    }

    /**
     * Signs in with the given fields (mobileCode, password, clientCode, channelCode), posted as
     * one JSON body. Nothing is sent until the Observable is subscribed.
     */
    public static Observable<Response<LoginData>> login(HashMap<String, String> params) {
        String jsonStr = new GsonBuilder().create().toJson(params);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonStr);
        return RetrofitHelper.getLoginApi().login(requestBody);
    }
}
