// Stand-in for the Sigmob ad SDK (com.sigmob.windad): the entry point; starting always succeeds.
package com.sigmob.windad;

import android.content.Context;

public class WindAds {
    private static final WindAds INSTANCE = new WindAds();

    public static String getVersion() {
        return "1.0.0-standin";
    }

    public static WindAds sharedAds() {
        return INSTANCE;
    }

    public boolean startWithOptions(Context context, WindAdOptions options) {
        return true;
    }
}
