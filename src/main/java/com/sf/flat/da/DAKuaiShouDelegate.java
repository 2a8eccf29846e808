/*
 * Adapts the KsAdSDK ad library to the DABaseDelegate contract. init configures the SDK once, and
 * preload builds a per-type wrapper (reward video, full-screen video, feed-based express,
 * interstitial) and caches it by codeId in mMapLoadedComm. play removes that wrapper from the
 * cache and either shows it or starts its load. Each wrapper loads through the SDK load manager,
 * reports through the shared _preloadSucc/_preLoadFail helpers, and maps SDK interaction events
 * onto the stored IDaCallback, clearing each callback after its single onClose. The express ad is
 * also held in mShowingExpress so that hideAdView can close it after a restart, closePlay or a
 * dislike click.
 */
package com.sf.flat.da;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.api.SdkConfig;
import com.sf.flat.da.callback.IDaCallback;
import com.sf.flat.support.utils.LogHelper;
import com.sf.flat.support.utils.ReflectUtils;
import com.sf.flat.support.utils.Utils;
import com.sf.flat.support.utils.XFramework;
import com.sf.script.EVHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DAKuaiShouDelegate extends DABaseDelegate {
    /**
     * Every log line from this delegate carries the same "[da] ks " prefix, so one filter finds
     * them all.
     */
    private static void log(String m) {
        LogHelper.log("[da] ks " + m);
    }

    /**
     * JS-data key for the app id. A non-empty id passed to init is saved under it. Later calls
     * with an empty id read it back, or fall back to the string resource of the same name.
     */
    private final String KeyAppId = "kuaishouAppId";
    /**
     * Preloaded or loading wrappers keyed by codeId, at most one per codeId. Entries leave through
     * play, dropPreload, an expired isPreloaded check, or the dead-entry sweep at the start of
     * preload.
     */
    private Map<String, KSBaseADData> mMapLoadedComm = new HashMap<>();

    @Override
    public void init(Context context, int uSetPreloadTimeout, int uSetPreloadExpire, String uAppId, String uAppKey, Runnable initCB) {
        // super.init runs on every call, while the SDK setup below is guarded by inited so
        // KsAdSDK.init happens at most once per delegate instance.
        super.init(context, uSetPreloadTimeout, uSetPreloadExpire, uAppId, uAppKey);
        if (!inited) {
            String defAppId;
            // A caller-supplied id wins and is persisted. Otherwise the stored or resource id is
            // used.
            if (!TextUtils.isEmpty(uAppId)) {
                defAppId = uAppId;
                XFramework.setJSData(KeyAppId, defAppId);
            } else {
                defAppId = XFramework.getJSData(KeyAppId, Utils.getString(context, KeyAppId));
            }
            SdkConfig config = new SdkConfig.Builder()
                    .appId(defAppId)
                    .appName(Utils.getString(context.getApplicationContext(), "app_name"))// optional
                    // 可选，开启日志客户端允许弹窗下载
                    .showNotification(true)
                    // 可选，开启debug
                    .debug(false)
                    .build();

            // The SDK is given the application context rather than the context passed in.
            KsAdSDK.init(context.getApplicationContext(), config);
            inited = true;
            log("initSDK " + defAppId + " ldTO:" + uSetPreloadTimeout + " expTO:" + uSetPreloadExpire + (" --" + KsAdSDK.getSDKVersion()));
        }
        // initCB runs synchronously on every call, even when the SDK was already initialised
        // earlier.
        if (initCB != null)
            initCB.run();
    }

    /**
     * Returns null for an unsupported daType, or for an express ad whose extraAdInfo lacks integer
     * "w" and "h". For example, {"w":300,"h":250} yields a KSExpressAD sized 300x250 dp. Only the
     * reward wrapper receives ss. Every wrapper parses codeId as a long, so a non-numeric codeId
     * throws NumberFormatException here.
     */
    private KSBaseADData createKSAD(int daType, String codeId, String extraAdInfo, long ss) {
        switch (daType) {
            case DAConfig.DaTypeRewardVideo:
            case DAConfig.DaTypeRewardVideoLandscape:
                return new KSRewardAD(daType, codeId, ss);
            case DAConfig.DaTypeFullVideo:
            case DAConfig.DaTypeFullVideoLandscape:
                return new KSFullVideoAD(daType, codeId);
            case DAConfig.DaTypeNativeExpress: {
                int _EPos_W = 0, _EPos_H = 0;
                try {
                    JSONObject jsonObject = new JSONObject(extraAdInfo);
                    _EPos_W = jsonObject.getInt("w");
                    _EPos_H = jsonObject.getInt("h");
                } catch (JSONException ignored) {
                    return null;
                }
                return new KSExpressAD(_EPos_W, _EPos_H, codeId);
            }
            case DAConfig.DaTypeInteraction:
                return new KSInteractionAD(codeId);
            default:
                return null;
        }
    }

    @Override
    public void preload(int daType, String codeId, IDaCallback preloadCB, String extraAdInfo, long ss, String bToken, String bt) {
        //clean dirty preload
        {
            Iterator<Map.Entry<String, KSBaseADData>> iter = mMapLoadedComm.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, KSBaseADData> e = iter.next();
                KSBaseADData v = e.getValue();
                if (v != null && !v.bLoading && !v.bReady) {
                    log("remove preload:" + v.codeId + " type:" + v.daType);
                    iter.remove();
                }
            }
        }

        // A ready entry answers at once with its app and ss info. A loading entry just takes the
        // new callback, so the previous caller's callback is dropped without being notified.
        KSBaseADData cache = mMapLoadedComm.get(codeId);
        if (cache != null) {
            if (cache.bReady) {
                preloadCB.onLoadSuccess(cache.getAppInfo(), cache.getSSInfo());
                return;
            } else if (cache.bLoading) {
                cache.preloadCB = preloadCB;
                return;
            }
        }
        // Only reached when there is no usable entry. A new wrapper replaces whatever was stored
        // under codeId.
        cache = createKSAD(daType, codeId, extraAdInfo, ss);
        if (cache == null) {
            preloadCB.onLoadFail("not support", null);
            return;
        }

        // The callback is attached before preload starts so the load result has somewhere to go.
        cache.preloadCB = preloadCB;
        cache.preload(preloadTimeoutSeC);
        mMapLoadedComm.put(codeId, cache);
    }

    @Override
    public void play(int daType, String codeId, IDaCallback playCB, String extraAdInfo, long pid, long ss, boolean needShowTips, int appScreenOrientation) {
        // The entry is taken out of the cache, so each loaded ad is played at most once and the
        // next preload for this codeId starts over.
        KSBaseADData cache = mMapLoadedComm.remove(codeId);
        if (cache == null) {//干跑
            // Without a cached entry, a wrapper is built here and loaded below, with playCB
            // already attached.
            cache = createKSAD(daType, codeId, extraAdInfo, ss);
            if (cache == null) {
                playCB.onClose(8, "not support", null);
                return;
            }
        }
        // The express position comes from "x"/"y" in dp, converted to px. If these keys are
        // missing, the exception is swallowed and the previous posX/posY stay, which are 0 for a
        // new wrapper.
        if (daType == DAConfig.DaTypeNativeExpress) {
            // Recorded before play so hideAdView can find and close this express ad later.
            mShowingExpress = (KSExpressAD) cache;
            try {
                JSONObject jsonObject = new JSONObject(extraAdInfo);
                final int _EPos_sX = jsonObject.getInt("x");
                final int _EPos_sY = jsonObject.getInt("y");
                mShowingExpress.posX = DAConfig.dpToPx(_EPos_sX);
                mShowingExpress.posY = DAConfig.dpToPx(_EPos_sY);
            } catch (JSONException ignored) {
            }
        }
        cache.pid = pid;
        // The preload caller is detached so that from now on only playCB hears about this wrapper.
        cache.preloadCB = null;
        cache.playCB = playCB;
        // Ready wrappers show immediately. Idle ones start a load. Wrappers still loading only get
        // the new playCB.
        if (cache.bReady) {
            cache.play();
        } else if (!cache.bLoading) {
            cache.preload(preloadTimeoutSeC);
        }
    }

    @Override
    public boolean isPreloaded(int daType, String codeId) {
        // Only the four video types can report a preload. Express and interstitial always answer
        // false.
        switch (daType) {
            case DAConfig.DaTypeRewardVideo:
            case DAConfig.DaTypeRewardVideoLandscape:
            case DAConfig.DaTypeFullVideo:
            case DAConfig.DaTypeFullVideoLandscape:
                break;
            default:
                return false;
        }
        KSBaseADData cache = mMapLoadedComm.get(codeId);
        if (cache != null) {
            // An expired entry fails any pending preload caller with "expire" and is evicted, so
            // the next preload creates a new wrapper.
            if (cache.isExpired(preloadExpireSec)) {
                if (cache.preloadCB != null) {
                    cache.preloadCB.onLoadFail("expire", cache.getSSInfo());
                    cache.preloadCB = null;
                }
                mMapLoadedComm.remove(codeId);
                log("[false] isPreloaded :" + codeId + " Expired, remove");
                return false;
            }

            log("[true] isPreloaded :" + codeId);
            // Not expired but still loading gives false while the entry stays cached.
            return cache.bReady;
        } else {
            return false;
        }
    }

    @Override
    public void onRestart() {
        // Detaching the callbacks of cached wrappers keeps stale callers from being notified after
        // a restart. The showing express ad is no longer in the map, so its playCB survives and
        // _closeDaAll below reports onClose(2, "restart") to it.
        for (Map.Entry<String, KSBaseADData> e : mMapLoadedComm.entrySet()) {
            KSBaseADData cacheAD = e.getValue();
            if (cacheAD.preloadCB != null) {
                log("onRestart !preloadCB:" + cacheAD.posId);
                cacheAD.preloadCB = null;
            }
            if (cacheAD.playCB != null) {
                log("onRestart !playCB:" + cacheAD.posId);
                cacheAD.playCB = null;
            }
        }
        _closeDaAll(2, "restart");
    }

    @Override
    public void dropPreload(int daType, String codeId) {
        // Removing the entry and clearing preloadCB means a later load result of this wrapper
        // reaches no caller.
        KSBaseADData cache = mMapLoadedComm.remove(codeId);
        if (cache != null) {
            log("dropPreload succ :" + codeId);
            cache.preloadCB = null;
        } else {
            log("!! dropPreload " + "fail :" + codeId);
        }
    }

    private KSExpressAD mShowingExpress;

    /**
     * Only the express ad needs explicit closing here. The full-screen types are dismissed by the
     * SDK's own pages.
     */
    private void _closeDaAll(int closeType, String msg) {
        hideAdView(DAConfig.DaTypeNativeExpress, closeType, msg);
    }

    @Override
    public String getBuyerId() {
        return null;
    }

    @Override
    public void closePlay() {
        _closeDaAll(2, "close");
    }

    @Override
    public void closePlay2(int daType, String codeId) {
        // hideAdView acts beyond the base class only for the express type, so other daType values
        // reach super.hideAdView alone.
        hideAdView(daType, 2, "close");
    }

    @Override
    public void closeDraw() {

    }

    @Override
    void showAdView(int daType, View vShow) {
        super.showAdView(daType, vShow);
    }

    @Override
    void hideAdView(int daType, int result, String msg) {
        // Base handling runs first. The express-specific part then delivers onClose once, releases
        // the feed ad and clears mShowingExpress so a second hide does nothing.
        super.hideAdView(daType, result, msg);
        if (daType != DAConfig.DaTypeNativeExpress) {
            return;
        }
        if (mShowingExpress != null) {
            if (mShowingExpress.playCB != null) {
                mShowingExpress.playCB.onClose(result, msg, mShowingExpress.getAppInfo());
                mShowingExpress.playCB = null;
            }
            mShowingExpress.ksAdObj = null;
            mShowingExpress = null;
        }
    }

    @Override
    public String getVer() {
        return KsAdSDK.getSDKVersion();
    }

    //////////////////////////////////////
    ///              innerClass
    //////////////////////////////////////

    static class KSBaseADData extends DABaseData {
        /**
         * codeId parsed as a long for building KsScene requests, and used in log lines.
         */
        Long posId;
        /**
         * Set to "code.extra" by video play errors and passed along in the close message.
         */
        String errMsg = "";

        KSBaseADData(int lType, String codeId) {
            super(lType);
            this.codeId = codeId;
            posId = Long.parseLong(codeId);
        }

        @Override
        JSONObject getAppInfo() {
            // Only the reward and full-screen wrappers override getAdObj in this document.
            Object ksAd = getAdObj();
            if (ksAd == null) {
                return null;
            }

            String sdkVersion = KsAdSDK.getSDKVersion();
            String[] sps = sdkVersion.split("\\.");
            if (sps.length < 3) {
                return null;
            }
            int ver = Integer.parseInt(sps[0]) * 1000000 + Integer.parseInt(sps[1]) * 10000 + Integer.parseInt(sps[2]) * 100;
            if (sps.length == 4) {
                ver += Integer.parseInt(sps[3]);
            }
            JSONObject appInfo = new JSONObject();
            Object joCoversionInfo = null;
            Object joBaseInfo = null;
            switch (daType) {
                case DAConfig.DaTypeRewardVideoLandscape:
                case DAConfig.DaTypeFullVideo:
                case DAConfig.DaTypeRewardVideo:
                case DAConfig.DaTypeFullVideoLandscape: {
                    Object ksC = null;
                    // Reflection into the ad object's internal field "c" is attempted only for the
                    // encoded versions listed. For any other version, and for the express and
                    // interstitial types, ksC stays null and an empty appInfo object is returned
                    // rather than null.
                    switch (ver) {
                        case 3031600:
                        case 3031500:
                        case 3031300:
                        case 3031200:
                        case 3030900:
                            ksC = ReflectUtils.getObjecField(ksAd, "c");
                            break;
                    }
                    if (ksC != null) {
                        joBaseInfo = ReflectUtils.getObjecField(ksC, "adBaseInfo");
                        joCoversionInfo = ReflectUtils.getObjecField(ksC, "adConversionInfo");
                    }
                    break;
                }
            }
            // Any reflection or cast failure, for example packageSize not being a Long, makes the
            // whole result null instead of a partial object.
            try {
                if (joBaseInfo != null && joCoversionInfo != null) {
                    Object creativeId = ReflectUtils.getObjecField(joBaseInfo, "creativeId");
                    // Key "l" holds the creative id, or 0 when the field is null.
                    appInfo.put("l", (creativeId == null) ? 0 : creativeId);

                    String appPackageName = (String) ReflectUtils.getObjecField(joBaseInfo, "appPackageName");

                    Object packageSize = ReflectUtils.getObjecField(joBaseInfo, "packageSize");
                    // A missing or non-positive package size is treated as a web landing ad. It
                    // uses h5Url and an "(h5Type)" tag in the name and sets "f" to 0. Otherwise
                    // the download URL, package name ("c") and size ("f") are used.
                    if (packageSize == null || ((Long) packageSize) <= 0) {
                        // h5
                        final Object final_pdlink = ReflectUtils.getObjecField(joCoversionInfo, "h5Url");
                        final String final_pdName = "ks[" + ReflectUtils.getObjecField(joBaseInfo, "adOperationType") + "]" + "(" + ReflectUtils.getObjecField(joCoversionInfo, "h5Type") + ")" + ReflectUtils.getObjecField(joBaseInfo, "corporationName") + "-" + ReflectUtils.getObjecField(joBaseInfo, "productName");
                        appInfo.put("a", final_pdlink);
                        appInfo.put("b", final_pdName);
                        appInfo.put("f", 0);
                    } else {
                        // app
                        final Object final_pdlink = ReflectUtils.getObjecField(joCoversionInfo, "appDownloadUrl");
                        final String final_pdName = "ks[" + ReflectUtils.getObjecField(joBaseInfo, "adOperationType") + "]" + ReflectUtils.getObjecField(joBaseInfo, "corporationName") + "-" + ReflectUtils.getObjecField(joBaseInfo, "appName");
                        appInfo.put("a", final_pdlink);
                        appInfo.put("b", final_pdName);
                        appInfo.put("c", appPackageName);
                        appInfo.put("f", packageSize);
                    }
                }
            } catch (Throwable ignored) {
                return null;
            }
            return appInfo;
        }
    }

    /**
     * Feed-based express ad. It loads one feed ad and shows its view in the shared express
     * container, scaled to the requested width.
     */
    private class KSExpressAD extends DAKuaiShouEvtJHelper.KsEvtExpressListener {
        KsFeedAd ksAdObj;

        private int widthPx;
        private int heightPx;
        private int posX;
        private int posY;

        /**
         * Sizes arrive in dp and are stored in px for the scale computed in play.
         */
        KSExpressAD(int widthPX, int heightPX, String codeId) {
            super(codeId);
            widthPx = DAConfig.dpToPx(widthPX);
            heightPx = DAConfig.dpToPx(heightPX);
        }

        @Override
        void preload(int timeoutSec) {
            super.preload(timeoutSec);
            KsScene scene = new KsScene.Builder(posId)
                    .adNum(1)
                    .build();
            KsAdSDK.getLoadManager().loadConfigFeedAd(scene, new KsLoadManager.FeedAdListener() {
                @Override
                public void onError(int code, String msg) {
                    log("load err " + codeId + " " + code + " msg:" + msg);
                    _preLoadFail(msg);
                }

                @Override
                public void onFeedAdLoad(List<KsFeedAd> list) {
                    log("load succ " + codeId);
                    // An empty or null list counts as a failed load with message "null".
                    if (list == null || list.isEmpty()) {
                        _preLoadFail("null");
                        return;
                    }
                    ksAdObj = list.get(0);
                    _preloadSucc();
                }
            });
        }

        @Override
        void play() {
            // Once playing, the wrapper no longer reports to a preload caller.
            preloadCB = null;
            if (playCB == null) {
                return;
            }
            if (ksAdObj != null) {
                View view = ksAdObj.getFeedView(mActivity);
                FrameLayout.LayoutParams fadParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                // The container is scaled uniformly by requested width over screen width. For
                // example, a widthPx of 540 on a 1080 px screen gives 0.5. The pivot sits at the
                // top centre, so the view shrinks toward the top middle before the margins are
                // applied.
                float widthScale = (float) widthPx / DAConfig.screenWidth;
                mExpressContainer.setPivotY(0);
                mExpressContainer.setPivotX(DAConfig.screenWidth / 2);
                mExpressContainer.setScaleX(widthScale);
                mExpressContainer.setScaleY(widthScale);
                fadParams.leftMargin = posX;
                fadParams.topMargin = posY;
                // The container layout must be set up before showAdView adds the feed view to it.
                initAdContainer(DAConfig.DaTypeNativeExpress, fadParams);
                ksAdObj.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked() {
                        log("onAdClicked " + codeId);
                        _onClick();
                    }

                    @Override
                    public void onAdShow() {
                        log("onAdShow " + codeId);
                        _onShow();
                    }

                    @Override
                    public void onDislikeClicked() {
                        log("onDislikeClicked " + codeId);
                        // A dislike closes the ad through hideAdView, which reports onClose(2,
                        // "close2") to playCB.
                        hideAdView(DAConfig.DaTypeNativeExpress, 2, "close2");
                    }

                    @Override
                    public void onDownloadTipsDialogShow() {
                        log("onDownloadTipsDialogShow " + codeId);
                    }

                    @Override
                    public void onDownloadTipsDialogDismiss() {
                        log("onDownloadTipsDialogDismiss " + codeId);
                    }
                });
                showAdView(DAConfig.DaTypeNativeExpress, view);
            } else {
                // With no loaded feed ad, the caller is closed with code 8 "play_err". This works
                // because play registered this wrapper as mShowingExpress first.
                hideAdView(DAConfig.DaTypeNativeExpress, 8, "play_err");
            }
        }
    }

    /**
     * Interstitial ad. The caller is notified once, through whichever closing event arrives first.
     */
    private class KSInteractionAD extends DAKuaiShouEvtJHelper.KsEvtInteractionListener {
        private KsInterstitialAd ksAdObj;

        KSInteractionAD(String codeId) {
            super(codeId);
        }

        @Override
        void preload(int timeoutSec) {
            super.preload(timeoutSec);
            KsScene scene = new KsScene.Builder(posId)
                    .build();
            KsAdSDK.getLoadManager().loadInterstitialAd(scene, new KsLoadManager.InterstitialAdListener() {
                @Override
                public void onError(int code, String msg) {
                    log("load err " + codeId + " " + code + " msg:" + msg);
                    _preLoadFail(msg);
                }

                // The request result code is only logged. Success or failure is decided by the
                // other two callbacks.
                @Override
                public void onRequestResult(int code) {
                    log("load " + codeId + " r:" + code);
                }

                @Override
                public void onInterstitialAdLoad(List<KsInterstitialAd> list) {
                    log("load ok" + codeId);
                    // Like the other loaders, an empty list is a failure with message "null".
                    if (list == null || list.size() <= 0) {
                        _preLoadFail("null");
                        return;
                    }
                    ksAdObj = list.get(0);
                    _preloadSucc();
                }
            });
        }

        @Override
        void play() {
            // The preload caller is detached before showing, as in the express wrapper.
            preloadCB = null;
            if (playCB == null) {
                return;
            }
            if (ksAdObj != null) {
                ksAdObj.setAdInteractionListener(new KsInterstitialAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked() {
                        log("onAdClicked " + codeId);
                        _onClick();
                    }

                    @Override
                    public void onAdShow() {
                        log("onAdShow " + codeId);
                        _onShow();
                    }

                    @Override
                    public void onAdClosed() {
                        log("onAdClosed " + codeId);
                        // onAdClosed and onPageDismiss can both report a close. Clearing playCB
                        // after the first keeps the caller from seeing two closes.
                        if (playCB != null) {
                            playCB.onClose(2, "", getAppInfo());
                            playCB = null;
                        }
                    }

                    @Override
                    public void onPageDismiss() {
                        log("onPageDismiss " + codeId);
                        if (playCB != null) {
                            playCB.onClose(2, "", getAppInfo());
                            playCB = null;
                        }
                    }

                    @Override
                    public void onVideoPlayError(int code, int extra) {
                        log("onVideoPlayError " + codeId + " " + code + ":" + extra);
                        if (playCB != null) {
                            // A playback error closes with code 7 and "code:extra" as the message,
                            // e.g. "3:4".
                            playCB.onClose(7, code + ":" + extra, getAppInfo());
                            playCB = null;
                        }
                    }

                    @Override
                    public void onVideoPlayEnd() {
                        log("onVideoPlayEnd " + codeId);
                    }

                    @Override
                    public void onVideoPlayStart() {
                        log("onVideoPlayStart " + codeId);
                    }

                    @Override
                    public void onSkippedAd() {
                        log("onSkippedAd " + codeId);
                    }
                });
                // Shown with sound enabled.
                ksAdObj.showInterstitialAd(mActivity, new KsVideoPlayConfig.Builder()
                        .videoSoundEnable(true)
                        .build());
            }
        }
    }

    /**
     * Reward video ad. It attaches server-to-server reward data at load time and acts as its own
     * SDK interaction listener. rReward starts at 1 and becomes 2 once the SDK verifies the
     * reward.
     */
    private class KSRewardAD extends DAKuaiShouEvtJHelper.KsEvtRewardAdInteractionListener {
        private KsRewardVideoAd ksAdObj;
        private long sValue;
        private long sSent = 0;
        private String sToken;
        private int rReward = 1;

        KSRewardAD(int lType, String codeId, long ss) {
            super(lType, codeId);
            sValue = ss;
            bLandscape = (lType == DAConfig.DaTypeRewardVideoLandscape);
        }

        @Override
        Object getAdObj() {
            return ksAdObj;
        }

        /**
         * Returns the ss value and token sent with the load request. It gives null before preload
         * has run, or when ss was 0, since sSent then stays 0.
         */
        @Override
        JSONObject getSSInfo() {
            if (sSent != 0) {
                JSONObject joRet = new JSONObject();
                try {
                    joRet.put("S", sSent);
                    joRet.put("t", sToken);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return joRet;
            }
            return null;
        }

        @Override
        void preload(int timeoutSec) {
            super.preload(timeoutSec);
            // Orientation 2 is requested for the landscape type, 1 otherwise.
            KsScene.Builder sceneBuild = new KsScene.Builder(posId)
                    .screenOrientation(bLandscape ? 2 : 1);
            // Reward callback extras: the device UUID as thirdUserId, plus an extraData JSON. For
            // example, codeId "123" with ss 5 gives {"t":token,"ct":"123","S":5}. A null token
            // makes JSONObject.put remove "t", so the key is absent.
            Map<String, String> forS2S = new HashMap<>();
            forS2S.put("thirdUserId", XFramework.getDeviceUUID());
            JSONObject jo = new JSONObject();
            try {
                sToken = XFramework.getJSData("prop.da.uToken", null);
                // sSent is recorded here, so getSSInfo reports exactly what was sent with this
                // load.
                sSent = sValue;
                jo.put("t", sToken);
                jo.put("ct", codeId);
                jo.put("S", sValue);
            } catch (JSONException ignored) {
            }
            forS2S.put("extraData", jo.toString());
            sceneBuild.rewardCallbackExtraData(forS2S);
            KsAdSDK.getLoadManager().loadRewardVideoAd(sceneBuild.build(), new DAKuaiShouEvtJHelper.KsEvtLoadRewardVideoAdListener() {
                @Override
                public void onError(int i, String s) {
                    super.onError(i, s);
                    log("reward:" + posId + " load err:" + i + s);
                    _preLoadFail(s);
                }

                @Override
                public void onRewardVideoAdLoad(List<KsRewardVideoAd> list) {
                    super.onRewardVideoAdLoad(list);
                    // Load timing is reported from loadTs before the list is checked, so empty
                    // results are timed too.
                    DAManager.onLoadEvent("ks_rewardLoad", loadTs);
                    if (list == null || list.size() <= 0) {
                        // An empty list goes through onError so it shares the logging and the
                        // failure path.
                        onError(-1, "adList null");
                        return;
                    }
                    ksAdObj = list.get(0);
                    _preloadSucc();
                }
            });
        }

        @Override
        void play() {
            if (playCB == null) {
                return;
            }
            // Event 101 is sent before the show attempt and 102 after it, the latter with the app
            // info string.
            EVHelper.sendKsRewardVideoEvent(101, "p", this);
            // A missing or no-longer-enabled ad closes the caller with code 8 "err state" instead
            // of showing.
            if (ksAdObj != null && ksAdObj.isAdEnable()) {
                // The wrapper itself receives the interaction callbacks below.
                ksAdObj.setRewardAdInteractionListener(this);
                KsVideoPlayConfig vpc = null;
                if (bLandscape) {
                    vpc = new KsVideoPlayConfig.Builder().showLandscape(true).build();
                }
                // vpc stays null in portrait, so the SDK's default play config applies.
                ksAdObj.showRewardVideoAd(mActivity, vpc);
                EVHelper.sendKsRewardVideoEvent(102, getAppInfo().toString(), this);
            } else {
                playCB.onClose(8, "err state", null);
                playCB = null;
            }
        }

        @Override
        public void onAdClicked() {
            super.onAdClicked();
            log("reward:" + posId + " click");
            // Clicks are reported to DAManager under this play's pid before the shared click
            // handling.
            DAManager.getInstance().onEvent(pid, 1, null);
            _onClick();

        }

        @Override
        public void onPageDismiss() {
            super.onPageDismiss();
            log("reward:" + posId + " close");


            // Close code: 2 once the video ended or the reward was verified, 7 if it was shown but
            // not completed, 4 if it never showed. The message carries rReward and any error. For
            // example, a verified reward gives "[2]", while an error 3,4 without a reward gives
            // "[1]3.4".
            if (playCB != null) {
                int closeType;
                if (bComplete) {
                    closeType = 2;
                } else if (bShow) {
                    closeType = 7;
                } else {
                    closeType = 4;
                }
                playCB.onClose(closeType, "[" + rReward + "]" + errMsg, getAppInfo());
                playCB = null;
            }

        }

        @Override
        public void onVideoPlayError(int i, int i1) {
            super.onVideoPlayError(i, i1);
            log("reward:" + posId + " err" + i + " extra:" + i1);
            errMsg = i + "." + i1;
        }

        @Override
        public void onVideoPlayEnd() {
            super.onVideoPlayEnd();
            log("reward:" + posId + " end");
            // A natural end counts as completion even without reward verification.
            bComplete = true;
        }

        @Override
        public void onVideoSkipToEnd(long l) {
            super.onVideoSkipToEnd(l);
            log("reward:" + posId + " skip end " + l);

        }

        @Override
        public void onVideoPlayStart() {
            super.onVideoPlayStart();
            log("reward:" + posId + " start");
            // Playback start is what marks the ad as shown, through the shared _onShow.
            _onShow();
        }

        @Override
        public void onRewardVerify() {
            super.onRewardVerify();
            // Verification both marks the reward (2) and counts as completion for the close code.
            rReward = 2;
            bComplete = true;
            log("reward:" + posId + " succ");
        }

        @Override
        public void onRewardStepVerify(int taskType, int currentTaskStatus) {
            super.onRewardStepVerify(taskType, currentTaskStatus);
            log("reward type:" + taskType + " status:" + currentTaskStatus);
        }
    }

    /**
     * Full-screen video ad. It follows the reward wrapper's flow but adds a skip flag that decides
     * the close code.
     */
    private class KSFullVideoAD extends DAKuaiShouEvtJHelper.KsEvtFullScreenVideoAdInteractionListener {
        KsFullScreenVideoAd ksAdObj;

        @Override
        Object getAdObj() {
            return ksAdObj;
        }

        KSFullVideoAD(int lType, String codeId) {
            super(lType, codeId);
            // Only the landscape type gets a showLandscape play config in play.
            bLandscape = (lType == DAConfig.DaTypeFullVideoLandscape);
        }

        @Override
        void preload(int timeoutSec) {
            super.preload(timeoutSec);
            KsScene scene = new KsScene.Builder(posId)
                    .build();
            KsAdSDK.getLoadManager().loadFullScreenVideoAd(scene, new DAKuaiShouEvtJHelper.KsEvtLoadFullScreenVideoAdListener() {
                @Override
                public void onError(int i, String s) {
                    super.onError(i, s);
                    log(posId + " full load err:" + i + s);
                    _preLoadFail(s);
                }

                @Override
                public void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> list) {
                    super.onFullScreenVideoAdLoad(list);
                    DAManager.onLoadEvent("ks_fullLoad", loadTs);
                    log(posId + " full load");
                    if (list == null || list.size() <= 0) {
                        // An empty list is routed through onError, so it is logged and fails like
                        // an SDK error.
                        onError(-1, "adList null");
                        return;
                    }
                    ksAdObj = list.get(0);
                    _preloadSucc();
                }
            });
        }

        @Override
        void play() {
            if (playCB == null) {
                return;
            }

            EVHelper.sendKsFullVideoEvent(101, "p", this);
            // As with the reward ad, a stale or missing ad closes with code 8 instead of showing.
            if (ksAdObj != null && ksAdObj.isAdEnable()) {
                ksAdObj.setFullScreenVideoAdInteractionListener(this);
                KsVideoPlayConfig vpc = null;
                if (bLandscape) {
                    vpc = new KsVideoPlayConfig.Builder().showLandscape(true).build();
                }
                ksAdObj.showFullScreenVideoAd(mActivity, vpc);
                EVHelper.sendKsFullVideoEvent(102, getAppInfo().toString(), this);
            } else {
                playCB.onClose(8, "err state", null);
                playCB = null;
            }
        }

        @Override
        public void onAdClicked() {
            super.onAdClicked();
            log(posId + " full click");
            DAManager.getInstance().onEvent(pid, 1, null);
            _onClick();
        }

        @Override
        public void onPageDismiss() {
            super.onPageDismiss();
            log(posId + " full close");

            if (playCB != null) {
                int closeType;
                // Skip is checked first, so a skipped video closes with 3 even if onVideoPlayEnd
                // later set bComplete. The remaining order matches the reward ad: 2 completed, 7
                // shown, 4 otherwise.
                if (bCancel) {
                    closeType = 3;
                } else if (bComplete) {
                    closeType = 2;
                } else if (bShow) {
                    closeType = 7;
                } else {
                    closeType = 4;
                }
                // Unlike the reward ad, the message is just errMsg, which is empty when no play
                // error occurred.
                playCB.onClose(closeType, errMsg, getAppInfo());
                playCB = null;
            }
        }

        @Override
        public void onVideoPlayError(int i, int i1) {
            super.onVideoPlayError(i, i1);
            log(posId + " full err" + i + " extra:" + i1);
            errMsg = i + "." + i1;
        }

        @Override
        public void onVideoPlayEnd() {
            super.onVideoPlayEnd();
            log(posId + " full end");
            bComplete = true;
        }

        @Override
        public void onVideoPlayStart() {
            super.onVideoPlayStart();
            log(posId + " full start");
            _onShow();
        }

        @Override
        public void onSkippedVideo() {
            super.onSkippedVideo();
            // Set on skip so the close code reports the skip.
            bCancel = true;
            log(posId + " full cancel");
        }
    }
}
