/*
 * Keeps the load and play state of one ad and sends its lifecycle events to the callbacks. preload
 * marks the ad as loading, records loadTs and posts a timeout on the DAManager handler.
 * _preloadSucc and _preLoadFail clear bLoading, so a timeout that fires later does nothing. When
 * both callbacks are set, playCB is served first and preloadCB is left as is. In this class play,
 * getAdObj, getAppInfo and getSSInfo do nothing or return null.
 */
package com.sf.flat.da;

import com.sf.flat.da.callback.IDaCallback;

import org.json.JSONObject;

public class DABaseData {
    int daType;
    long pid;

    int bShowByApp = -1; //是否外部显示广告，-1未确定
    boolean bReady; //广告准备就绪
    boolean bLoading; //是否在加载中
    boolean bShow; //是否已经显示
    boolean bComplete; //表示是否已经完成操作了
    boolean bCancel;
    boolean bLandscape;
    int expireSec;
    int e; //竞价价格（ECPM）

    IDaCallback preloadCB; //外部调用预加载时，需要回调预加载结果
    IDaCallback playCB; //外部回调
    long loadTs; //加载开始时的时间戳，用来判断是否过期
    String codeId;
    String preloadInfo;

    DABaseData(int daType){
        this.daType = daType;
    }
    /**
     * preTimeoutSec is in seconds and is scaled to milliseconds, so 10 gives a 10000 ms delay;
     * loadTs is reset here and isExpired measures from it.
     */
    void preload(int preTimeoutSec){
        bLoading = true;
        bReady = false;
        loadTs = System.currentTimeMillis();
        DAManager.getInstance().getHandler().postDelayed(()->{
            // Only a load that is still pending is failed; if a success or failure callback came
            // first, bLoading is already false and the timer does nothing.
            if(bLoading){
                bLoading = false;
                bReady = false;
                // A waiting player gets onClose with code 5, while a plain preload gets
                // onLoadFail("timeout"); each callback is cleared after use so it fires once.
                if(playCB != null){
                    playCB.onClose(5, "", null);
                    playCB = null;
                }else if(preloadCB != null){
                    preloadCB.onLoadFail("timeout", getSSInfo());
                    preloadCB = null;
                }
            }
        }, preTimeoutSec * 1000);
    }
    /**
     * nExpireSec of zero or less means the ad never expires. Example: loadTs 100000, nExpireSec
     * 30, now 131000 gives 131000-100000-30000 = 1000 > 0, so it is expired.
     */
    boolean isExpired(long nExpireSec){
        return nExpireSec > 0 && (System.currentTimeMillis() - loadTs - nExpireSec * 1000) > 0;
    }

    void _onShow(){
        bShow = true;
        if(playCB != null){
            playCB.onStartPlay();
        }
    }
    void _onShowAgain(){
        if(playCB != null){
            playCB.onStartPlayAgain();
        }
    }
    void _onClick(){
        if(playCB != null){
            playCB.onClick();
        }
    }
    void _preLoadFail(String error){
        bReady = false;
        bLoading = false;
        if(playCB != null){
            playCB.onLoadFail(error, getSSInfo());
            playCB = null;
        }else if(preloadCB != null){
            preloadCB.onLoadFail(error, getSSInfo());
            preloadCB = null;
        }
    }
    /**
     * If play was requested while loading (playCB set), a successful load goes straight to play()
     * instead of reporting onLoadSuccess.
     */
    void _preloadSucc(){
        bReady =true;
        bLoading = false;
        if(playCB != null){
            play();
        }else if(preloadCB != null){
            preloadCB.onLoadSuccess(getAppInfo(), getSSInfo());
            preloadCB = null;
        }
    }
    Object getAdObj(){
        return null;
    }
    void play(){

    }
    JSONObject getAppInfo(){
        return null;
    }
    JSONObject getSSInfo(){
        return null;
    }
}
