package com.sf.flat.social.share.core;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.sf.flat.social.share.core.callback.SocialShareCallback;
import com.sf.flat.social.share.core.entities.ShareEntity;
import com.sf.flat.social.social.config.SocialConfig;
import com.sf.flat.social.social.core.QQSocial;
import com.sf.flat.social.social.core.SocialHandler;
import com.sf.flat.social.social.core.WXSocial;
import com.sf.flat.support.utils.Utils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * QQ / 微信分享；分享页返回却没有回答时由 MainActivity.onResume 按失败回调（Utils.isSocial）
 */
public class ShareGo {
    private static final ShareGo instance = new ShareGo();

    public static ShareGo getInstance() {
        return instance;
    }

    public void share(Activity activity, ShareEntity entity, SocialShareCallback callback) {
        if (entity.target == ShareEntity.TARGET_QQ) {
            new QQShare(activity, callback).share(entity);
        } else if (entity.target == ShareEntity.TARGET_WX || entity.target == ShareEntity.TARGET_WX_TIMELINE) {
            shareWX(activity, entity, callback);
        } else {
            callback.fail(3, "unsupported target: " + entity.target);
        }
    }

    public void shareWX(Activity activity, ShareEntity entity, SocialShareCallback callback) {
        new WXShare(activity, callback).share(entity);
    }

    /** 已打开分享页，等待回答 */
    private static void waitAnswer() {
        Utils.isSocial = true;
        Utils.isSocialCB = false;
    }

    /** 收到回答，onResume 不再按失败回调 */
    private static void answered() {
        Utils.isSocialCB = true;
    }

    private static class QQShare extends QQSocial implements IUiListener {

        QQShare(Activity activity, SocialShareCallback callback) {
            super(activity, SocialConfig.getInstance().getQqAppId(), callback);
        }

        void share(ShareEntity entity) {
            if (unInitInterrupt()) {
                return;
            }
            Bundle params = new Bundle();
            params.putInt("type", entity.type);
            params.putString("title", entity.title);
            params.putString("summary", entity.desc);
            params.putString("targetUrl", entity.url);
            params.putParcelable("image", entity.image);
            SocialHandler.waitQQ(tencent, this);
            tencent.shareToQQ(activity, params);
            waitAnswer();
        }

        @Override
        public void onComplete(JSONObject response) {
            answered();
            ((SocialShareCallback) socialCallback).success();
        }

        @Override
        public void onError(UiError error) {
            answered();
            socialCallback.fail(error.errorCode, error.errorMessage);
        }

        @Override
        public void onCancel() {
            answered();
            socialCallback.cancel();
        }
    }

    private static class WXShare extends WXSocial implements IWXAPIEventHandler {

        WXShare(Activity activity, SocialShareCallback callback) {
            super(activity, SocialConfig.getInstance().getWxAppId(), callback);
        }

        void share(ShareEntity entity) {
            if (unInitInterrupt()) {
                return;
            }
            WXMediaMessage message = new WXMediaMessage();
            if (entity.type == ShareEntity.TYPE_TEXT) {
                message.mediaObject = new WXTextObject(entity.title);
                message.description = entity.title;
            } else if (entity.type == ShareEntity.TYPE_IMAGE) {
                message.mediaObject = new WXImageObject(entity.image);
            } else {
                message.mediaObject = new WXWebpageObject(entity.url);
                message.title = entity.title;
                message.description = entity.desc;
                if (entity.image != null) { // 微信缩略图限 32K
                    message.setThumbImage(Bitmap.createScaledBitmap(entity.image, 120, 120, true));
                }
            }
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.message = message;
            req.scene = entity.target == ShareEntity.TARGET_WX_TIMELINE
                    ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
            SocialHandler.waitWX(iwxapi, this);
            if (iwxapi.sendReq(req)) {
                waitAnswer();
            } else {
                socialCallback.fail(3, "Wechat sendReq failed");
            }
        }

        @Override
        public void onReq(BaseReq req) {
        }

        @Override
        public void onResp(BaseResp resp) {
            answered();
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                ((SocialShareCallback) socialCallback).success();
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                socialCallback.cancel();
            } else {
                socialCallback.fail(resp.errCode, resp.errStr);
            }
        }
    }
}
