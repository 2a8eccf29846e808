// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api): every load answers on the main looper with one placeholder ad, or an error for posId 0.
package com.kwad.sdk.api;

import java.util.Collections;

class PlaceholderLoadManager implements KsLoadManager {
    private static final int EMPTY_POS_ID = 40003;
    private static final String EMPTY_POS_ID_MSG = "posId is 0";

    private static void answer(KsScene scene, Runnable onLoad, Runnable onEmptyPosId) {
        PlaceholderAd.post(((KsScene.Builder) scene).posId == 0 ? onEmptyPosId : onLoad);
    }

    @Override
    public void loadConfigFeedAd(KsScene scene, FeedAdListener listener) {
        answer(scene, () -> listener.onFeedAdLoad(Collections.singletonList(new PlaceholderAd())),
                () -> listener.onError(EMPTY_POS_ID, EMPTY_POS_ID_MSG));
    }

    @Override
    public void loadInterstitialAd(KsScene scene, InterstitialAdListener listener) {
        answer(scene, () -> {
            listener.onRequestResult(1);
            listener.onInterstitialAdLoad(Collections.singletonList(new PlaceholderAd()));
        }, () -> listener.onError(EMPTY_POS_ID, EMPTY_POS_ID_MSG));
    }

    @Override
    public void loadRewardVideoAd(KsScene scene, RewardVideoAdListener listener) {
        answer(scene, () -> {
            listener.onRequestResult(1);
            listener.onRewardVideoAdLoad(Collections.singletonList(new PlaceholderAd()));
        }, () -> listener.onError(EMPTY_POS_ID, EMPTY_POS_ID_MSG));
    }

    @Override
    public void loadFullScreenVideoAd(KsScene scene, FullScreenVideoAdListener listener) {
        answer(scene, () -> {
            listener.onRequestResult(1);
            listener.onFullScreenVideoAdLoad(Collections.singletonList(new PlaceholderAd()));
        }, () -> listener.onError(EMPTY_POS_ID, EMPTY_POS_ID_MSG));
    }
}
