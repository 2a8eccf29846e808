/*
 * Connects a mobile ad library, reached through TTAdSdk and TTAdNative, to the shared
 * DABaseDelegate interface. init sets up the library once. preload builds a wrapper for the
 * requested ad type from a type code and JSON extra info, starts its load and caches it in a map
 * keyed by code id. play takes the wrapper out of that map and either shows it or starts a load.
 * Wrappers for view-based ads (splash, banner, native express) are also held in "showing" fields
 * so hideAdView can notify the caller, destroy the library object and drop the reference. init
 * must run before preload or play, because every wrapper loads through the TTAdNative it creates.
 */
package com.sf.flat.da;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.sf.flat.da.callback.IDaCallback;
import com.sf.flat.support.utils.LogHelper;
import com.sf.flat.support.utils.ReflectUtils;
import com.sf.flat.support.utils.UIKit;
import com.sf.flat.support.utils.Utils;
import com.sf.flat.support.utils.XFramework;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Ad types that draw into the shared container go through showAdView/hideAdView, while the
 * full-screen, reward and interaction types hand display to the library's own calls.
 */
public class DACSJDelegate extends DABaseDelegate {
    /**
     * Used both as the key for the app id saved through XFramework JS data and as the name of the
     * string resource used as its fallback.
     */
    private final String KeyAppId;
    /**
     * Created in init and used by every wrapper's preload, so a preload before init has no native
     * loader to call.
     */
    private TTAdNative mTTAdNative;
    /**
     * Set by play for splash requests and cleared by hideAdView, so at most one splash is tracked
     * at a time and a second play replaces the reference.
     */
    private CSJSplashAD mShowingSplash;
    /**
     * Set by play for banner requests; hideAdView uses it to send onClose once and to destroy the
     * library ad object.
     */
    private CSJBannerAD mShowingBanner;
    /**
     * Set by play for native express requests; play also writes its pixel position from the
     * request's x/y before the ad is shown.
     */
    private CSJExrpessAD mShowingExpress;

    /**
     * Holds at most one wrapper per code id, whatever its type: a new preload for the same id
     * replaces the entry, and play removes it, so each cached ad is played at most once.
     */
    private Map<String, CSJBaseADData> mMapLoadedComm = new HashMap<>();

    public DACSJDelegate() {
        KeyAppId = "csjAppId";
    }

    private static void log(String s) {
        LogHelper.log("[da] csj " + s);
    }

