// Stand-in for Tencent's GDT ad SDK (com.qq.e): express 2.0 loader; a load gives one ad with a blank view.
package com.qq.e.ads.nativ.express2;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.StandIn;

import java.util.Collections;
import java.util.List;

public class NativeExpressAD2 {
    public interface AdLoadListener {
        void onNoAD(AdError error);
        void onLoadSuccess(List<NativeExpressADData2> list);
    }

    private final Context context;
    private final String posId;
    private final AdLoadListener listener;

    public NativeExpressAD2(Context context, String posId, AdLoadListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public void setAdSize(int width, int height) {
        // the blank placeholder has no size of its own
    }

    public void loadAd(int count) {
        StandIn.load(posId, listener::onNoAD,
                () -> listener.onLoadSuccess(Collections.singletonList(new Data(context))));
    }

    private static class Data implements NativeExpressADData2 {
        private AdEventListener events;
        private final View view;

        Data(Context context) {
            view = new FrameLayout(context) {
                @Override
                protected void onAttachedToWindow() {
                    super.onAttachedToWindow();
                    StandIn.post(() -> events.onExposed());
                }
            };
        }

        @Override
        public void render() {
            // the delegate sets the event listener right after render()
            StandIn.post(() -> events.onRenderSuccess());
        }

        @Override
        public void setAdEventListener(AdEventListener listener) {
            events = listener;
        }

        @Override
        public View getAdView() {
            return view;
        }

        @Override
        public void destroy() {
        }
    }
}
