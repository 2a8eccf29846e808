package com.sf.flat.dl;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import com.sf.flat.support.utils.LogHelper;
import com.sf.flat.support.utils.MD5Util;
import com.sf.flat.support.utils.XFramework;

import java.io.File;

/**
 * 通过系统 DownloadManager 下载应用(title/desc 为通知栏文字), 下载完成后调起安装
 */
public class JSAppHelper {
    public static final String TAG = "JSAppHelper";

    private static DownloadManager manager() {
        return (DownloadManager) XFramework.getApplicationContext().getSystemService(Context.DOWNLOAD_SERVICE);
    }

    // 同一 url 固定保存到应用外部下载目录下的同一文件
    private static String apkName(String url) {
        return MD5Util.MD5(url) + ".apk";
    }

    /**
     * @param onDownloaded 下载完成时执行, 可为 null
     */
    public static void callDownload(String title, String desc, final Runnable onDownloaded, String url) {
        Context ctx = XFramework.getApplicationContext();
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(title);
        request.setDescription(desc);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalFilesDir(ctx, Environment.DIRECTORY_DOWNLOADS, apkName(url));
        final long id = manager().enqueue(request);
        LogHelper.d(TAG, "download " + id + " " + url);
        if (onDownloaded != null) {
            ctx.registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) == id) {
                        context.unregisterReceiver(this);
                        onDownloaded.run();
                    }
                }
            }, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        }
    }

    public static void callDownloadCancel(String title, String desc) {
        DownloadManager manager = manager();
        Cursor cursor = manager.query(new DownloadManager.Query());
        while (cursor.moveToNext()) {
            if (title.equals(cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_TITLE)))) {
                long id = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_ID));
                LogHelper.d(TAG, "cancel " + id + " " + title);
                manager.remove(id);
            }
        }
        cursor.close();
    }

    public static void callInstall(String title, String desc, String url) {
        File apk = new File(XFramework.getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
                apkName(url));
        if (apk.exists()) {
            install(apk);
        } else {
            LogHelper.e(TAG, "install: not downloaded " + title);
        }
    }

    /**
     * 调起系统安装界面, Android N 起经 FileProvider 授权
     */
    public static void install(File apk) {
        Context ctx = XFramework.getApplicationContext();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(ctx, ctx.getPackageName() + ".fileprovider", apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
    }
}
