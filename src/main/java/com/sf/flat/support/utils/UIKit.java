/*
 * Runs Runnables on the Android main thread from any thread, at once or after a delay in
 * milliseconds, through one Handler bound to the main Looper.
 */
package com.sf.flat.support.utils;

import android.os.Handler;
import android.os.Looper;

public class UIKit {
    private final static Handler gHandler = new Handler(Looper.getMainLooper());

    public static void post(Runnable runnable) {
        gHandler.post(runnable);
    }

    public static void postDelayed(long delay, Runnable runnable) {
        gHandler.postDelayed(runnable, delay);
    }
}
