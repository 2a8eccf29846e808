package com.sf.flat;

import android.content.Intent;
import android.net.Uri;

import com.sf.flat.support.utils.LogHelper;
import com.sf.flat.support.utils.UIKit;

/**
 * Glaunch: 用系统浏览器打开网页, 结果回调给页面
 */
public class NavigationReqHelper {
    public static final String TAG = "NavigationReqHelper";

    private static NavigationReqHelper instance = new NavigationReqHelper();

    public static NavigationReqHelper get() {
        return instance;
    }

    public void navi(final String url, final String jsCallback, int statusBarHeight, int topGap) {
        UIKit.post(() -> {
            String result = JavaScriptSupport.success;
            try {
                MainActivity.getMainActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (Throwable e) {
                LogHelper.e(TAG, "navi err:" + e);
                result = JavaScriptSupport.fail;
            }
            JavaScriptSupport.get().doJavaScript(jsCallback, result);
        });
    }
}
