// Stand-in for the Sigmob ad SDK (com.sigmob.windad): an interstitial loads on the main looper (error when the
// placement id is empty); showing it plays through at once (start, end, closed).
package com.sigmob.windad.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.sigmob.windad.WindAdError;

import java.util.HashMap;

public class WindInterstitialAd {
    private final String placementId;
    private WindInterstitialAdListener listener;
    private boolean ready;

    public WindInterstitialAd(Activity activity, WindInterstitialAdRequest request) {
        this.placementId = request.placementId;
    }

    public void setWindInterstitialAdListener(WindInterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(placementId)) {
                listener.onInterstitialAdLoadError(new WindAdError(600100, "placementId is empty"), placementId);
            } else {
                ready = true;
                listener.onInterstitialAdPreLoadSuccess(placementId);
                listener.onInterstitialAdLoadSuccess(placementId);
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show(Activity activity, HashMap<String, String> options) {
        listener.onInterstitialAdPlayStart(placementId);
        listener.onInterstitialAdPlayEnd(placementId);
        listener.onInterstitialAdClosed(placementId);
    }
}
