package com.sf.flat.social.auth.core;

import android.app.Activity;
import android.content.Context;

import com.google.gson.JsonParser;
import com.sf.flat.social.auth.core.callback.SocialLoginCallback;
import com.sf.flat.social.social.config.SocialConfig;
import com.sf.flat.social.social.core.QQSocial;
import com.sf.flat.social.social.core.SocialHandler;
import com.sf.flat.social.social.core.WXSocial;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * QQ / 微信登录
 */
public class AuthGo {
    private static final AuthGo instance = new AuthGo();

    public static AuthGo getInstance() {
        return instance;
    }

    public void loginQQ(Activity activity, SocialLoginCallback callback) {
        new QQAuth(activity, callback).login();
    }

    public void loginWX(Activity activity, SocialLoginCallback callback) {
        new WXAuth(activity, callback).login();
    }

    public void logout(Context context, int target) {
        if (target == 3) { // 3: QQ（见 QQSocial 的 target）
            Tencent.createInstance(SocialConfig.getInstance().getQqAppId(), context).logout(context);
        }
    }

    public boolean isSupportQQ(Context context) {
        return Tencent.createInstance(SocialConfig.getInstance().getQqAppId(), context).isQQInstalled(context);
    }

    public boolean isSupportWX(Context context) {
        return WXAPIFactory.createWXAPI(context, SocialConfig.getInstance().getWxAppId(), true).isWXAppInstalled();
    }

    private static class QQAuth extends QQSocial implements IUiListener {

        QQAuth(Activity activity, SocialLoginCallback callback) {
            super(activity, SocialConfig.getInstance().getQqAppId(), callback);
        }

        void login() {
            if (unInitInterrupt()) {
                return;
            }
            SocialHandler.waitQQ(tencent, this);
            tencent.login(activity, "all");
        }

        @Override
        public void onComplete(JSONObject response) {
            // 转成 Gson 的 JsonObject，回调里 Gson 原样输出
            ((SocialLoginCallback) socialCallback).success(JsonParser.parseString(response.toString()));
        }

        @Override
        public void onError(UiError error) {
            socialCallback.fail(error.errorCode, error.errorMessage);
        }

        @Override
        public void onCancel() {
            socialCallback.cancel();
        }
    }

    private static class WXAuth extends WXSocial implements IWXAPIEventHandler {

        WXAuth(Activity activity, SocialLoginCallback callback) {
            super(activity, SocialConfig.getInstance().getWxAppId(), callback);
        }

        void login() {
            if (unInitInterrupt()) {
                return;
            }
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = activity.getPackageName();
            SocialHandler.waitWX(iwxapi, this);
            if (!iwxapi.sendReq(req)) {
                socialCallback.fail(3, "Wechat sendReq failed");
            }
        }

        @Override
        public void onReq(BaseReq req) {
        }

        @Override
        public void onResp(BaseResp resp) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                ((SocialLoginCallback) socialCallback).success(resp);
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                socialCallback.cancel();
            } else {
                socialCallback.fail(resp.errCode, resp.errStr);
            }
        }
    }
}
