package com.sf.script;

import android.os.Build;

import com.sf.flat.JavaScriptSupport;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告与游戏事件转发给页面（_$CB$daEvent）
 */
public class EVHelper {
    public static final String OWN_BRAND = "sf";
    public static final String CALLBACK = "_$CB$daEvent";

    /**
     * 自有机型：按设备品牌判定
     */
    public static boolean isSFOwnPhone() {
        return OWN_BRAND.equalsIgnoreCase(Build.BRAND);
    }

    public static void sendGameEvent(String name, JSONArray args) {
        send(name, 0, args == null ? null : args.toString());
    }

    public static void sendSplashEvent(int code, String msg, Object payload) {
        send("splash", code, msg);
    }

    public static void sendDrawVideoEvent(int code, String msg, Object payload) {
        send("drawVideo", code, msg);
    }

    public static void sendNativeBannerEvent(int code, String msg, Object payload) {
        send("nativeBanner", code, msg);
    }

    public static void sendBannerEvent(int code, String msg, Object payload) {
        send("banner", code, msg);
    }

    public static void sendInteractionEvent(int code, String msg, Object payload) {
        send("interaction", code, msg);
    }

    public static void sendSSDownloadEvent(int code, String msg, Object payload) {
        send("ssDownload", code, msg);
    }

    public static void sendSSFullVideoEvent(int code, String msg, Object payload) {
        send("ssFullVideo", code, msg);
    }

    public static void sendSSRewardVideoEvent(int code, String msg, Object payload) {
        send("ssRewardVideo", code, msg);
    }

    public static void sendKsFullVideoEvent(int code, String msg, Object payload) {
        send("ksFullVideo", code, msg);
    }

    public static void sendKsRewardVideoEvent(int code, String msg, Object payload) {
        send("ksRewardVideo", code, msg);
    }

    private static void send(String kind, int code, String msg) {
        try {
            JSONObject json = new JSONObject();
            json.put("kind", kind);
            json.put("code", code);
            json.put("msg", msg);
            JavaScriptSupport.get().doJavaScriptSafe(CALLBACK, json);
        } catch (JSONException e) {
        }
    }
}
