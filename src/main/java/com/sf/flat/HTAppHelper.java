package com.sf.flat;

import android.content.Intent;

import com.sf.flat.dl.JSAppHelper;
import com.sf.flat.support.utils.LogHelper;

/**
 * 汇推: 已安装则打开推广应用, 否则下载并安装
 */
public class HTAppHelper {
    public static final String TAG = "HTAppHelper";

    private static HTAppHelper instance = new HTAppHelper();

    public static HTAppHelper get() {
        return instance;
    }

    public void start(final String url, final String appName, String packageName) {
        MainActivity activity = MainActivity.getMainActivity();
        Intent launch = activity.getPackageManager().getLaunchIntentForPackage(packageName);
        if (launch != null) {
            LogHelper.d(TAG, "open " + packageName);
            activity.startActivity(launch);
        } else {
            LogHelper.d(TAG, "download " + packageName);
            JSAppHelper.callDownload(appName, packageName, () -> JSAppHelper.callInstall(appName, packageName, url), url);
        }
    }
}
