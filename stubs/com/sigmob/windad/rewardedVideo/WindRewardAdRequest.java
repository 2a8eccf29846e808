// Stand-in for the Sigmob ad SDK (com.sigmob.windad): a rewarded video request; only the placement id is used.
package com.sigmob.windad.rewardedVideo;

import java.util.Map;

public class WindRewardAdRequest {
    final String placementId;

    public WindRewardAdRequest(String placementId, String userId, Map<String, Object> options) {
        this.placementId = placementId;
    }
}
