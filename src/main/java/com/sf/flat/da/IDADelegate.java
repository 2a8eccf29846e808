/*
 * Contract for an ad delegate covering init with preload timing and app credentials, binding the
 * activity's banner, express and splash containers, per type and position preload and bidding,
 * playback with callbacks, and closing shown ads.
 */
package com.sf.flat.da;

import android.content.Context;
import android.view.ViewGroup;

import com.sf.flat.MainActivity;
import com.sf.flat.da.callback.IDaCallback;

public interface IDADelegate {
    String getVer();
    void reInit(Context context);
    void onRestart();
    void closeDraw();
    void closePlay2(int adType, String posId);
    void closePlay();
    void bindActivity(MainActivity mainActivity, ViewGroup banner, ViewGroup express, ViewGroup splash);
    void init(Context context, int preloadTimeoutSec, int preloadExpireSec, String appId, String appKey, Runnable cb);
    boolean hasInited();
    void dropPreload(int adType, String posId);
    /**
     * Takes the same four timing and credential values as init, without a Context or a completion
     * Runnable.
     */
    void updateParams(int preloadTimeoutSec, int preloadExpireSec, String appId, String appKey);
    String getBuyerId();
    void preload(int adType, String posId, IDaCallback cb, String extraInfo, long score, String bidToken, String bt);
    void bidResult(int adType, String posId, int winBid);
    int getBidEcpm(int adType, String posId);
    boolean isPreloaded(int adType, String posId);
    void play(int adType, String posId, IDaCallback cb, String extraInfo, long pid, long score, boolean needShowTips, int orientation);
}
