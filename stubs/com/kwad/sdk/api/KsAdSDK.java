// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api): init always succeeds; loads answer with a placeholder ad.
package com.kwad.sdk.api;

import android.content.Context;

public class KsAdSDK {
    public static boolean init(Context context, SdkConfig config) {
        return true;
    }

    public static String getSDKVersion() {
        return "3.3.40";
    }

    public static KsLoadManager getLoadManager() {
        return new PlaceholderLoadManager();
    }
}
