// Stand-in for the telemetry SDK com.android.col.telemetry.PPC (a native library in the original):
// init/dt note the running game and the user's touches, get(type, ctx) reads device values from the
// device's APIs, prop reads system properties through Android's own android.os.SystemProperties, and
// decrypt returns the bytes as they are (the native cipher's key is not in the code).
package com.android.col.telemetry;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.MotionEvent;

import org.json.JSONArray;

import java.net.NetworkInterface;

public class PPC {

    private static Context context;
    private static String gameId;
    private static long initTime;
    private static long lastTouchTime;

    public static void init(Context ctx, String id) {
        context = ctx.getApplicationContext();
        gameId = id;
        initTime = lastTouchTime = System.currentTimeMillis();
    }

    public static void dt(MotionEvent ev) {
        lastTouchTime = System.currentTimeMillis();
    }

    // 游戏的活跃时长：从 init 到最后一次触摸的毫秒数；不是当前游戏时为 0
    public static long aTime(String id) {
        return id != null && id.equals(gameId) ? lastTouchTime - initTime : 0;
    }

    // type 0 只记下 context；1 WLAN 网卡 MAC；2 传感器列表（JSON 数组文本）；11 序列号
    public static String get(int type, Context ctx) {
        if (ctx != null) {
            context = ctx.getApplicationContext();
        }
        switch (type) {
            case 1:
                return wlanMac();
            case 2:
                return sensors();
            case 11:
                return prop("ro.serialno");
            default:
                return "";
        }
    }

    // 系统属性（隐藏 API，反射调用），读不到时为 ""
    public static String prop(String key) {
        try {
            return (String) Class.forName("android.os.SystemProperties")
                    .getMethod("get", String.class).invoke(null, key);
        } catch (Exception e) {
            return "";
        }
    }

    // 原为 native 解密，密钥不在代码里：原样返回
    public static byte[] decrypt(byte[] data) {
        return data;
    }

    private static String wlanMac() {
        try {
            NetworkInterface ni = NetworkInterface.getByName("wlan0");
            byte[] mac = ni == null ? null : ni.getHardwareAddress();
            StringBuilder sb = new StringBuilder();
            for (int i = 0; mac != null && i < mac.length; i++) {
                sb.append(i == 0 ? "" : ":").append(String.format("%02x", mac[i]));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    private static String sensors() {
        JSONArray list = new JSONArray();
        if (context != null) {
            SensorManager sm = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            for (Sensor s : sm.getSensorList(Sensor.TYPE_ALL)) {
                list.put(s.getName() + "," + s.getVendor());
            }
        }
        return list.toString();
    }
}
