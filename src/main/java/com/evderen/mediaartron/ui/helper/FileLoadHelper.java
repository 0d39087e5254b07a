/*
 * Checks the save path first, then streams the response body into the file on a new thread. Every
 * listener call is posted to a handler on the main looper, so the callbacks arrive in order on the
 * UI thread. load starts the work, and setDeleteExist only takes effect when it is called before
 * load.
 */
package com.evderen.mediaartron.ui.helper;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads url into the file fileName of the folder dirPath on a background thread and reports
 * start, progress, end and failure to the listener on the main thread.
 */
public class FileLoadHelper {

    public interface LoadListener {
        void onStart(long maxCount);

        void onRefres(long current, long maxCount);

        void onEnd(String savePath);

        void onError(String error);
    }

    private final String url;
    private final File file;
    private final LoadListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean deleteExist;

    public FileLoadHelper(String url, String dirPath, String fileName, LoadListener listener) {
        this.url = url;
        this.file = new File(dirPath, fileName);
        this.listener = listener;
    }

    /**
     * Whether a file already at the save path is downloaded again; if not, it counts as loaded.
     */
    public void setDeleteExist(boolean deleteExist) {
        this.deleteExist = deleteExist;
    }

    public void load() {
        if (file.exists()) {
            if (!deleteExist) {
                post(() -> listener.onEnd(file.getPath()));
                return;
            }
            file.delete();
        }
        new Thread(this::download).start();
    }

    private void download() {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            // This is -1 when the server sends no length or the length does not fit in an int, so
            // listeners must allow a max below zero.
            final long max = conn.getContentLength();
            post(() -> listener.onStart(max));
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                long current = 0;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    current += read;
                    // Copied into a final local because the lambda runs later on the main thread,
                    // while current keeps changing.
                    final long loaded = current;
                    // There is one progress post per chunk of up to 8192 bytes; with full reads, a
                    // 20000-byte body gives three posts: 8192, 16384 and 20000.
                    post(() -> listener.onRefres(loaded, max));
                }
            }
            post(() -> listener.onEnd(file.getPath()));
        } catch (IOException e) {
            file.delete();
            final String error = e.toString();
            post(() -> listener.onError(error));
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private void post(Runnable runnable) {
        handler.post(runnable);
    }
}
