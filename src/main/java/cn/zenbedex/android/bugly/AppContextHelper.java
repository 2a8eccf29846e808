package cn.zenbedex.android.bugly;

import android.content.Context;

/**
 * SDK 内部共用的 Application Context，由 FMAgent 初始化时设置。
 */
public class AppContextHelper {

    private static Context context;

    public static void setContext(Context ctx) {
        context = ctx;
    }

    public static Context getContext() {
        return context;
    }
}
