// Stand-in for Tencent's GDT ad SDK (com.qq.e): video options for express 2.0 ads; the placeholder ads play no video, so nothing is kept.
package com.qq.e.ads.nativ.express2;

public class VideoOption2 {
    public enum AutoPlayPolicy { ALWAYS }

    public static class Builder {
        public Builder setAutoPlayMuted(boolean muted) {
            return this;
        }

        public Builder setDetailPageMuted(boolean muted) {
            return this;
        }

        public Builder setAutoPlayPolicy(AutoPlayPolicy policy) {
            return this;
        }

        public VideoOption2 build() {
            return new VideoOption2();
        }
    }
}
