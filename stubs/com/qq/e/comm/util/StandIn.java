// Stand-in for Tencent's GDT ad SDK (com.qq.e): the main-looper answers shared by the stand-in ads (not an SDK class).
package com.qq.e.comm.util;

import android.os.Handler;
import android.os.Looper;

public final class StandIn {
    public interface Fail {
        void on(AdError error);
    }

    /** Runs r on the main looper, where the SDK calls its listeners. */
    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** Answers a load on the main looper: the SDK error when posId is empty, else the loaded callbacks. */
    public static void load(String posId, Fail fail, Runnable loaded) {
        post(() -> {
            if (StringUtil.isEmpty(posId)) {
                fail.on(new AdError(4001, "posId is empty"));
            } else {
                loaded.run();
            }
        });
    }
}
