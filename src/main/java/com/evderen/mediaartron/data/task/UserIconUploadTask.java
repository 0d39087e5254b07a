/*
 * Uploads a user's portrait image as the multipart part "headPortraitFile" to the login API's
 * modifyUserPhoto call, along with the token, member id and the fixed channel and client codes.
 * The request runs on an IO thread. The callback receives each response on the main thread
 * whatever its status, while errors are reported to MobclickAgent instead. The method returns
 * nothing and keeps no subscription, so the caller learns the result only through the callback.
 */
package com.evderen.mediaartron.data.task;

import android.util.Log;

import com.evderen.baselib.entity.Response;
import com.evderen.baselib.utils.UIUtils;
import com.evderen.mediaartron.data.entity.UploadIcon;
import com.evderen.mediaartron.data.net.RetrofitHelper;
import com.evderen.mediaartron.util.IOUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import okio.BufferedSink;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 用戶图像上传
 */
public class UserIconUploadTask {

    public static void uploadUserIcon(String utoken, String memberId, final String headPortraitFile, final Action1<Response<UploadIcon>> callback) {

        // The name and type are derived as in MaterialLibraryTask. For example, "/a/b/face.jpeg"
        // gives name "face.jpeg" and type "jpeg". The comparison ignores case, so "JPEG" is sent as
        // image/jpeg.
        final int index = headPortraitFile.lastIndexOf(".");
        String name = headPortraitFile.substring(headPortraitFile.lastIndexOf("/") + 1);
        final String type = headPortraitFile.substring(index + 1);

        MultipartBody.Part photoFile = MultipartBody.Part.createFormData("headPortraitFile", name, new RequestBody() {
            @Override
            public MediaType contentType() {
                if ("jpg".equalsIgnoreCase(type) || "jpeg".equalsIgnoreCase(type)) {
                    return MediaType.parse("image/jpeg");
                } else {
                    return MediaType.parse("image/png");
                }
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                // The file is reopened on every writeTo call and copied in 1 MB chunks, with one
                // flush after the last chunk.
                InputStream inputStream = new BufferedInputStream(new FileInputStream(headPortraitFile));

                try {
                    byte[] buff = new byte[1024 * 1024];
                    int len;

                    while ((len = inputStream.read(buff)) != -1) {
                        sink.write(buff, 0, len);
                    }

                    sink.flush();
                } catch (IOException e) {
                    // The error is logged and rethrown so the request fails, and the finally block
                    // closes the stream either way.
                    Log.e("ContentValues", "writeTo: ", e);
                    throw e;
                } finally {
                    IOUtils.close(inputStream);
                }
            }
        });

        RetrofitHelper
                .getLoginApi()
                .modifyUserPhoto(utoken, memberId, photoFile,"evderen","android")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Response<UploadIcon>>() {
                    // No status check happens here, unlike in MaterialLibraryTask: the callback
                    // gets the response as it arrives and must inspect the status itself.
                    @Override
                    public void call(Response<UploadIcon> response) {
                        callback.call(response);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        MobclickAgent.reportError(UIUtils.getContext(), throwable);
                    }
                });
    }
}
