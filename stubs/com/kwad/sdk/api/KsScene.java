// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api): a load request; only the slot id (posId) matters.
package com.kwad.sdk.api;

import java.util.Map;

public interface KsScene {
    class Builder implements KsScene {
        final long posId;

        public Builder(long posId) {
            this.posId = posId;
        }

        public Builder adNum(int num) {
            return this;
        }

        public Builder screenOrientation(int orientation) {
            return this;
        }

        public Builder rewardCallbackExtraData(Map<String, String> extraData) {
            return this;
        }

        public KsScene build() {
            return this;
        }
    }
}
