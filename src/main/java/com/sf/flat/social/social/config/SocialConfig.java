package com.sf.flat.social.social.config;

import android.content.Context;

/**
 * 社交配置：Application 启动时用 QQ 与微信的 appId 初始化
 */
public class SocialConfig {
    private static final SocialConfig instance = new SocialConfig();

    private Context context;
    private String qqAppId;
    private String wxAppId;

    public static SocialConfig getInstance() {
        return instance;
    }

    public void init(Context context, String qqAppId, String wxAppId) {
        this.context = context.getApplicationContext();
        this.qqAppId = qqAppId;
        this.wxAppId = wxAppId;
    }

    public Context getContext() {
        return context;
    }

    public String getQqAppId() {
        return qqAppId;
    }

    public String getWxAppId() {
        return wxAppId;
    }
}
