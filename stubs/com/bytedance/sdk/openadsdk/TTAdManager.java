// Stand-in for the Pangle (CSJ) ad SDK (com.bytedance.sdk.openadsdk): the manager returned by TTAdSdk.getAdManager().
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public interface TTAdManager {
    String getSDKVersion();

    TTAdNative createAdNative(Context context);

    void requestPermissionIfNecessary(Context context);
}
