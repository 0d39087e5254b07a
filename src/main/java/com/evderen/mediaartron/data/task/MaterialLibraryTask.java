/*
 * Uploads an image file as a multipart "file" part, with a token, tags, title and content, to the
 * material API. The Observable form of uploadMaterial builds the request. The callback form
 * subscribes to it on an IO thread and calls the callback on the main thread only when the
 * response status is "1", while errors are reported to MobclickAgent. cancel sets a flag that
 * writeTo checks as it streams the file, which stops the upload.
 */
package com.evderen.mediaartron.data.task;

import android.util.Log;

import com.evderen.baselib.entity.Response;
import com.evderen.baselib.utils.UIUtils;
import com.evderen.mediaartron.data.entity.UploadMaterialData;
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

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class MaterialLibraryTask {
    private static final String TAG = "MaterialLibraryTask";

    /**
     * The flag is volatile because cancel runs on the caller's thread while writeTo reads it on
     * the IO thread. Only the constructor clears it, so after cancel every later upload through
     * this instance stops too.
     */
    private volatile boolean isCancel;

    public MaterialLibraryTask() {
        isCancel = false;
    }

    public void cancel() {
        isCancel = true;
    }

    public boolean isCancel() {
        return isCancel;
    }

    public void uploadMaterial(String utoken, String tags, String title, String content, String imagePath , final Action1<UploadMaterialData> callback) {
        uploadMaterial(utoken, tags , title , content , imagePath).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Response<UploadMaterialData>>() {
                    @Override
                    public void call(Response<UploadMaterialData> response) {
                        // A null response, or one with any other status, is dropped without
                        // calling the callback.
                        if (null != response && "1".equals(response.getStatus())) {
                            callback.call(response.getData());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        MobclickAgent.reportError(UIUtils.getContext(), throwable);
                    }
                });
    }

    public Observable<Response<UploadMaterialData>> uploadMaterial(String utoken, String tags, String title, String content, final String imagePath) {

        // The name is the text after the last "/" and the type the text after the last ".". With
        // no dot in the path, index is -1 and the type becomes the whole path. A dot in a folder
        // name, as in "/sdcard/a.b/photo", gives the type "b/photo". Both cases are sent as
        // image/png.
        final int index = imagePath.lastIndexOf(".");
        String name = imagePath.substring(imagePath.lastIndexOf("/") + 1);
        final String type = imagePath.substring(index + 1);

        MultipartBody.Part imgFile = MultipartBody.Part.createFormData("file", name, new RequestBody() {
            @Override
            public MediaType contentType() {
                // The match ignores case, and any other extension is labelled image/png.
                if ("jpg".equalsIgnoreCase(type) || "jpeg".equalsIgnoreCase(type)) {
                    return MediaType.parse("image/jpeg");
                } else {
                    return MediaType.parse("image/png");
                }
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                // The file is opened only when the body is written, so a missing file shows up as
                // a FileNotFoundException from writeTo, not from uploadMaterial.
                InputStream inputStream = new BufferedInputStream(new FileInputStream(imagePath));

                try {
                    byte[] buff = new byte[1024 * 1024];
                    int len;

                    while ((len = inputStream.read(buff)) != -1) {
                        sink.write(buff, 0, len);
                        // The flag is checked after each chunk, so up to one more chunk is written
                        // after cancel(). Cancelling then aborts the request with an IOException.
                        if (isCancel) throw new IOException("Upload cancelled");
                    }

                    // There is a single flush after the whole file. The catch logs the error and
                    // rethrows it so the request fails, and the finally closes the stream on both
                    // paths.
                    sink.flush();
                } catch (IOException e) {
                    Log.e(TAG, "writeTo: ", e);
                    throw e;
                } finally {
                    IOUtils.close(inputStream);
                }
            }
        });

        return RetrofitHelper
                .getMaterialApi()
                .uploadMaterial(utoken,tags,title ,content,imgFile);
    }
}
