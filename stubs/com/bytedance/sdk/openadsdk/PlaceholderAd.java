// Stand-in for the Pangle (CSJ) ad SDK (com.bytedance.sdk.openadsdk): one placeholder ad of any kind, a blank view; it shows on the main looper and videos play through at once.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Handler;
import android.view.View;

class PlaceholderAd implements TTSplashAd, TTNativeExpressAd, TTFullScreenVideoAd, TTRewardVideoAd {
    private final View view;
    private final Handler main;
    private TTSplashAd.AdInteractionListener splashListener;
    private TTNativeExpressAd.AdInteractionListener expressListener;
    private FullScreenVideoAdInteractionListener videoListener;
    private RewardAdInteractionListener rewardListener;

    PlaceholderAd(View view, Handler main) {
        this.view = view;
        this.main = main;
    }

    // 开屏：展示后即倒计时结束
    @Override
    public View getSplashView() {
        main.post(() -> {
            splashListener.onAdShow(view, 0);
            splashListener.onAdTimeOver();
        });
        return view;
    }

    @Override
    public void setSplashInteractionListener(TTSplashAd.AdInteractionListener listener) {
        splashListener = listener;
    }

    @Override
    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    // 模板广告：空白视图即刻渲染成功，放进容器后报告展示
    @Override
    public View getExpressAdView() {
        main.post(this::showIfPlaced);
        return view;
    }

    @Override
    public int getInteractionType() {
        return 0;
    }

    @Override
    public void render() {
        main.post(() -> {
            expressListener.onRenderSuccess(view, view.getWidth(), view.getHeight());
            showIfPlaced();
        });
    }

    private void showIfPlaced() {
        if (view.getParent() != null) {
            expressListener.onAdShow(view, 0);
        }
    }

    @Override
    public void destroy() {
    }

    @Override
    public void setSlideIntervalTime(int intervalMs) {
    }

    @Override
    public void setExpressInteractionListener(TTNativeExpressAd.AdInteractionListener listener) {
        expressListener = listener;
    }

    @Override
    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
    }

    // 插屏：展示后即关闭
    @Override
    public void showInteractionExpressAd(Activity activity) {
        main.post(() -> {
            expressListener.onAdShow(view, 0);
            expressListener.onAdDismiss();
        });
    }

    // 视频：立即播完
    @Override
    public int getFullVideoAdType() {
        return 0;
    }

    @Override
    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        videoListener = listener;
    }

    @Override
    public void showFullScreenVideoAd(Activity activity) {
        main.post(() -> {
            videoListener.onAdShow();
            videoListener.onVideoComplete();
            videoListener.onAdClose();
        });
    }

    @Override
    public int getRewardVideoAdType() {
        return 0;
    }

    @Override
    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        rewardListener = listener;
    }

    @Override
    public void setRewardPlayAgainInteractionListener(RewardAdInteractionListener listener) {
    }

    @Override
    public void showRewardVideoAd(Activity activity) {
        main.post(() -> {
            rewardListener.onAdShow();
            rewardListener.onVideoComplete();
            rewardListener.onRewardVerify(true, 1, "", 0, "");
            rewardListener.onAdClose();
        });
    }
}
