// Stand-in for Tencent's GDT ad SDK (com.qq.e): express interstitial callbacks.
package com.qq.e.ads.interstitial3;

import com.qq.e.comm.util.AdError;

public interface ExpressInterstitialAdListener {
    void onAdLoaded();
    void onRenderSuccess();
    void onRenderFail();
    void onVideoCached();
    void onShow();
    void onExpose();
    void onClick();
    void onVideoComplete();
    void onClose();
    void onError(AdError error);
}
