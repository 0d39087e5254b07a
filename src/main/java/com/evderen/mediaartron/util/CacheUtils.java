/*
 * Measures and clears the app's cache. getCacheSize adds up the internal cache directory and, from
 * API level 8 up, the external one. It does this through the recursive getDirSize, then turns the
 * byte count into a label with formatFileSize. clearAppCache first empties the image memory cache
 * on the calling thread. On an RxJava IO thread it then deletes the external cache files older
 * than the call and the image disk cache, and finally runs the caller's action on the Android main
 * thread. Errors from that background work go to MobclickAgent instead of the action.
 */
package com.evderen.mediaartron.util;

import android.content.Context;
import android.os.Build;

import com.evderen.baselib.image.ImageUtils;
import com.evderen.baselib.utils.UIUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.DecimalFormat;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class CacheUtils {

    public static String getCacheSize(Context context) {
        long cacheSize = 0;
        cacheSize += getDirSize(context.getCacheDir());


        if (isMethodsCompat(android.os.Build.VERSION_CODES.FROYO)) {
            cacheSize += getDirSize(getExternalCacheDir(context));
        }

        // An empty or missing cache gives the fixed label "0M" and does not go through
        // formatFileSize.
        return cacheSize > 0 ? formatFileSize(cacheSize) : "0M";
    }

    /**
     * 获取目录文件大小
     */
    public static long getDirSize(File dir) {
        // getExternalCacheDir can return null when shared storage is unavailable, so a null
        // directory counts as zero bytes.
        if (dir == null) {
            return 0;
        }

        if (!dir.isDirectory()) {
            return 0;
        }

        long dirSize = 0;
        File[] files = dir.listFiles();

        for (File file : files) {
            if (file.isFile()) {
                dirSize += file.length();
            } else if (file.isDirectory()) {
                // A directory adds its own entry length as well as the recursive total of its
                // contents.
                dirSize += file.length();
                dirSize += getDirSize(file); // 递归调用继续统计
            }

        }

        return dirSize;
    }


    /**
     * 判断当前版本是否兼容目标版本的方法
     */

    public static boolean isMethodsCompat(int VersionCode) {

        int currentVersion = android.os.Build.VERSION.SDK_INT;

        return currentVersion >= VersionCode;

    }

    /**
     * 获取外部缓存目录
     */

    public static File getExternalCacheDir(Context context) {
        return context.getExternalCacheDir();
    }

    /**
     * 格式化单位
     */
    public static String formatFileSize(long size) {

        // "#.00" always keeps two decimals: 1536 bytes is 1.5 KB and prints as "1.50KB", while 500
        // prints as "500.00B".
        DecimalFormat df = new DecimalFormat("#.00");

        String fileSizeString = "";

        // The thresholds are powers of 1024 (1 KB, 1 MB, 1 GB), and the largest unit label is "G".
        if (size < 1024) {

            fileSizeString = df.format((double) size) + "B";

        } else if (size < 1048576) {

            fileSizeString = df.format((double) size / 1024) + "KB";

        } else if (size < 1073741824) {

            fileSizeString = df.format((double) size / 1048576) + "MB";

        } else {

            fileSizeString = df.format((double) size / 1073741824) + "G";

        }

        return fileSizeString;

    }

    public static void clearAppCache(final Context context, final Action0 action) {
        //清除内存缓存
        ImageUtils.clearMemoryCache(context);
        //清除本地缓存
        Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                if (isMethodsCompat(android.os.Build.VERSION_CODES.FROYO)) {
                    // Passing the current time as the cutoff removes every entry last modified
                    // before this call.
                    clearCacheFolder(getExternalCacheDir(context), System.currentTimeMillis());
                }
                ImageUtils.clearDiskCache(context);
                // Emitting 1 is the signal that the subscriber below checks before running the
                // callback.
                subscriber.onNext(1);
                subscriber.onCompleted();
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer doCount) {
                        if (doCount == 1) {
                            action.call();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        MobclickAgent.reportError(UIUtils.getContext(), throwable);
                    }
                });
    }

    public static void clearAppCache() {

    }

    /**
     * 删除目录下修改时间早于给定时间的文件，返回删除的数量
     */
    private static int clearCacheFolder(File dir, long beforeTime) {
        int deletedFiles = 0;
        // Directories are handled depth-first: their children are cleared before the directory's
        // own timestamp check, so an emptied old subfolder can then be deleted too. Both files and
        // folders count toward the result.
        if (dir != null && dir.isDirectory()) {
            try {
                for (File child : dir.listFiles()) {
                    if (child.isDirectory()) {
                        deletedFiles += clearCacheFolder(child, beforeTime);
                    }
                    if (child.lastModified() < beforeTime) {
                        if (child.delete()) {
                            deletedFiles++;
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception stops the walk at that point, and the count deleted so far is
                // returned.
                e.printStackTrace();
            }
        }
        return deletedFiles;
    }


}
