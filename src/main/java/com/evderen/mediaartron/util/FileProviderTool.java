/*
 * Builds URIs for handing local files to other apps and sets them on an intent with matching grant
 * flags. From API 24 up, where file URIs can't be shared, it uses content URIs from FileProvider;
 * below that it uses plain file URIs.
 */
package com.evderen.mediaartron.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

public class FileProviderTool {
    /**
     * 处理安卓7.0以后文件的Uri访问
     */
    public static Uri getUriForFile(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return getProviderUri(context, file);
        } else {
            return Uri.fromFile(file);
        }
    }

    /**
     * 获取android Provider的Uri
     */
    public static Uri getProviderUri(Context context, File file) {
        // The authority string must match a provider declared in the app manifest, otherwise
        // getUriForFile throws.
        return FileProvider.getUriForFile(context, "com.evderen.mediaartron.FileProvider", file);
    }

    /**
     * 设置文件类型和Uri
     *
     * @param intent       intent
     * @param type         文件类型
     * @param file         对应文件
     * @param allowNewTask 是否添加写权限Flag
     */
    public static void setIntentDataAndType(Context context, Intent intent, String type, File file, Boolean allowNewTask) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setDataAndType(getUriForFile(context, file), type);
            // The receiving app gets read access to the content URI, and allowNewTask adds write
            // access as well.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (allowNewTask) {
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
        } else {
            // Below API 24 the file URI needs no grant flags.
            intent.setDataAndType(Uri.fromFile(file), type);
        }
    }
}
