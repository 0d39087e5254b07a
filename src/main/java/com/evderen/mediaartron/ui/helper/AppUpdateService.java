/*
 * Downloads an update APK in a started service, shows its progress in a notification, reports each
 * stage to a caller's Handler and then opens the package installer. The static start method stores
 * the file name, URL and Handler in static fields and starts the service. onStartCommand calls
 * startDownload only while no notification builder exists. From there a FileLoadHelper listener
 * drives the flow: onStart builds the notification, onRefres updates it, and onEnd or onError
 * finish with stopAll. A shared preference boolean under DOWNLOAD_ING records whether a download
 * is running.
 */
package com.evderen.mediaartron.ui.helper;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import androidx.core.app.NotificationCompat;

import com.evderen.baselib.utils.ToastUtil;
import com.evderen.mediaartron.R;
import com.evderen.mediaartron.util.FileProviderTool;
import com.evderen.mediaartron.util.SharePreferenceUtils;

import java.io.File;
import java.text.DecimalFormat;

public class AppUpdateService extends Service {
    /**
     * Every notify and cancel uses this one id, so each progress update replaces the same
     * notification and stopAll removes it.
     */
    public final static int NOTIFY_ID = 222;
    /**
     * Preference key for a boolean that is true while a download runs and false once it ends,
     * fails or the service stops.
     */
    public final static String DOWNLOAD_ING = "DownloadIng";
    public final static String DOWNLOAD_ID = "DownloadId";

    /**
     * Folder name under the external storage root. startDownload and installApk both build their
     * paths from it, so they must agree.
     */
    private static final String SAVE_PATH = "updateApk";
    /**
     * 保存文件名
     */
    private static String saveFileName = "";
    /**
     * 下载路径
     */
    private static String downloadPath = "";
    /**
     * Handler that receives the messages from sendMsg. It is set only by start and may be null, in
     * which case the messages are dropped.
     */
    private static Handler activityHandler;
    /**
     * 推送消息
     */
    private NotificationManager mNotificationManager;
    /**
     * Also serves as the marker that a download is under way: it stays null until the loader's
     * first onStart creates the notification.
     */
    private NotificationCompat.Builder mBuilder;
    private BroadcastReceiver receiver;

    /**
     * Highest percentage shown so far. onRefres pushes an update only when a new percentage is
     * larger, so there are at most about 100 notifications.
     */
    private int notifyProgress;

