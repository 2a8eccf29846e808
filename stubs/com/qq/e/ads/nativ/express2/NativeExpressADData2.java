// Stand-in for Tencent's GDT ad SDK (com.qq.e): a loaded express 2.0 ad.
package com.qq.e.ads.nativ.express2;

import android.view.View;

public interface NativeExpressADData2 {
    void render();
    void setAdEventListener(AdEventListener listener);
    View getAdView();
    void destroy();
}
