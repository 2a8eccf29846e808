/*
 * Holds the activity, app id and callback shared by the platform-specific social classes. It looks
 * up string resources through the context held by the SocialConfig singleton.
 */
package com.sf.flat.social.social.core;

import android.app.Activity;
import android.content.Context;

import com.sf.flat.social.social.config.SocialConfig;
import com.sf.flat.social.social.core.callback.SocialCallback;

public class BaseSocial {
    protected Activity activity;
    protected String appId;
    protected SocialCallback socialCallback;

    protected BaseSocial(Activity activity, String appId, SocialCallback socialCallback) {
        this.activity = activity;
        this.appId = appId;
        this.socialCallback = socialCallback;
    }

    /**
     * SocialConfig must already hold a context, because the stored activity is never used here.
     */
    protected final String getString(int resId) {
        Context context = SocialConfig.getInstance().getContext();
        return context.getString(resId);
    }
}
