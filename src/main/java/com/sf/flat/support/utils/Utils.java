package com.sf.flat.support.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.util.Base64;

import com.sf.flat.support.phone.LocalTelephonyManager;

public class Utils {
    // 分享/登录进行中，以及是否已回调（MainActivity.onResume 据此判定分享无应答）
    public static boolean isSocial = false;
    public static boolean isSocialCB = false;

    private static String calback = null;

    public static String getCalback() {
        return calback;
    }

    public static void setCalback(String cb) {
        calback = cb;
    }

    /**
     * 按名字读取字符串资源，没有时返回空串
     */
    public static String getString(Context ctx, String name) {
        int id = ctx.getResources().getIdentifier(name, "string", ctx.getPackageName());
        return id == 0 ? "" : ctx.getString(id);
    }

    /**
     * 可调试包开启debug日志
     */
    public static boolean isDebug() {
        Context ctx = XFramework.getApplicationContext();
        return ctx != null && (ctx.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * 系统属性里的渠道号
     */
    public static String getPropChannel() {
        String ch = XFramework.prop("ro.channel");
        return ch == null ? "" : ch;
    }

    /**
     * 清单 meta-data 里的渠道号（UMENG_CHANNEL）
     */
    public static String getChannel(Context ctx) {
        try {
            ApplicationInfo ai = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
            if (ai.metaData != null && ai.metaData.get("UMENG_CHANNEL") != null) {
                return String.valueOf(ai.metaData.get("UMENG_CHANNEL"));
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return "";
    }

    public static String getAndroidId(Context ctx) {
        return Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getIMEI(Context ctx) {
        return imei(0, ctx);
    }

    public static String getIMEI2(Context ctx) {
        return imei(1, ctx);
    }

    private static String imei(int slot, Context ctx) {
        Object id = LocalTelephonyManager.get(slot).invoke("getDeviceId", new Class[]{String.class}, ctx.getPackageName());
        return id == null ? null : id.toString();
    }

    public static String getNetStatus(Context ctx) {
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    /**
     * base64 图片转 Bitmap，无法解码时返回 null
     */
    public static Bitmap stringToBitmap(String str) {
        try {
            byte[] bytes = Base64.decode(str, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Throwable e) {
            return null;
        }
    }

    public static String getApkName(Context ctx) {
        return ctx.getApplicationInfo().loadLabel(ctx.getPackageManager()).toString();
    }

    /**
     * 分享用的图标
     */
    public static Bitmap getShareBitmap() {
        return AppIconHelper.getBitmap(XFramework.getApplicationContext());
    }
}
