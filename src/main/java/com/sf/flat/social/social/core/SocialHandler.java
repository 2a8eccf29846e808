package com.sf.flat.social.social.core;

import android.content.Intent;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

/**
 * 把 QQ（Activity 结果）与微信（WXEntryActivity 转来的 Intent）的回答交给当前等待回答的登录/分享
 */
public class SocialHandler {
    private static Tencent tencent;
    private static IUiListener qqListener;
    private static IWXAPI iwxapi;
    private static IWXAPIEventHandler wxHandler;

    public static void waitQQ(Tencent tencent, IUiListener listener) {
        SocialHandler.tencent = tencent;
        qqListener = listener;
    }

    public static void waitWX(IWXAPI api, IWXAPIEventHandler handler) {
        iwxapi = api;
        wxHandler = handler;
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (tencent != null) {
            tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
        }
    }

    public static void onNewIntent(Intent intent) {
        if (iwxapi != null) {
            iwxapi.handleIntent(intent, wxHandler);
        }
    }
}