    /**
     * 开始下载
     */
    public static void start(Context activity, String newVersion, String url, Handler handler) {
        // These must be set before startService because the service reads them from static fields
        // in startDownload, not from the Intent.
        saveFileName = activity.getString(R.string.app_apk, newVersion);
        downloadPath = url;
        activityHandler = handler;
        Intent intent = new Intent(activity, AppUpdateService.class);
        activity.startService(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null builder means no download has reached onStart yet. Otherwise the request only
        // shows a toast that the download is running in the background.
        if (mBuilder == null) {
            SharePreferenceUtils.getInstance().putBoolean(DOWNLOAD_ING, true);
            mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            startDownload();
        } else {
            ToastUtil.show("正在后台下载中...");
        }
        // START_STICKY asks the system to recreate the service if it is killed while running.
        return Service.START_STICKY;
    }

    /**
     * 安装app
     */
    private void installApk() {
        // Must match the directory and name that startDownload hands to the loader.
        String fileName = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + SAVE_PATH + File.separator + saveFileName;
        File file = new File(fileName);
        // The installer is launched only for a non-empty regular file; otherwise nothing is
        // started.
        if (file.length() > 0 && file.exists() && file.isFile()) {
            Intent installIntent = new Intent(Intent.ACTION_VIEW);
            // NEW_TASK is required because the activity is started from a Service context rather
            // than an Activity.
            installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // From Android 7 a file URI may not leave the app: the file goes through the app's
            // FileProvider with read permission granted; older versions keep the file URI.
            FileProviderTool.setIntentDataAndType(this, installIntent, "application/vnd.android.package-archive", file, false);
            startActivity(installIntent);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }

    @Override
    public void onDestroy() {
        // Clears the running flag and removes the notification however the service is stopped.
        stopAll();
        super.onDestroy();
    }

    /**
     * 开始下载
     */
    private void startDownload() {
        // External storage must be mounted. If it is not, the service stops, and onDestroy's
        // stopAll resets the flag that onStartCommand set.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            ToastUtil.show("请先插入SD卡");
            stopSelf();
            return;
        }
        String savePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + SAVE_PATH;
        File file = new File(savePath);
        if (!file.exists() || !file.isDirectory()) {
            file.mkdirs();
        }
        FileLoadHelper loadHelper = new FileLoadHelper(downloadPath, file.getPath(), saveFileName, new FileLoadHelper.LoadListener() {
            @Override
            public void onStart(long maxCount) {
                // The notification is built only once. Message 0 carries the total byte count to
                // the Handler.
                if (mBuilder == null) {
                    initNotify();
                    sendMsg(0, maxCount);
                }
            }

            @Override
            public void onRefres(long current, long maxCount) {
                // Example: current 512 and maxCount 2048 give 25.0, which becomes 25. The cast
                // truncates, so 99.9% shows as 99.
                int progress = (int) (current * 100.0 / maxCount);
                if (progress > notifyProgress) {
                    notifyProgress = progress;
                    setNotify(notifyProgress);
                    // The message object is a String array of percent, current size and total
                    // size, for example {"25", "512bytes", "2.00KB"}.
                    sendMsg(1, new String[]{notifyProgress + "", getDataSize(current), getDataSize(maxCount)});
                }
            }

            @Override
            public void onEnd(String savePath) {
                // The installer is opened before stopAll stops the service, while saveFileName
                // still names the finished file.
                installApk();
                sendMsg(2, savePath);
                stopAll();
            }

            @Override
            public void onError(String error) {
                ToastUtil.show("网络连接失败");
                // Message 3 carries the loader's error string.
                AppUpdateService.this.sendMsg(3, error);
                stopAll();
            }
        });
        loadHelper.setDeleteExist(true);
        loadHelper.load();
    }

    /**
     * 停止下载
     */
    private void stopAll() {
        // Shared by onEnd, onError and onDestroy, so it may run more than once for one download.
        SharePreferenceUtils.getInstance().putBoolean(DOWNLOAD_ING, false);
        mNotificationManager.cancel(NOTIFY_ID);
        stopSelf();
    }

    /**
     * 给主界面发送消息
     *
     * @param what 0 开始，1 进度，2 完成，3 出错
     * @param obj
     */
    private void sendMsg(int what, Object obj) {
        // The flag follows the message type whether or not a Handler is registered: 0 and 1 keep
        // it true, 2 and 3 clear it.
        if (what == 0 || what == 1) {
            SharePreferenceUtils.getInstance().putBoolean(DOWNLOAD_ING, true);
        } else {
            SharePreferenceUtils.getInstance().putBoolean(DOWNLOAD_ING, false);
        }
        if (activityHandler == null) {
            return;
        }
        Message msg = new Message();
        msg.what = what;
        msg.obj = obj;
        activityHandler.sendMessage(msg);
    }

    /**
     * 提示栏推送
     */
    private void initNotify() {
        // From Android 8 a notification needs a channel. Creating channel "1" again on a later
        // download leaves the existing channel in place.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 通道Id
            String channelId = "1";
            // 通道名
            String channelName = "Channel1";
            // 通道重要性
            int importance = NotificationManager.IMPORTANCE_HIGH;

            NotificationChannel mChannel = new NotificationChannel(channelId, channelName, importance);
            mChannel.setShowBadge(true);

            mNotificationManager.createNotificationChannel(mChannel);
            mBuilder = new NotificationCompat.Builder(this, channelId);
        } else {
            mBuilder = new NotificationCompat.Builder(this, null);
        }

        // setOngoing(false) lets the user swipe the progress notification away.
        mBuilder.setWhen(System.currentTimeMillis())
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setOngoing(false)
                .setSmallIcon(R.mipmap.ic_launcher);

        showProgressNotify();
    }

    /**
     * Shows the initial 0% notification with a ticker before any progress arrives.
     */
    public void showProgressNotify() {
        mBuilder.setContentTitle("等待下载").setContentText(getString(R.string.progress, 0) + "%").setTicker("正在后台开始下载");
        mBuilder.setProgress(100, 0, false);
        mNotificationManager.notify(NOTIFY_ID, mBuilder.build());
    }

    /**
     * number is a percentage from 0 to 100, matching the maximum of 100 passed to setProgress.
     */
    public void setNotify(int number) {
        mBuilder.setContentTitle("正在下载中");
        mBuilder.setContentText(getString(R.string.progress, number) + "%");
        mBuilder.setProgress(100, number, false);
        mNotificationManager.notify(NOTIFY_ID, mBuilder.build());
    }

    /**
     * Negative sizes count as 0. Examples: 512 gives "512bytes", 1536 gives "1.50KB" and 3145728
     * gives "3.00MB". The pattern prints no leading zero, so a value below 1 would show as ".50".
     */
    public static String getDataSize(long size) {
        if (size < 0) {
            size = 0;
        }
        DecimalFormat df = new DecimalFormat("####.00");
        String hrSize = "";
        if (size < 1024) {
            hrSize = size + "bytes";
        } else if (size < 1048576) {
            hrSize = df.format(size / 1024f) + "KB";
        } else if (size < 1073741824) {
            hrSize = df.format(size / 1024f / 1024f) + "MB";
        } else if (size < 1024L * 1073741824) {
            hrSize = df.format(size / 1024f / 1024f / 1024f) + "GB";
        } else {
            hrSize = "size: error";
        }
        return hrSize;
    }
}