    @Override
    public void init(final Context activity, int ldTO, int expTO, final String appId, String extraInfo, final Runnable onFinish) {
        super.init(activity, ldTO, expTO, appId, extraInfo);
        if (!inited) {
            // An empty appId falls back to the value saved by an earlier call, and that defaults
            // to the string resource; a non-empty appId is saved so later calls with an empty id
            // reuse it.
            String thisId = appId;
            if (TextUtils.isEmpty(appId)) {
                thisId = XFramework.getJSData(KeyAppId, Utils.getString(activity, KeyAppId));
            } else {
                XFramework.setJSData(KeyAppId, appId);
            }
            // The onFinish callback from both outcomes goes through UIKit.post rather than being
            // run inline.
            TTAdSdk.init(activity, new TTAdConfig.Builder()
                    .appId(thisId).useTextureView(false)
                    .appName(Utils.getString(activity, "csjAppName")).titleBarTheme(1)
                    .allowShowNotify(false).debug(false)
                    .directDownloadNetworkType(4, 1)
                    .supportMultiProcess(false).asyncInit(true).build(), new TTAdSdk.InitCallback() {
                @Override
                public void success() {
                    if (onFinish != null) {
                        UIKit.post(onFinish);
                    }
                }

                @Override
                public void fail(int code, String msg) {
                    inited = false;
                    if (onFinish != null) {
                        UIKit.post(onFinish);
                    }
                }
            });
            log("initSDK " + thisId + " ldTO:" + ldTO + " expTO:" + expTO + " --" + TTAdSdk.getAdManager().getSDKVersion());
            // The loader is created right after the init call and does not wait for the init
            // callback, so loads can be requested while init is still running.
            mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity);
            // Set here whatever the init callback later reports; only the fail callback clears it
            // again.
            inited = true;
        } else {
            // When already initialised, onFinish runs directly on the calling thread instead of
            // going through UIKit.post.
            if (onFinish != null) {
                onFinish.run();
            }
        }
    }

    /**
     * Maps a type code to a wrapper, or returns null when the type is not handled. Any
     * JSONException is swallowed, so an empty or malformed extraInfo, or a missing key, for a type
     * that needs one also gives null, which callers report as "not support". Example: ty =
     * DaTypeInteraction with extraInfo {"v":2} builds a CSJFullVideoAD of type DaTypeFullVideo, so
     * that interaction request is served as a full-screen video.
     */
    private CSJBaseADData createCSJAD(int ty, String codeId, String extraInfo, long extra) {
        CSJBaseADData rt = null;
        int v = 1;
        try {
            // The optional "v" selector defaults to 1 when extraInfo is empty or lacks the key.
            if (!TextUtils.isEmpty(extraInfo)) {
                JSONObject jsonObject = new JSONObject(extraInfo);
                v = jsonObject.optInt("v", 1);
            }
            switch (ty) {
                case DAConfig.DaTypeBanner:
                    // A banner needs "iw", "ih" and "it" in extraInfo. The banner wrapper turns
                    // iw/ih into a height at full screen width and uses "it" as its slide
                    // interval.
                    JSONObject jsonObject = new JSONObject(extraInfo);
                    int w = jsonObject.getInt("iw");
                    int h = jsonObject.getInt("ih");
                    int t = jsonObject.getInt("it");
                    rt = new CSJBannerAD(w, h, t, codeId);
                    break;
                case DAConfig.DaTypeSplash:
                    rt = new CSJSplashAD(codeId);
                    break;
                case DAConfig.DaTypeInteraction:
                    if (v == 2) {
                        rt = new CSJFullVideoAD(DAConfig.DaTypeFullVideo, codeId);
                    } else {
                        rt = new CSJInteractionExrpessAD(codeId);
                    }
                    break;
                case DAConfig.DaTypeFullVideo:
                case DAConfig.DaTypeFullVideoLandscape:
                    rt = new CSJFullVideoAD(ty, codeId);
                    break;
                // For reward types, extra is passed on as the session start value that the reward
                // wrapper sends with its load request.
                case DAConfig.DaTypeRewardVideo:
                case DAConfig.DaTypeRewardVideoLandscape:
                    rt = new CSJRewardAD(ty, codeId, extra);
                    break;
                case DAConfig.DaTypeNativeExpress:
                    // Native express reads its size in dp from "w" and "h"; its position is read
                    // later, in play.
                    jsonObject = new JSONObject(extraInfo);
                    w = jsonObject.getInt("w");
                    h = jsonObject.getInt("h");
                    rt = new CSJExrpessAD(w, h, codeId);
                default:
                    break;
            }
        } catch (JSONException e) {
        }
        return rt;
    }


    @Override
    public void preload(int ty, String codeId, IDaCallback cb, String extraInfo, long extra, String bid, String bt) {
        {
            //清理既不在加载中也未就绪的预加载项
            Iterator<Map.Entry<String, CSJBaseADData>> it = mMapLoadedComm.entrySet().iterator();
            // This sweep runs on every preload, before the lookup. Entries that failed or were
            // never started are dropped, so the lookup below only finds loading or ready entries,
            // and a failed id gets a fresh wrapper.
            while (it.hasNext()) {
                Map.Entry<String, CSJBaseADData> item = it.next();
                CSJBaseADData thisData = item.getValue();
                if (null != thisData && !thisData.bLoading && !thisData.bReady) {
                    log("remove preload:" + thisData.codeId + " type:" + thisData.daType);
                    it.remove();
                }
            }
        }
        log("preload:" + codeId + " type:" + ty);
        CSJBaseADData dd = mMapLoadedComm.get(codeId);
        if (dd != null) {
            if (dd.bReady) {
                cb.onLoadSuccess(dd.getAppInfo(), dd.getSSInfo());
                return;
            } else if (dd.bLoading) {
                dd.preloadCB = cb;
                return;
            }
        }

        // A new wrapper is created when there is no entry, or when the entry found is neither
        // ready nor loading.
        dd = createCSJAD(ty, codeId, extraInfo, extra);
        if (dd == null) {
            // Unsupported types and bad extraInfo fail at once, and nothing is cached for the id.
            cb.onLoadFail("not support", null);
            return;
        }
        // The callback is attached before the load starts, so the load results can reach this
        // caller.
        dd.preloadCB = cb;
        dd.preload(preloadTimeoutSeC);
        mMapLoadedComm.put(codeId, dd);
    }

    @Override
    public void play(int ty, String codeId, IDaCallback playCB, String extraInfo, long pid, long extra, boolean bMute, int e) {
        CSJBaseADData dd = mMapLoadedComm.remove(codeId);
        if (dd == null) {
            dd = createCSJAD(ty, codeId, extraInfo, extra);
            if (dd == null) {
                // No wrapper could be built, so the caller gets an immediate onClose with code 8
                // and nothing is shown.
                playCB.onClose(8, "not support", null);
                return;
            }
        }
        dd.e = e;
        // The showing fields are filled before play() runs, so skip, dislike or render-failure
        // callbacks that call hideAdView can find the wrapper.
        switch (ty) {
            case DAConfig.DaTypeBanner:
                mShowingBanner = (CSJBannerAD) dd;
                break;
            case DAConfig.DaTypeSplash:
                mShowingSplash = (CSJSplashAD) dd;
                break;
            case DAConfig.DaTypeNativeExpress:
                mShowingExpress = (CSJExrpessAD) dd;
                try {
                    // x and y arrive in dp and are stored in pixels through DAConfig.dpToPx. If
                    // either key is missing, the exception is swallowed and posX/posY keep their
                    // earlier values, which are 0 on a fresh wrapper.
                    JSONObject jsonObject = new JSONObject(extraInfo);
                    int x = jsonObject.getInt("x");
                    int y = jsonObject.getInt("y");
                    mShowingExpress.posX = DAConfig.dpToPx(x);
                    mShowingExpress.posY = DAConfig.dpToPx(y);
                } catch (JSONException e1) {
                }
                break;
        }
        dd.pid = pid;
        // The preload caller's callback is detached here, so from now on only playCB is attached
        // to this wrapper.
        dd.preloadCB = null;
        dd.playCB = playCB;
        // play() is called only when the ad is ready. Otherwise a load is started unless one is
        // already running, and play() is not called from this method.
        if (dd.bReady) {
            dd.play();
        } else {
            if (!dd.bLoading) {
                dd.preload(preloadTimeoutSeC);
            }
        }
    }

    @Override
    public boolean isPreloaded(int ty, String codeId) {
        CSJBaseADData data = mMapLoadedComm.get(codeId);
        if (data != null) {
            if (data.isExpired(preloadExpireSec)) {
                if (data.preloadCB != null) {
                    data.preloadCB.onLoadFail("expire", data.getSSInfo());
                    data.preloadCB = null;
                }
                mMapLoadedComm.remove(codeId);
                log("[false] isPreloaded :" + codeId + " Expired, remove");
                return false;
            }
            log("[true] isPreloaded :" + codeId);
            // A loading entry that is not expired stays cached and returns false here.
            return data.bReady;
        }
        return false;
    }

    @Override
    public void onRestart() {
        Iterator<Map.Entry<String, CSJBaseADData>> iterator = mMapLoadedComm.entrySet().iterator();
        while (iterator.hasNext()) {
            CSJBaseADData item = iterator.next().getValue();
            if (item.preloadCB != null) {
                log("onRestart !preloadCB:" + item.codeId);
                item.preloadCB = null;
            }
            if (item.playCB != null) {
                log("onRestart !playCB:" + item.codeId);
                item.playCB = null;
            }
        }
        _closeDaAll(2, "restart");
    }

    /**
     * 移除预加载项，并清空其回调（不调用任何回调）。
     */
    @Override
    public void dropPreload(int ty, String codeId) {
        // Shown ads were already removed from the map by play, so this only affects entries that
        // are still cached.
        CSJBaseADData dd = mMapLoadedComm.remove(codeId);
        if (dd != null) {
            log("dropPreload succ :" + codeId);
            dd.preloadCB = null;
            dd.playCB = null;
        } else {
            log("!! dropPreload fail :" + codeId);
        }
    }

    /**
     * Only the three container-based types are closed; full-screen, reward and interaction ads are
     * left to the library's own close callbacks.
     */
    private void _closeDaAll(int finishCode, String finishMsg) {
        hideAdView(DAConfig.DaTypeBanner, finishCode, finishMsg);
        hideAdView(DAConfig.DaTypeNativeExpress, finishCode, finishMsg);
        hideAdView(DAConfig.DaTypeSplash, finishCode, finishMsg);
    }

    @Override
    public void closePlay() {
        // Unlike onRestart, this keeps the callbacks of cached entries; only the ads on screen are
        // closed, with message "close".
        _closeDaAll(2, "close");
    }

    @Override
    public void closeDraw() {

    }

    @Override
    public void closePlay2(int ty, String s) {
        hideAdView(ty, 2, "close");
    }

    @Override
    public String getVer() {
        // Asks the library each time instead of caching the value; getAppInfo and againType parse
        // this same string.
        return TTAdSdk.getAdManager().getSDKVersion();
    }

    @Override
    public String getBuyerId() {
        return null;
    }

    @Override
    void showAdView(int ty, View view) {
        super.showAdView(ty, view);
    }

    @Override
    void hideAdView(int ty, int finishCode, String finishMsg) {
        super.hideAdView(ty, finishCode, finishMsg);
        switch (ty) {
            case DAConfig.DaTypeBanner:
                if (mShowingBanner != null) {
                    if (mShowingBanner.playCB != null) {
                        mShowingBanner.playCB.onClose(finishCode, finishMsg, mShowingBanner.getAppInfo());
                        mShowingBanner.playCB = null;
                    }
                    // Banner and native express library objects are destroyed here; the splash
                    // object below is only dereferenced.
                    if (mShowingBanner.csjAdObj != null) {
                        mShowingBanner.csjAdObj.destroy();
                    }
                    mShowingBanner = null;
                }
                break;
            case DAConfig.DaTypeSplash:
                if (mShowingSplash != null) {
                    if (mShowingSplash.playCB != null) {
                        mShowingSplash.playCB.onClose(finishCode, finishMsg, mShowingSplash.getAppInfo());
                        mShowingSplash.playCB = null;
                    }
                    mShowingSplash.csjAdObj = null;
                    mShowingSplash = null;
                }
                break;
            case DAConfig.DaTypeNativeExpress:
                if (mShowingExpress != null) {
                    if (mShowingExpress.playCB != null) {
                        mShowingExpress.playCB.onClose(finishCode, finishMsg, mShowingExpress.getAppInfo());
                        mShowingExpress.playCB = null;
                    }
                    if (mShowingExpress.csjAdObj != null) {
                        mShowingExpress.csjAdObj.destroy();
                    }
                    mShowingExpress.csjAdObj = null;
                    mShowingExpress = null;
                }
                break;
        }
    }

    /**
     * Turns library download progress into DAManager events for the placement pid it was built
     * with. A new listener is created for each play or load, so the once-only flags below apply
     * per shown ad.
     */
    private static class MyDownloadListener extends DACSJEvtJHelper.CSJEvtTTAppDownloadListener {
        private long mPid;
        /**
         * Each flag is set on the first matching callback, so repeated progress, finish or install
         * callbacks send only one event each.
         */
        private boolean hasDownload = false;
        private boolean hasDownloadFinish = false;
        private boolean hasInstalled = false;

        MyDownloadListener(long myPid) {
            mPid = myPid;
        }

        @Override
        public void onIdle() {
        }

        @Override
        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
            if (!hasDownload) {
                hasDownload = true;
                // onDownloadActive is the progress callback, so only its first call sends the
                // download event.
                DAManager.getInstance().onEvent(mPid, DAConfig.EVT_TYPE_DOWNLOAD, appName);
            }
            super.onDownloadActive(totalBytes, currBytes, fileName, appName);
        }

        @Override
        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
            super.onDownloadPaused(totalBytes, currBytes, fileName, appName);
        }

        @Override
        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
            // Failures have no once-only flag, so every failed attempt sends an event; pauses send
            // none.
            DAManager.getInstance().onEvent(mPid, DAConfig.EVT_TYPE_DOWNLOAD_FAILED, appName);
            super.onDownloadFailed(totalBytes, currBytes, fileName, appName);
        }

        @Override
        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            if (!hasDownloadFinish) {
                hasDownloadFinish = true;
                DAManager.getInstance().onEvent(mPid, DAConfig.EVT_TYPE_DOWNLOADED, appName);
            }
            super.onDownloadFinished(totalBytes, fileName, appName);
        }

        @Override
        public void onInstalled(String fileName, String appName) {
            if (!hasInstalled) {
                hasInstalled = true;
                DAManager.getInstance().onEvent(mPid, DAConfig.EVT_TYPE_INSTALLED, appName);
            }
            super.onInstalled(fileName, appName);
        }
    }

    /**
     * Shared base for every wrapper in this delegate. When bTemplate is true, the full-video and
     * reward loads ask for a 500x500 express view size.
     */
    static class CSJBaseADData extends DABaseData {
        boolean bTemplate = false;
        CSJBaseADData(int type, String id) {
            super(type);
            codeId = id;
        }

        @Override
        JSONObject getAppInfo() {
            JSONObject rt = null;
            Object obj = getAdObj();
            if (obj == null) {
                return null;
            }
            String[] vers = TTAdSdk.getAdManager().getSDKVersion().split("\\.");
            if (vers.length != 4) {
                return null;
            }
            int sdkVer = Integer.parseInt(vers[0]) * 1000000 + Integer.parseInt(vers[1]) * 10000 + Integer.parseInt(vers[2]) * 100 + Integer.parseInt(vers[3]);
            rt = new JSONObject();
            String field = null;
            // Chooses which field of the ad object to read, by ad type, and only for the two known
            // version numbers; otherwise field stays null and no reflection is done.
            switch (daType) {
                case DAConfig.DaTypeSplash:
                    switch (sdkVer) {
                        case 3080006:
                        case 4000006:
                            field = "e";
                            break;
                    }
                    break;
                case DAConfig.DaTypeBanner:
                case DAConfig.DaTypeInteraction:
                case DAConfig.DaTypeDrawFeedVideo:
                case DAConfig.DaTypeNativeExpress:
                    switch (sdkVer) {
                        case 3080006:
                        case 4000006:
                            field = "c";
                            break;
                    }
                    break;
                case DAConfig.DaTypeRewardVideo:
                case DAConfig.DaTypeFullVideo:
                case DAConfig.DaTypeRewardVideoLandscape:
                case DAConfig.DaTypeFullVideoLandscape:
                    switch (sdkVer) {
                        case 3080006:
                        case 4000006:
                            field = "b";
                            break;
                    }
                    break;
            }
            // ReflectUtils.getObjecField reads the named field from obj; a null result skips the
            // version switch and leaves rt empty.
            Object mUnifyVer = field != null ? ReflectUtils.getObjecField(obj, field) : null;
            if (mUnifyVer != null) {
                switch (sdkVer) {
                    default:
                        break;
                    case 3080006:
                        // Any exception in this block (missing field, wrong type, or a non-numeric
                        // "p") is caught by the outer catch, which turns the whole result into
                        // null rather than a partial object.
                        try {
                            rt.put("l", Long.parseLong((String) ReflectUtils.getObjecField(mUnifyVer, "p")));
                            String appName = null;
                            String tmp = (String) ReflectUtils.getObjecField(mUnifyVer, "ap");
                            if (tmp != null) {//app_name
                                try {
                                    // The "ap" string is parsed as JSON for a
                                    // "developer_name-app_name" label; a parse failure is ignored
                                    // and leaves appName null so the fallback below applies.
                                    JSONObject data = new JSONObject(tmp);
                                    appName = data.optString("developer_name") + "-" + data.optString("app_name");
                                } catch (Throwable err) {
                                }
                            }
                            Object mVendorId = ReflectUtils.getObjecField(mUnifyVer, "c");
                            Object obj_q = ReflectUtils.getObjecField(mUnifyVer, "q");
                            // When the "q" object is present, its fields supply the keys a, b, c
                            // and f. The break leaves the version switch, so the alternative path
                            // after this block is skipped.
                            if (obj_q != null) {
                                rt.put("a", ReflectUtils.getObjecField(obj_q, "a"));
                                if (appName == null) {
                                    appName = (String) ReflectUtils.getObjecField(obj_q, "b");
                                }
                                // The "b" value is the vendor in brackets followed by the name,
                                // for example vendor 12 and name "dev-app" give "[12]dev-app".
                                rt.put("b", "[" + mVendorId + "]" + appName);
                                rt.put("c", ReflectUtils.getObjecField(obj_q, "c"));
                                rt.put("f", ReflectUtils.getObjecField(obj_q, "f"));
                                break;
                            }
                            Object tmpA = ReflectUtils.getObjecField(mUnifyVer, "a");
                            // "c" is only written when the field holds a non-empty value, so the
                            // key can be absent from the result.
                            if (tmpA != null && !tmpA.equals("")) {
                                rt.put("c", tmpA);
                            }
                            rt.put("a", ReflectUtils.getObjecField(mUnifyVer, "e"));
                            rt.put("b", "[" + mVendorId + "]" + ReflectUtils.getObjecField(mUnifyVer, "u") + "-" + ReflectUtils.getObjecField(mUnifyVer, "n"));
                            rt.put("f", 0);
                        } catch (Throwable err) {
                            rt = null;
                        }
                        break;
                    case 4000006:
                        // Same steps as the 3080006 case; the only difference is that the app-name
                        // JSON is read from field "aE" instead of "ap".
                        try {
                            rt.put("l", Long.parseLong((String) ReflectUtils.getObjecField(mUnifyVer, "p")));
                            String appName = null;
                            String tmp = (String) ReflectUtils.getObjecField(mUnifyVer, "aE");
                            if (tmp != null) {//app_name
                                try {
                                    JSONObject data = new JSONObject(tmp);
                                    appName = data.optString("developer_name") + "-" + data.optString("app_name");
                                } catch (Throwable err) {
                                }
                            }
                            Object mVendorId = ReflectUtils.getObjecField(mUnifyVer, "c");
                            Object obj_q = ReflectUtils.getObjecField(mUnifyVer, "q");
                            if (obj_q != null) {
                                rt.put("a", ReflectUtils.getObjecField(obj_q, "a"));
                                if (appName == null) {
                                    appName = (String) ReflectUtils.getObjecField(obj_q, "b");
                                }
                                rt.put("b", "[" + mVendorId + "]" + appName);
                                rt.put("c", ReflectUtils.getObjecField(obj_q, "c"));
                                rt.put("f", ReflectUtils.getObjecField(obj_q, "f"));
                                break;
                            }
                            Object tmpA = ReflectUtils.getObjecField(mUnifyVer, "a");
                            if (tmpA != null && !tmpA.equals("")) {
                                rt.put("c", tmpA);
                            }
                            rt.put("a", ReflectUtils.getObjecField(mUnifyVer, "e"));
                            rt.put("b", "[" + mVendorId + "]" + ReflectUtils.getObjecField(mUnifyVer, "u") + "-" + ReflectUtils.getObjecField(mUnifyVer, "n"));
                            rt.put("f", 0);
                        } catch (Throwable err) {
                            rt = null;
                        }
                    }
            }
            return rt;
        }
    }

    /**
     * Splash wrapper; the wrapper itself is the load listener passed to loadSplashAd, so load
     * errors, timeouts and successes arrive in the methods below.
     */
    private class CSJSplashAD extends DACSJEvtJHelper.CSJEvtAdSplashListener {
        boolean bPlaying = false;
        TTSplashAd csjAdObj;

        CSJSplashAD(String id) {
            super(DAConfig.DaTypeSplash, id);
        }

        @Override
        void preload(int ldTO) {
            super.preload(ldTO);
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(codeId)
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(DAConfig.screenWidth, DAConfig.screenHigh)
                    .build();
            mTTAdNative.loadSplashAd(adSlot, this);
        }

        @Override
        public void onError(int i, String s) {
            super.onError(i, s);
            log("CSJSplashAD fail:" + s);
            bPlaying = false;
            _preLoadFail(s);
        }

        @Override
        public void onTimeout() {
            super.onTimeout();
            bPlaying = false;
            log("CSJSplashAD onTimeout:");
            _preLoadFail("load timeout");
        }

        @Override
        public void onSplashAdLoad(TTSplashAd ttSplashAd) {
            super.onSplashAdLoad(ttSplashAd);
            // A null ad is treated as a load failure, with message "null".
            if (ttSplashAd == null) {
                bPlaying = false;
                _preLoadFail("null");
                return;
            }
            log("splashAd load sussess");
            csjAdObj = ttSplashAd;
            //设置SplashAd的交互监听器
            csjAdObj.setSplashInteractionListener(new DACSJEvtJHelper.CSJEvtTTSplashAdInteractionListener() {
                @Override
                public void onAdClicked(View view, int type) {
                    log("onAdClicked");
                    super.onAdClicked(view, type);
                    _onClick();
                }

                @Override
                public void onAdShow(View view, int type) {
                    log("CSJSplashAD onAdShow");
                    super.onAdShow(view, type);
                    _onShow();
                }

                @Override
                public void onAdSkip() {
                    log("CSJSplashAD onAdSkip");
                    super.onAdSkip();
                    hideAdView(DAConfig.DaTypeSplash, 2, "skip");
                }

                @Override
                public void onAdTimeOver() {
                    log("CSJSplashAD onAdTimeOver");
                    super.onAdTimeOver();
                    hideAdView(DAConfig.DaTypeSplash, 2, "timeover");
                }
            });
            _preloadSucc();
        }

        @Override
        void play() {
            log("splashAd play");
            if (csjAdObj != null) {
                bPlaying = true;
                FrameLayout.LayoutParams mLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                initAdContainer(DAConfig.DaTypeSplash, mLayoutParams);
                csjAdObj.setDownloadListener(new MyDownloadListener(pid));
                showAdView(DAConfig.DaTypeSplash, csjAdObj.getSplashView());
            } else {
                // Reached only when csjAdObj is null, so the message sent is "not loading".
                bPlaying = false;
                if (playCB != null) {
                    playCB.onClose(8, csjAdObj != null ? "not render" : "not loading", null);
                    playCB = null;
                }
            }
        }

        @Override
        Object getAdObj() {
            return csjAdObj;
        }
    }

    /**
     * Banner wrapper. Unlike the other express types, it reports ready as soon as the ad list
     * arrives; rendering and showing happen in play.
     */
    private class CSJBannerAD extends DACSJEvtJHelper.CSJEvtBannerExpressAD {
        /**
         * pos 0 puts the banner at the bottom and any other value at the top; the constructor
         * leaves it at 0.
         */
        int pos;
        int dpW = DAConfig.screenWidthDp;
        int dpH;
        int intervalTime;
        TTNativeExpressAd csjAdObj;
        boolean closeEnable;

        CSJBannerAD(int w, int h, int intervalTime, String id) {
            super(DAConfig.DaTypeBanner, id);
            // Keeps the iw:ih aspect ratio at full screen width, using integer division. Example:
            // iw 600, ih 90, screenWidthDp 360 gives 360*90/600 = 54 dp.
            dpH = DAConfig.screenWidthDp * h / w;
            // Used in play only when it lies between 30 and 120 inclusive; it is multiplied by
            // 1000 before being passed to setSlideIntervalTime, so 60 becomes 60000.
            this.intervalTime = intervalTime;
        }

        @Override
        void preload(int ldTO) {
            super.preload(ldTO);
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(codeId)
                    .setSupportDeepLink(true)
                    .setAdCount(1)
                    .setExpressViewAcceptedSize(dpW, dpH)
                    .build();
            mTTAdNative.loadBannerExpressAd(adSlot, this);
        }

        @Override
        public void onError(int i, String s) {
            super.onError(i, s);
            log("banner fail:" + s);
            _preLoadFail(s);
        }

        @Override
        public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
            super.onNativeExpressAdLoad(list);
            log("loadNativeExpressAd succ:" + codeId);
            // An empty or null list is a load failure; otherwise only the first ad is kept, since
            // the request asked for one.
            if (list == null || list.size() == 0) {
                _preLoadFail("null");
                return;
            }
            csjAdObj = list.get(0);
            _preloadSucc();
        }

        @Override
        void play() {
            FrameLayout.LayoutParams mLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            mLayoutParams.gravity = pos == 0 ? Gravity.BOTTOM : Gravity.TOP;
            initAdContainer(DAConfig.DaTypeBanner, mLayoutParams);
            if (intervalTime >= 30 && intervalTime <= 120) {
                csjAdObj.setSlideIntervalTime(intervalTime * 1000);
            }
            csjAdObj.setExpressInteractionListener(new DACSJEvtJHelper.CSJEvtBannerExpressAdInteractionListener() {
                @Override
                public void onAdClicked(View view, int type) {
                    super.onAdClicked(view, type);
                    log("banner onAdClicked:");
                    _onClick();
                }

                @Override
                public void onAdShow(View view, int type) {
                    super.onAdShow(view, type);
                    log("banner onAdShow:");
                    _onShow();
                }

                @Override
                public void onRenderFail(View view, String s, int i) {
                    super.onRenderFail(view, s, i);
                    log("banner onRenderFail:" + s);
                    // A render failure closes the banner through hideAdView with code 7 and the
                    // library's message.
                    hideAdView(DAConfig.DaTypeBanner, 7, s);
                }

                @Override
                public void onRenderSuccess(View view, float v, float v1) {
                    super.onRenderSuccess(view, v, v1);
                    log("banner onRenderSuccess");
                    // The view is shown only while playCB is still set, so a banner closed before
                    // rendering finished is not added to the container.
                    if (playCB != null) {
                        showAdView(DAConfig.DaTypeBanner, view);
                    }
                }
            });
            //使用默认模板中默认dislike弹出样式
            csjAdObj.setDislikeCallback(mActivity, new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onShow() {
                    log("dislike banner onShow");
                }

                @Override
                public void onSelected(int i, String s, boolean b) {
                    log("dislike pos:" + i + " value:" + s);
                    DAManager.getInstance().onEvent(pid, DAConfig.EVT_TYPE_CLICK_DISLIKE, s);
                    hideAdView(DAConfig.DaTypeBanner, 2, "dislike:" + s);
                }

                @Override
                public void onCancel() {
                    log("dislike banner onCancel");
                }

                public void onRefuse() {
                    log("dislike banner onRefuse");
                }
            });
            csjAdObj.setDownloadListener(new MyDownloadListener(pid));
            csjAdObj.render();//渲染广告
        }

        @Override
        Object getAdObj() {
            return csjAdObj;
        }
    }

    /**
     * Interaction wrapper. It renders during the load and reports ready only after rendering
     * succeeds, so a ready entry can be shown at once.
     */
    private class CSJInteractionExrpessAD extends DACSJEvtJHelper.CSJEvtInteractionExpressAD {
        TTNativeExpressAd csjAdObj;

        CSJInteractionExrpessAD(String id) {
            super(DAConfig.DaTypeInteraction, id);
        }

        @Override
        void preload(int ldTO) {
            super.preload(ldTO);
            // Asks for a portrait box 80% of the screen width wide and 1.5 times as tall, for
            // example 360 dp gives 288 x 432 dp.
            float fw = DAConfig.screenWidthDp * 0.8f;
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(codeId)
                    .setSupportDeepLink(true)
                    .setAdCount(1)
                    .setExpressViewAcceptedSize(fw, fw * 1.5f)
                    .build();
            mTTAdNative.loadInteractionExpressAd(adSlot, this);
        }

        @Override
        public void onError(int i, String s) {
            super.onError(i, s);
            log("interaction fail:" + s);
            _preLoadFail(s);
        }

        @Override
        public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
            super.onNativeExpressAdLoad(list);
            if (list == null || list.size() == 0) {
                _preLoadFail("null");
                return;
            }
            csjAdObj = list.get(0);
            // Both dismiss and click close the caller's session with code 2; playCB is cleared
            // after the first of them so only one onClose is sent.
            csjAdObj.setExpressInteractionListener(new DACSJEvtJHelper.CSJEvtInteractionExpressAdInteractionListener() {
                @Override
                public void onAdDismiss() {
                    super.onAdDismiss();
                    log("Interaction onAdDismiss:");
                    if (playCB != null) {
                        playCB.onClose(2, "", getAppInfo());
                        playCB = null;
                    }
                }

                @Override
                public void onAdClicked(View view, int type) {
                    super.onAdClicked(view, type);
                    log("Interaction onAdClicked:");
                    _onClick();
                    if (playCB != null) {
                        playCB.onClose(2, "", getAppInfo());
                        playCB = null;
                    }
                }

                @Override
                public void onAdShow(View view, int type) {
                    super.onAdShow(view, type);
                    log("Interaction onAdShow:");
                    _onShow();
                }

                @Override
                public void onRenderFail(View view, String s, int i) {
                    super.onRenderFail(view, s, i);
                    log("Interaction onRenderFail:" + s);
                    // A render failure is reported as a load failure, since rendering happens
                    // during the load.
                    _preLoadFail(s);
                }

                @Override
                public void onRenderSuccess(View view, float v, float v1) {
                    super.onRenderSuccess(view, v, v1);
                    log("Interaction onRenderSuccess");
                    _preloadSucc();
                }
            });
            // The download listener is attached only when getInteractionType() returns 4, and it
            // is built with the pid held at load time.
            if (csjAdObj.getInteractionType() == 4) {
                //绑定下载状态回调
                csjAdObj.setDownloadListener(new MyDownloadListener(pid));
            }
            csjAdObj.render();//渲染广告
        }

        @Override
        void play() {
            csjAdObj.showInteractionExpressAd(mActivity);
        }

        @Override
        Object getAdObj() {
            return csjAdObj;
        }
    }

    /**
     * Native express wrapper: a fixed dp box at a pixel position set by the delegate's play. It
     * renders during the load, so ready means rendered.
     */
    private class CSJExrpessAD extends DACSJEvtJHelper.CSJEvtExpressAD {
        TTNativeExpressAd csjAdObj;

        CSJExrpessAD(int dpw, int dph, String id) {
            super(DAConfig.DaTypeNativeExpress, id);
            dpW = dpw;
            dpH = dph;
        }

        private int dpW;
        private int dpH;
        private int posX;
        private int posY;

        @Override
        void preload(int ldTO) {
            super.preload(ldTO);
            // Sets the loading state and load timestamp itself after the base preload, so a reload
            // starts from a clean "loading, not ready" state.
            bLoading = true;
            bReady = false;
            loadTs = System.currentTimeMillis();

            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(codeId)
                    .setSupportDeepLink(true)
                    .setAdCount(1)
                    .setExpressViewAcceptedSize(dpW, dpH)
                    .build();
            mTTAdNative.loadNativeExpressAd(adSlot, this);
        }

        @Override
        public void onError(int i, String s) {
            super.onError(i, s);
            log("expressAd fail:" + s);
            _preLoadFail(s);
        }

        @Override
        public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
            super.onNativeExpressAdLoad(list);
            log("loadNativeExpressAd succ:" + codeId);
            if (list == null || list.size() == 0) {
                _preLoadFail("null");
                return;
            }
            csjAdObj = list.get(0);
            csjAdObj.setExpressInteractionListener(new DACSJEvtJHelper.CSJEvtExpressAdInteractionListener() {
                @Override
                public void onAdClicked(View view, int type) {
                    super.onAdClicked(view, type);
                    log("express onAdClicked:");
                    _onClick();
                }

                @Override
                public void onAdShow(View view, int type) {
                    super.onAdShow(view, type);
                    log("express onAdShow:");
                    _onShow();
                }

                @Override
                public void onRenderFail(View view, String s, int i) {
                    super.onRenderFail(view, s, i);
                    log("express onRenderFail:" + s);
                    // A render failure counts as a load failure, so the entry ends up neither
                    // loading nor ready, and the next preload sweep drops it.
                    _preLoadFail(s);
                }

                @Override
                public void onRenderSuccess(View view, float v, float v1) {
                    super.onRenderSuccess(view, v, v1);
                    log("express onRenderSuccess " + v + "x" + v1);
                    _preloadSucc();
                }
            });
            //使用默认模板中默认dislike弹出样式
            csjAdObj.setDislikeCallback(mActivity, new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onShow() {
                    log("dislike express onShow");
                }

                @Override
                public void onSelected(int i, String s, boolean b) {
                    log("dislike pos:" + i + " value:" + s);
                    DAManager.getInstance().onEvent(pid, DAConfig.EVT_TYPE_CLICK_DISLIKE, s);
                    // A dislike choice sends an event for pid and closes through hideAdView, which
                    // destroys the library ad object.
                    hideAdView(DAConfig.DaTypeNativeExpress, 2, "dislike:" + s);
                }

                @Override
                public void onCancel() {
                    log("dislike express onCancel");
                }

                public void onRefuse() {
                    log("dislike express onRefuse");
                }
            });
            csjAdObj.setDownloadListener(new MyDownloadListener(pid));
            csjAdObj.render();//渲染广告
        }

        @Override
        void play() {
            FrameLayout.LayoutParams mLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            mLayoutParams.leftMargin = posX;
            mLayoutParams.topMargin = posY;
            initAdContainer(DAConfig.DaTypeNativeExpress, mLayoutParams);
            showAdView(DAConfig.DaTypeNativeExpress, csjAdObj.getExpressAdView());
        }

        @Override
        Object getAdObj() {
            return csjAdObj;
        }
    }

    /**
     * Full-screen video wrapper; it is also used for interaction requests with "v" set to 2.
     */
    private class CSJFullVideoAD extends DACSJEvtJHelper.CSJEvtFullVideoAD {
        TTFullScreenVideoAd csjAdObj;

        CSJFullVideoAD(int ty, String codeId) {
            super(ty, codeId);
            // Orientation 2 is requested for the landscape type and 1 for the others.
            bLandscape = ty == DAConfig.DaTypeFullVideoLandscape;
        }

        @Override
        void preload(int ldTO) {
            super.preload(ldTO);
            AdSlot.Builder builder = new AdSlot.Builder()
                    .setCodeId(codeId)
                    .setSupportDeepLink(true)
                    .setOrientation(bLandscape ? 2 : 1);
            if (bTemplate) {
                builder.setExpressViewAcceptedSize(500, 500);
            }
            AdSlot adSlot = builder.build();
            // The ad object is stored when it loads, but ready is reported only from the
            // argument-free cached callback; the callback that takes the ad only logs.
            mTTAdNative.loadFullScreenVideoAd(adSlot, new DACSJEvtJHelper.CSJEvtFullScreenVideoAdListener() {
                @Override
                public void onError(int i, String s) {
                    super.onError(i, s);
                    log("fullVideoAd load err code:" + i + " msg:" + s);
                    _preLoadFail(s);
                }

                @Override
                public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
                    super.onFullScreenVideoAdLoad(ttFullScreenVideoAd);
                    log("fullVideoAd load");
                    csjAdObj = ttFullScreenVideoAd;
                }

                @Override
                public void onFullScreenVideoCached() {
                    super.onFullScreenVideoCached();
                    log("fullVideoAd onFullScreenVideoCached");
                    _preloadSucc();
                }

                @Override
                public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {
                    log("fullVideoAd onFullScreenVideoCached vdoType:" + ttFullScreenVideoAd.getFullVideoAdType());
                }
            });
        }

        @Override
        void play() {
            // Without a play callback there is no one to report to, for example after onRestart
            // cleared it, so nothing is shown.
            if (playCB == null) {
                return;
            }
            if (csjAdObj == null) {
                playCB.onClose(8, "err state", null);
                playCB = null;
                return;
            }
            // The wrapper is its own interaction listener, so onAdShow, onAdClose and the other
            // callbacks below record the playback flags.
            csjAdObj.setFullScreenVideoAdInteractionListener(this);
            csjAdObj.setDownloadListener(new MyDownloadListener(pid));
            csjAdObj.showFullScreenVideoAd(mActivity);
        }

        @Override
        public void onAdShow() {
            super.onAdShow();
            log("fullVideoAd onAdShow");
            _onShow();
        }

        @Override
        public void onAdVideoBarClick() {
            super.onAdVideoBarClick();
            log("fullVideoAd onAdVideoBarClick");
            DAManager.getInstance().onEvent(pid, DAConfig.EVT_TYPE_CLICK, null);
            _onClick();
        }

        @Override
        public void onAdClose() {
            super.onAdClose();
            log("fullVideoAd onAdClose");
            if (playCB != null) {
                // Skip wins over completion: skipped gives 3, else completed gives 2, else shown
                // gives 7, else 4. A video that completed and was also skipped reports 3, which is
                // the reverse of the reward wrapper's order.
                int errCode = bCancel ? 3 : (bComplete ? 2 : (bShow ? 7 : 4));
                playCB.onClose(errCode, "", getAppInfo());
                playCB = null;
            }
        }

        @Override
        public void onVideoComplete() {
            super.onVideoComplete();
            bComplete = true;
            log("fullVideoAd onVideoComplete");
        }

        @Override
        public void onSkippedVideo() {
            super.onSkippedVideo();
            bCancel = true;
            log("fullVideoAd onSkippedVideo");
        }

        @Override
        Object getAdObj() {
            return csjAdObj;
        }
    }

    /**
     * Reward video wrapper. It sends a session value and token with the load request, and tracks
     * the main view and the library's play-again view separately.
     */
    private class CSJRewardAD extends DACSJEvtJHelper.CSJEvtRewardAD {
        private String sToken;
        private long sessionStartTime;
        /**
         * Stays 0 until preload copies sessionStartTime into it; while it is 0, getSSInfo returns
         * null.
         */
        private long sentSessionStartTime = 0;
        /**
         * 0 means no reward verification was received, 1 means it was rejected and 2 means it was
         * verified; the value goes into the close message as "[n]".
         */
        private int rReward = 0;

        CSJRewardAD(int ty, String codeId, long session) {
            super(ty, codeId);
            bLandscape = ty == DAConfig.DaTypeRewardVideoLandscape;
            sessionStartTime = session;
        }

        private TTRewardVideoAd csjAdObj;

        @Override
        Object getAdObj() {
            return csjAdObj;
        }

        /**
         * Flags for the play-again view, set only by the second listener attached in play.
         */
        private boolean bShowAgain = false;
        private boolean bCompleteAgain = false;
        private boolean bCancelAgain = false;
        private boolean bErrAgain = false;
        private int rRewardAgain = 0;

        int againType() {
            if (csjAdObj == null) {
                return 0;
            }
            String[] vers = TTAdSdk.getAdManager().getSDKVersion().split("\\.");
            if (vers.length != 4) {
                return 0;
            }
            int sdkVer = Integer.parseInt(vers[0]) * 1000000 + Integer.parseInt(vers[1]) * 10000 + Integer.parseInt(vers[2]) * 100 + Integer.parseInt(vers[3]);
            String key = null;
            switch (sdkVer) {
                case 3070006://3.7.0.6
                    key = null;
                    break;
                case 3080006:
                    key = "b";
                    break;
                case 4000006:
                    key = "b";
                    break;
            }
            Object objB = key != null ? ReflectUtils.getObjecField(csjAdObj, key) : null;
            if (objB != null) {
                switch (sdkVer) {
                    default:
                    case 3070006://3.7.0.6
                        break;
                    case 3080006:
                        try {
                            Object objAm = ReflectUtils.getObjecField(objB, "am");
                            if (objAm != null) {
                                Object objA = ReflectUtils.getObjecField(objAm, "a");
                                return (int) objA;
                            }
                        } catch (Throwable err) {
                        }
                        break;
                    case 4000006:
                        try {
                            Object objAv = ReflectUtils.getObjecField(objB, "av");
                            if (objAv != null) {
                                Object objA = ReflectUtils.getObjecField(objAv, "a");
                                return (int) objA;
                            }
                        } catch (Throwable err) {
                        }
                        break;
                }
            }
            return 0;
        }

        @Override
        JSONObject getSSInfo() {
            if (sentSessionStartTime != 0) {
                JSONObject jo = new JSONObject();
                try {
                    jo.put("S", sentSessionStartTime);
                    jo.put("t", sToken);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return jo;
            }
            return null;
        }

        @Override
        void preload(int ldTO) {
            super.preload(ldTO);

            // The media extra carries the token from the "prop.da.uToken" JS data, the code id and
            // the session start. The device UUID is sent as the user id.
            JSONObject jo = new JSONObject();
            try {
                sToken = XFramework.getJSData("prop.da.uToken", null);
                sentSessionStartTime = sessionStartTime;
                jo.put("t", sToken);
                jo.put("ct", codeId);
                jo.put("S", sessionStartTime);
            } catch (JSONException e) {
            }
            AdSlot.Builder builder = new AdSlot.Builder()
                    .setCodeId(codeId)
                    .setSupportDeepLink(true)
                    .setUserID(XFramework.getDeviceUUID())
                    .setMediaExtra(jo.toString())
                    .setOrientation(bLandscape ? 2 : 1);
            if (bTemplate) {
                builder.setExpressViewAcceptedSize(500, 500);
            }
            AdSlot adSlot = builder.build();
            mTTAdNative.loadRewardVideoAd(adSlot, new DACSJEvtJHelper.CSJEvtRewardVideoAdListener() {
                @Override
                public void onError(int i, String s) {
                    super.onError(i, s);
                    log("reward:" + codeId + " load err code:" + i + " msg:" + s);
                    _preLoadFail(s);
                }

                @Override
                public void onRewardVideoCached() {
                    super.onRewardVideoCached();
                    log("reward:" + codeId + " onRewardVideoCached");
                    // This only records a load event; readiness comes from onRewardVideoAdLoad
                    // below, unlike the full-video wrapper, which waits for caching.
                    DAManager.onLoadEvent("rewardvideoLoad", loadTs);
                }

                @Override
                public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {
                    log("reward:" + codeId + " onRewardVideoCached videoType:" + ttRewardVideoAd.getRewardVideoAdType());
                }

                @Override
                public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                    super.onRewardVideoAdLoad(ttRewardVideoAd);
                    log("reward:" + codeId + " load ");
                    DAManager.onLoadEvent("rewardLoad", loadTs);
                    csjAdObj = ttRewardVideoAd;
                    // Ready is reported as soon as the ad object arrives, possibly before the
                    // video is cached.
                    _preloadSucc();
                }
            });
        }

        @Override
        void play() {
            if (playCB == null) {
                return;
            }
            if (csjAdObj == null) {
                playCB.onClose(8, "err state", null);
                playCB = null;
                return;
            }
            csjAdObj.setRewardAdInteractionListener(this);
            // The play-again listener only records flags and counts clicks and shows; its close
            // callback does not call playCB, so the caller hears about the whole session once,
            // from the main onAdClose.
            csjAdObj.setRewardPlayAgainInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                @Override
                public void onAdShow() {
                    log("reward[2]:" + codeId + " onAdShow " + getAppInfo());
                    _onShowAgain();
                    bShowAgain = true;
                }

                @Override
                public void onAdVideoBarClick() {
                    _onClick();
                    log("reward[2]:" + codeId + " onAdVideoBarClick ");
                }

                @Override
                public void onAdClose() {
                    log("reward[2]:" + codeId + " onAdClose ");
                }

                @Override
                public void onVideoComplete() {
                    bCompleteAgain = true;
                    log("reward[2]:" + codeId + " onVideoComplete ");
                }

                @Override
                public void onVideoError() {
                    bErrAgain = true;
                    log("reward[2]:" + codeId + " onVideoError ");
                }

                @Override
                public void onRewardVerify(boolean b, int i, String s, int i1, String s1) {
                    // Uses the same 0/1/2 scheme as rReward, but for the play-again view.
                    rRewardAgain = b ? 2 : 1;
                    log("reward[2]:" + codeId + " verify:" + b + " amount:" + i + " name:" + s + " e:" + i1 + " msg:" + s1);
                }

                @Override
                public void onSkippedVideo() {
                    bCancelAgain = true;
                    log("reward[2]:" + codeId + " onSkippedVideo ");
                }
            });
            csjAdObj.setDownloadListener(new MyDownloadListener(pid));
            csjAdObj.showRewardVideoAd(mActivity);
        }

        @Override
        public void onAdShow() {
            super.onAdShow();
            log("reward[1]:" + codeId + " show " + getAppInfo());
            _onShow();
        }

        @Override
        public void onAdVideoBarClick() {
            super.onAdVideoBarClick();
            log("reward[1]:" + codeId + " bar click");
            DAManager.getInstance().onEvent(pid, DAConfig.EVT_TYPE_CLICK, null);
            _onClick();
        }

        @Override
        public void onAdClose() {
            super.onAdClose();
            log("reward[1]:" + codeId + " close bComplete:" + bComplete + " bCancel:" + bCancel);
            if (playCB != null) {
                int errCode = bComplete ? 2 : (bCancel ? 3 : (bShow ? 7 : 4));
                int type = againType();
                String againLog = "";
                if (type > 0) {
                    againLog = "[" + rRewardAgain + "]t:" + type;
                    if (bCompleteAgain) {
                        againLog += "_end";
                    }
                    if (bCancelAgain) {
                        againLog += "_cancel";
                    }
                    if (bErrAgain) {
                        againLog += "_err";
                    }
                }
                playCB.onClose(errCode, "[" + rReward + "]" + againLog, getAppInfo());
                playCB = null;
            }
        }

        @Override
        public void onVideoComplete() {
            super.onVideoComplete();
            bComplete = true;
            log("reward[1]:" + codeId + " complete");
        }

        @Override
        public void onVideoError() {
            super.onVideoError();
            // A video error ends the session at once with code 7 and clears playCB, so a later
            // onAdClose sends nothing.
            if (playCB != null) {
                playCB.onClose(7, "[" + rReward + "]onVideoError", null);
                playCB = null;
            }
            log("reward[1]:" + codeId + " error");
        }

        @Override
        public void onRewardVerify(boolean b, int i, String s, int i1, String s1) {
            super.onRewardVerify(b, i, s, i1, s1);
            rReward = b ? 2 : 1;
            log("reward[1]:" + codeId + " verify:" + b + " amount:" + i + " name:" + s + " e:" + i1 + " msg:" + s1);
        }

        @Override
        public void onSkippedVideo() {
            super.onSkippedVideo();
            // A skip after a verified reward counts as completion, so onAdClose reports 2 instead
            // of 3.
            if (rReward == 2) {
                bComplete = true;
            }
            bCancel = true;
            log("reward[1]:" + codeId + " onSkippedVideo");
        }
    }
}
