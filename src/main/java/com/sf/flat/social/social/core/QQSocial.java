/*
 * Creates the Tencent QQ SDK client for an app id and reports setup problems through the callback.
 * Before any other step, the callback is tagged with target 3. unInitInterrupt returns true to
 * stop an action when no client was created, or when QQ is not installed on the device. It reports
 * fail code 2 in the second case.
 */
package com.sf.flat.social.social.core;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.sf.fkyx.R;
import com.sf.flat.social.social.core.callback.SocialCallback;
import com.tencent.tauth.Tencent;

public class QQSocial extends BaseSocial {

    protected Tencent tencent;

    protected QQSocial(Activity activity, String appId, SocialCallback socialCallback) {
        super(activity, appId, socialCallback);
        if (socialCallback != null) {
            socialCallback.setTarget(3);
        }
        // An empty id leaves tencent null. After that, every unInitInterrupt call returns true
        // without a further callback, since code 1 has already been sent.
        if (TextUtils.isEmpty(appId)) {
            if (socialCallback != null) {
                socialCallback.fail(1, "QQ's appId is empty!");
            }
            return;
        }
        Context context = activity.getApplicationContext();
        tencent = Tencent.createInstance(appId, context);
    }

    protected boolean unInitInterrupt() {
        if (tencent == null) {
            return true;
        } else if (!tencent.isQQInstalled(activity)) {
            if (socialCallback != null) {
                socialCallback.fail(2, getString(R.string.social_uninstall_qq));
            }
            return true;
        }
        return false;
    }
}
