// Stand-in for the Sigmob ad SDK (com.sigmob.windad): a bidding interstitial behaves as the plain one; the bid token is unused.
package com.sigmob.windad.bidding;

import android.app.Activity;

import com.sigmob.windad.interstitial.WindInterstitialAd;
import com.sigmob.windad.interstitial.WindInterstitialAdRequest;

public class WindBiddingInterstitialAd extends WindInterstitialAd {
    public WindBiddingInterstitialAd(Activity activity, WindInterstitialAdRequest request) {
        super(activity, request);
    }

    public void loadAd(String bidToken) {
        loadAd();
    }
}
