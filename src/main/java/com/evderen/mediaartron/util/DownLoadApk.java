/*
 * Downloads an APK to shared storage while showing progress in a notification, then opens the
 * system installer. The constructor fixes the target path and starts the download at once.
 * downLoadNewApk posts notification 100 with a custom layout, and downLoadSchedule streams the
 * file on a new thread, sending percentages to completeHandler. The handler runs on the thread
 * that created the object. It updates or cancels notification 100 and, for any value of 100 or
 * more, calls toInstallApk, which hands the file to installApk.
 */
package com.evderen.mediaartron.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.evderen.baselib.utils.ToastUtil;
import com.evderen.mediaartron.R;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownLoadApk {

    private NotificationCompat.Builder mBuilder;
    private Notification notify;
    private NotificationManager manager;
    private Context context;
    private String version;
    private final String apkFilePath;//apk文件路径

    private static final String SAVE_PATH = "updateApk";

    private boolean isYsy = false;


    public DownLoadApk(Context context, String downUrl, String version) {
        this.context = context;
        this.version = version;
        StringBuilder tmp_sb = new StringBuilder();
        tmp_sb.append(Environment.getExternalStorageDirectory().getAbsolutePath());
        tmp_sb.append(File.separator);
        tmp_sb.append(SAVE_PATH);
        //如果没有该目录则创建
        File file = new File(tmp_sb.toString());
        if (!file.exists()) {
            file.mkdirs();
        }
        tmp_sb.append(File.separator);
        // The file name comes from the app_apk string resource with the version filled in, inside
        // the updateApk folder created just above.
        tmp_sb.append(context.getString(R.string.app_apk, version));
        apkFilePath = tmp_sb.toString();
        // Because the download starts here, constructing the object is enough to begin it.
        // completeHandler is already set, since field initialisers run before the constructor
        // body.
        downLoadNewApk(downUrl);
    }

    private void downLoadNewApk(String uri) {
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From API 26 up a notification needs a channel, and the channel id "1" must match the
            // id given to the builder.
            NotificationChannel notificationChannel = new NotificationChannel("1", "Channel1", NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setShowBadge(true);
            manager.createNotificationChannel(notificationChannel);
            mBuilder = new NotificationCompat.Builder(context, "1");
        } else {
            mBuilder = new NotificationCompat.Builder(context, null);
        }
        notify = mBuilder.setSmallIcon(R.mipmap.ic_launcher).setCustomContentView(
                new RemoteViews(context.getPackageName(), R.layout.common_view_notify)
        ).build();

        // Id 100 is reused by every later notify and cancel call, so each update replaces this
        // same notification.
        manager.notify(100, notify);
        downLoadSchedule(uri, completeHandler);
    }

    private void downLoadSchedule(final String uri, final Handler handler) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                HttpURLConnection conn = null;
                InputStream is = null;
                FileOutputStream fos = null;
                try {
                    URL url = new URL(uri);
                    conn = (HttpURLConnection) url.openConnection();
                    conn.setDoInput(true);
                    conn.connect();
                    is = conn.getInputStream();
                    // getContentLength returns -1 when the server sends no length. In that case no
                    // progress is reported and only the final 100 is sent.
                    long tt = conn.getContentLength();
                    byte buff[] = new byte[1024 * 4];
                    File file_tmp = new File(apkFilePath);
                    fos = new FileOutputStream(file_tmp);
                    int value = 0;
                    int tmpValues = value;
                    do {
                        int numread = is.read(buff);
                        if (numread == -1) {
                            fos.flush();
                            fos.close();
                            if (tt <= 0) {
                                handler.sendEmptyMessage(100);
                            }
                            break;
                        }
                        fos.write(buff, 0, numread);
                        if (tt <= 0) {
                            continue;
                        }
                        // Progress is the share of bytes written so far. FileOutputStream writes
                        // straight to the file, so length() tracks the data: 5 MB of 10 MB gives
                        // 50.
                        tmpValues = (int) (file_tmp.length() * 100 / tt);
                        if (value != tmpValues) {
                            value = tmpValues;
                            // Only changed percentages divisible by 10, 4 or 7 are posted, so 50
                            // is sent and 51 is skipped. With a known length, 100 arrives through
                            // this check once the written size reaches the reported length.
                            if (value % 10 == 0 || value % 4 == 0 || value % 7 == 0) {
                                handler.sendEmptyMessage(value);
                            }
                        }
                    } while (true);
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    // Any I/O failure posts -1, which cancels the notification and shows a failure
                    // toast.
                    handler.sendEmptyMessage(-1);
                } finally {
                    // Closes whatever was opened, even after the close at end of stream;
                    // closeQuietly absorbs a second close.
                    closeQuietly(is);
                    closeQuietly(fos);
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }.start();
    }

    /**
     * The no-argument Handler binds to the Looper of the constructing thread, so DownLoadApk must
     * be created on a thread with a Looper, such as the main thread.
     */
    private Handler completeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Negative values mean failure, 1 to 99 are progress, and 100 or more means done.
            if (msg.what < 0) {
                manager.cancel(100);
                ToastUtil.show("下载失败");
            } else if (msg.what < 100) {
                // Changing the RemoteViews text has no effect until notify is called again with
                // the same id.
                notify.contentView.setTextViewText(R.id.notify_update_values_tv, "下载中..." + msg.what + "%");
                manager.notify(100, notify);
            } else {
                notify.contentView.setTextViewText(R.id.notify_update_values_tv, "下载完成");
                manager.cancel(100);
                toInstallApk();
            }
        }
    };

    private static void closeQuietly(Closeable c) {
        // A null is ignored and a failing close is only logged, so cleanup can't throw out of the
        // finally block.
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void toInstallApk() {
        File f = new File(apkFilePath);
        if (f.exists()) {
            installApk(context, f);
        } else {
            ToastUtil.show("应用程序安装失败");
        }
    }

    public static void installApk(Context context, File apkFile) {
        Intent it = new Intent();
        // NEW_TASK is needed because the context may not be an activity, for example when it is
        // the application context.
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        it.setAction(Intent.ACTION_VIEW);
        // Passing true also grants write access to the content URI on API 24 and up.
        FileProviderTool.setIntentDataAndType(context, it, "application/vnd.android.package-archive", apkFile, true);
        context.startActivity(it);
    }

}
