// Stand-in for Tencent's GDT ad SDK (com.qq.e): SDK set-up; the stand-in needs none, so init always succeeds.
package com.qq.e.comm.managers;

import android.content.Context;

public class GDTAdSdk {
    public interface IGDTAdManager {
        String getBuyerId();
    }

    public static void init(Context context, String appId) {
    }

    public static IGDTAdManager getGDTAdManger() {
        return () -> "gdt-stand-in";
    }
}
