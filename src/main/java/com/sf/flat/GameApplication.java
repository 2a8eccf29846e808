package com.sf.flat;

import android.app.Application;

import com.sf.fkyx.R;
import com.sf.flat.social.social.config.SocialConfig;
import com.sf.flat.support.utils.Utils;
import com.sf.flat.support.utils.XFramework;
import com.sf.script.EVHelper;
import com.umeng.commonsdk.UMConfigure;

/**
 * 应用入口：框架、社交配置与友盟统计
 */
public class GameApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        XFramework.initialize(this);
        SocialConfig.getInstance().init(this, getString(R.string.qqAppId), getString(R.string.wxAppId));
        // 自有机型不接入友盟（与 MainActivity 一致）
        if (!EVHelper.isSFOwnPhone()) {
            UMConfigure.init(this, getString(R.string.umengAppKey), Utils.getChannel(this),
                    UMConfigure.DEVICE_TYPE_PHONE, null);
        }
    }
}
