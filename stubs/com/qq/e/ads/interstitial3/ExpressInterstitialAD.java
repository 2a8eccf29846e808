// Stand-in for Tencent's GDT ad SDK (com.qq.e): a half-screen interstitial that loads one placeholder ad and, shown, is exposed and closes at once.
package com.qq.e.ads.interstitial3;

import android.app.Activity;
import android.content.Context;

import com.qq.e.ads.nativ.express2.VideoOption2;
import com.qq.e.comm.util.StandIn;

public class ExpressInterstitialAD {
    private final String posId;
    private final ExpressInterstitialAdListener listener;

    public ExpressInterstitialAD(Context context, String posId, ExpressInterstitialAdListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void setVideoOption(VideoOption2 option) {
    }

    public void loadHalfScreenAD() {
        StandIn.load(posId, listener::onError, () -> {
            listener.onAdLoaded();
            listener.onRenderSuccess();
        });
    }

    public void showHalfScreenAD(Activity activity) {
        StandIn.post(() -> {
            listener.onShow();
            listener.onExpose();
            listener.onClose();
        });
    }

    /** The placeholder has no video. */
    public int getVideoDuration() {
        return 0;
    }

    public String getECPMLevel() {
        return "";
    }
}
