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
    void bindActivity(MainActivity mainActivity, ViewGroup top, ViewGroup middle, ViewGroup bottom);
    void init(Context context, int appId, int channel, String AD_JHB_KEY, String appSecret, Runnable cb);
    boolean hasInited();
    void dropPreload(int adType, String posId);
    void updateParams(int requestFormat, int repeatPlay, String pkgName, String userid);
    String getBuyerId();
    void preload(int adType, String posId, IDaCallback cb, String userid, long timestamp, String extra, String adsRequest);
    void bidResult(int adType, String posId, int winBid);
    int getBidEcpm(int adType, String posId);
    boolean isPreloaded(int adType, String posId);
    void play(int adType, String posId, IDaCallback cb, String userid, long addTask, long mobileId, boolean traceOpen, int autoBit);
}
