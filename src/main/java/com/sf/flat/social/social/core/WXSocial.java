/*
 * Creates and registers the WeChat API client for an app id, tagging the callback with target 1
 * first. unInitInterrupt returns true to stop an action when no client exists, or when the WeChat
 * app is missing. Only the missing-app case reports fail code 2.
 */
package com.sf.flat.social.social.core;

import android.app.Activity;
import android.text.TextUtils;

import com.sf.fkyx.R;
import com.sf.flat.social.social.core.callback.SocialCallback;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXSocial extends BaseSocial {

    protected IWXAPI iwxapi;

    protected WXSocial(Activity activity, String appId, SocialCallback socialCallback) {
        super(activity, appId, socialCallback);
        if (socialCallback != null) {
            socialCallback.setTarget(1);
        }
        // Returns before the API is created, so iwxapi stays null. Any later unInitInterrupt call
        // then returns true with no second failure message.
        if (TextUtils.isEmpty(appId)) {
            if (socialCallback != null) {
                socialCallback.fail(1, "Wechat's appId or secretId is empty!");
            }
            return;
        }
        iwxapi = WXAPIFactory.createWXAPI(activity, appId, true);
        // The app id is registered with the freshly created API here, right after construction.
        iwxapi.registerApp(appId);
    }

    protected boolean unInitInterrupt() {
        if (iwxapi == null) {
            return true;
        } else if (!iwxapi.isWXAppInstalled()) {
            if (socialCallback != null) {
                socialCallback.fail(2, getString(R.string.social_uninstall_wx));
            }
            return true;
        }
        return false;
    }
}
