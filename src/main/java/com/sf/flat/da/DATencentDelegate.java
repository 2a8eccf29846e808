/*
 * Connects the GDT ad SDK to the DABaseDelegate contract for banner, splash, native express,
 * interstitial and reward-video ads. Each request is keyed by codeId in mMapLoadedComm, which
 * holds one TencentBaseAD subclass built by createTencentAD from the ad type and a JSON showProp.
 * preload creates or reuses that entry and starts the SDK load. Each subclass's SDK listener
 * methods report results through the inherited _preloadSucc, _preLoadFail, _onShow and _onClick,
 * or directly through preloadCB and playCB. play takes the entry out of the map, records banner,
 * splash and express instances in the mShowing fields, and either shows the ad or starts loading
 * it. hideAdView is the close path for those three view types; interstitial and reward ads report
 * their close from their own SDK callbacks.
 */
package com.sf.flat.da;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial3.ExpressInterstitialAD;
import com.qq.e.ads.interstitial3.ExpressInterstitialAdListener;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.express2.AdEventListener;
import com.qq.e.ads.nativ.express2.NativeExpressAD2;
import com.qq.e.ads.nativ.express2.NativeExpressADData2;
import com.qq.e.ads.nativ.express2.VideoOption2;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.rewardvideo.ServerSideVerificationOptions;
import com.qq.e.ads.rewardvideo2.ExpressRewardVideoAD;
import com.qq.e.ads.rewardvideo2.ExpressRewardVideoAdListener;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.status.SDKStatus;
import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.StringUtil;
import com.sf.flat.da.callback.IDaCallback;
import com.sf.flat.support.utils.LogHelper;
import com.sf.flat.support.utils.ReflectUtils;
import com.sf.flat.support.utils.Utils;
import com.sf.flat.support.utils.XFramework;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Per-ad state lives in mMapLoadedComm and in the mShowingBanner, mShowingSplash and
 * mShowingExpress fields. Inherited members such as mActivity, inited, preloadTimeoutSeC,
 * preloadExpireSec and initAdContainer come from DABaseDelegate.
 */
public class DATencentDelegate extends DABaseDelegate {
    /**
     * Key under which the app id is stored in JS data, and also the key init passes to
     * Utils.getString for the fallback default.
     */
    private final String KeyAppId = "tencentAppId";
    public DATencentDelegate() {
    }
    private static void log(String msg) {
        LogHelper.log("tencent " + msg);
    }
    /**
     * Runs super.init on every call, but initializes the SDK only while inited is false. The
     * optional run callback is then invoked whether or not the SDK was initialized by this call.
     */
    @Override
    public void init(Context context, int preloadTimeoutSecond, int expireDurationMinutes, String appId,
                     String appName, Runnable run) {
        super.init(context, preloadTimeoutSecond, expireDurationMinutes, appId, appName);
        if (!inited) {
            if (TextUtils.isEmpty(appId)) {
                // An empty or null appId falls back to the value saved under KeyAppId by an
                // earlier call. If nothing was saved, the default is what Utils.getString returns
                // for the same key.
                appId = XFramework.getJSData(KeyAppId, Utils.getString(context, KeyAppId));
            } else {
                // A non-empty appId is saved, so a later init with an empty id can reuse it.
                XFramework.setJSData(KeyAppId, appId);
            }
            log("initSDK " + appId + " ldTO:" + preloadTimeoutSecond + " expTO:" + expireDurationMinutes + " --" + SDKStatus.getIntegrationSDKVersion());
            GDTAdSdk.init(context, appId);
            // Setting inited after GDTAdSdk.init means later init calls skip the SDK setup and
            // only repeat super.init and the callback.
            inited = true;
        }
        // run is called even when the SDK was already initialized, so callers can always chain
        // work after init.
        if (run != null) {
            run.run();
        }
    }
    /**
     * Holds at most one pending or ready ad per codeId. The key ignores daType, so two ad types
     * sharing a codeId would replace each other's entry.
     */
    private Map<String, TencentBaseAD> mMapLoadedComm = new HashMap<>();
    /**
     * Base wrapper for every ad kind here. Its empty bidResult and zero getEcpm stay in effect for
     * the classes that don't override them, TencentExrpessAD2 and TencentInteractionExrpess2, so
     * those two never send bid notifications.
     */
    private class TencentBaseAD extends DABaseData {
        TencentBaseAD(int daType, String codeId) {
            super(daType);
            this.codeId = codeId;
        }
        void bidResult(int wR) {

        }
        public int getEcpm() {
            return 0;
        }
    }
    /**
     * Only reaches an ad that is still in the map. Once play has removed the entry, a bid result
     * for that codeId is silently ignored. Every override sends a win notification when wR is 0
     * and a loss notification carrying wR otherwise.
     */
    @Override
    public void bidResult(int daType, String codeId, int wR) {
        TencentBaseAD loadedComm = mMapLoadedComm.get(codeId);
        if (loadedComm != null) {
            loadedComm.bidResult(wR);
        }
    }
    /**
     * Returns 0 when no entry exists for codeId, or when the entry keeps the base getEcpm.
     * Otherwise the subclass reads the price from its SDK object and stores it in e.
     */
    @Override
    public int getBidEcpm(int daType, String codeId) {
        TencentBaseAD loadedComm = mMapLoadedComm.get(codeId);
        if (loadedComm != null) {
            return loadedComm.getEcpm();
        }
        return 0;
    }
    /**
     * Maps a type and its showProp JSON to a wrapper. Returning null makes callers report "not
     * support". For example, showProp {"w":300,"h":250,"v":3} with the native express type gives a
     * TencentExrpessAD3 sized 300x250 dp, while a missing v or any value other than 3 gives a
     * TencentExrpessAD2.
     */
    private TencentBaseAD createTencentAD(int daType, String codeId, String showProp,
                                          long S, String bid, String bt) {
        switch (daType) {
            case DAConfig.DaTypeNativeExpress: {
                try {
                    JSONObject jsp = new JSONObject(showProp);
                    // getInt throws when w or h is missing or not numeric. The catch below then
                    // returns null, so native express requires both keys.
                    int dpW = jsp.getInt("w");
                    int dpH = jsp.getInt("h");
                    int v = jsp.optInt("v", 2);
                    if (v == 3) {
                        return new TencentExrpessAD3(S, dpW, dpH, codeId, bid, bt);
                    }
                    return new TencentExrpessAD2(dpW, dpH, codeId);
                } catch (JSONException e) {
                    return null;
                }
            }
            // Banners require the keys iw, ih and it in showProp. If any of them is missing or not
            // numeric, the method returns null instead of using a default.
            case DAConfig.DaTypeBanner: {
                int intervalTime;
                int imgW;
                int imgH;
                try {
                    JSONObject jsp = new JSONObject(showProp);
                    imgW = jsp.getInt("iw");
                    imgH = jsp.getInt("ih");
                    intervalTime = jsp.getInt("it");
                } catch (JSONException e) {
                    return null;
                }
                return new TencentBannerAD(S, imgW, imgH, intervalTime, codeId, bid, bt);
            }
            // Splash ignores showProp entirely and only passes the bidding data through.
            case DAConfig.DaTypeSplash: {
                return new TencentSplashAD(codeId, S, bid, bt);
            }
            case DAConfig.DaTypeInteraction: {
                // An empty showProp keeps version 2. A non-empty showProp that fails to parse
                // returns null rather than falling back to version 2.
                int v = 2;
                if (!StringUtil.isEmpty(showProp)) {
                    try {
                        JSONObject jsp = new JSONObject(showProp);
                        v = jsp.optInt("v", 2);
                    } catch (JSONException e) {
                        return null;
                    }
                }
                if (v == 3) {
                    return new TencentInteractionExrpess3(codeId, S, bid, bt);
                }
                return new TencentInteractionExrpess2(codeId);
            }
            // Portrait and landscape reward types share the same classes, and daType is passed
            // through so each wrapper keeps its own type.
            case DAConfig.DaTypeRewardVideo:
            case DAConfig.DaTypeRewardVideoLandscape:{
                int v = 2;
                if (!StringUtil.isEmpty(showProp)) {
                    try {
                        JSONObject jsp = new JSONObject(showProp);
                        v = jsp.optInt("v", 2);
                    } catch (JSONException e) {
                        return null;
                    }
                }
                if (v == 3) {
                    return new TecentRewardAD3(daType, codeId, S, bid, bt);
                }
                return new TecentRewardAD2(daType, codeId, S);
            }
        }
        // Any other ad type is unsupported.
        return null;
    }
    /**
     * Loads an ad for codeId ahead of play, or attaches cb to a load that is already ready or in
     * progress, so repeated preloads for one codeId don't start duplicate SDK requests.
     */
    @Override
    public void preload(int daType, String codeId, IDaCallback cb,
                        String showProp, long S, String bid, String bt) {

        // Drops every entry that is neither loading nor ready. A codeId whose earlier load ended
        // without a ready ad is then rebuilt below instead of being handed out again.
        Iterator<Map.Entry<String, TencentBaseAD>> iterator = mMapLoadedComm.entrySet().iterator();
        while (iterator.hasNext()) {
            TencentBaseAD loaded = iterator.next().getValue();
            if(loaded != null && !loaded.bLoading && !loaded.bReady) {
                log("remove preload:" + loaded.codeId + " type:" + loaded.daType);
                iterator.remove();
            }
        }

        TencentBaseAD loaded = mMapLoadedComm.get(codeId);
        if (loaded != null) {
            if (loaded.bReady) {
                // A ready entry answers at once, using the app info and server-side info it
                // already has.
                cb.onLoadSuccess(loaded.getAppInfo(), loaded.getSSInfo());
                return;
            }
            if (loaded.bLoading) {
                // An in-flight load only gets its callback replaced. A previously attached preload
                // callback is dropped without being told anything.
                loaded.preloadCB = cb;
                return;
            }
        }

        // bid and bt are forwarded, so the classes that support bidding use their bidding
        // constructors and include bt in getSSInfo.
        loaded = createTencentAD(daType, codeId, showProp, S, bid, bt);
        if (loaded == null) {
            cb.onLoadFail("not support", null);
        } else {
            loaded.preloadCB = cb;
            // The load starts with the inherited timeout before the entry is stored, keyed by
            // codeId.
            loaded.preload(preloadTimeoutSeC);
            mMapLoadedComm.put(codeId, loaded);
        }

    }
    /**
     * Removing the entry and nulling both callbacks means that the SDK listener methods, which
     * check preloadCB or playCB for null, have no caller to report to. The SDK object itself is
     * not destroyed here.
     */
    @Override
    public void dropPreload(int daType, String codeId) {
        TencentBaseAD removed = mMapLoadedComm.remove(codeId);
        if (removed != null) {
            log("dropPreload succ :" + codeId);
            removed.preloadCB = null;
            removed.playCB = null;
        } else {
            log("!! dropPreload fail :" + codeId);
        }
    }
    /**
     * Removing the entry means each loaded instance is played at most once, and bidResult and
     * getBidEcpm no longer find it.
     */
    @Override
    public void play(int daType, String codeId, IDaCallback cb,
                     String showProp, long pid, long S, boolean bHideRemain, int timeoutMs) {
        TencentBaseAD playLoaded = mMapLoadedComm.remove(codeId);
        if (playLoaded == null) {
            // Without a prior preload, the instance is built with null bid and bt. The getSSInfo
            // variants that require bt then return null for it.
            playLoaded = createTencentAD(daType, codeId, showProp, S, null, null);
            if (playLoaded == null) {
                // Reports close code 8 immediately when the type or showProp can't be handled.
                cb.onClose(8, "not support", null);
                return;
            }
        }
        // These casts rely on createTencentAD returning TencentBannerAD, TencentSplashAD and a
        // TencentBaseExpress subclass for these three types.
        switch (daType) {
            case DAConfig.DaTypeBanner: {
                // Recording the showing instance before play lets hideAdView find it and report to
                // its playCB, including the "play_err" path inside the express play methods.
                mShowingBanner = (TencentBannerAD) playLoaded;
                break;
            }
            case DAConfig.DaTypeSplash: {
                mShowingSplash = (TencentSplashAD) playLoaded;
                break;
            }
            case DAConfig.DaTypeNativeExpress: {
                mShowingExpress = (TencentBaseExpress) playLoaded;
                try {
                    // x and y are in dp. Both are read before either is assigned, so if one key is
                    // missing the catch leaves posX and posY unchanged, which is 0,0 for a newly
                    // built instance. For example, x=10 stores DAConfig.dpToPx(10) as the left
                    // margin.
                    JSONObject jsp = new JSONObject(showProp);
                    int x = jsp.getInt("x");
                    int y = jsp.getInt("y");
                    mShowingExpress.posX = DAConfig.dpToPx(x);
                    mShowingExpress.posY = DAConfig.dpToPx(y);
                } catch (JSONException ignored) {
                }
                break;
            }
        }
        playLoaded.pid = pid;
        // From here on only playCB is attached, so listener paths that check preloadCB stay
        // silent, and closes and errors go to the play caller.
        playLoaded.preloadCB = null;
        playLoaded.playCB = cb;
        // A ready ad is shown now, an in-flight load is left running, and otherwise a new load
        // starts. In the last two branches play() is not called here.
        if (playLoaded.bReady) {
            playLoaded.play();
        } else if (!playLoaded.bLoading) {
            playLoaded.preload(preloadTimeoutSeC);
        }
    }
    /**
     * An expired entry is removed and any waiting preload caller gets onLoadFail("expire").
     * Otherwise the result is bReady, so an entry still loading returns false even though the log
     * says true.
     */
    @Override
    public boolean isPreloaded(int daType, String codeId) {
        TencentBaseAD loaded = mMapLoadedComm.get(codeId);
        if (loaded != null) {
            if (loaded.isExpired(preloadExpireSec)) {
                if (loaded.preloadCB != null) {
                    loaded.preloadCB.onLoadFail("expire", loaded.getSSInfo());
                    loaded.preloadCB = null;
                }
                mMapLoadedComm.remove(codeId);
                log("[false] isPreloaded :" + codeId + " Expired, remove");
                return false;
            }
            log("[true] isPreloaded :" + codeId);
            return loaded.bReady;
        }
        return false;
    }
    /**
     * Detaches callbacks only from entries still in the map, that is, ads preloaded but not yet
     * played. Ads being shown were removed by play, so _closeDaAll below still delivers their
     * onClose with code 2 and "restart".
     */
    @Override
    public void onRestart() {
        Iterator<Map.Entry<String, TencentBaseAD>> iterator = mMapLoadedComm.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, TencentBaseAD> entry = iterator.next();
            TencentBaseAD value = entry.getValue();
            if (value.preloadCB != null) {
                log("onRestart !preloadCB:" + value.codeId);
                value.preloadCB = null;
            }
            if (value.playCB != null) {
                log("onRestart !playCB:" + value.codeId);
                value.playCB = null;
            }
        }
        _closeDaAll(2, "restart");
    }
    /**
     * Covers only the three view-based types. Interstitial and reward ads have no showing field
     * and close only through their own SDK callbacks.
     */
    private void _closeDaAll(int closeCode, String reason) {
        hideAdView(DAConfig.DaTypeBanner, closeCode, reason);
        hideAdView(DAConfig.DaTypeNativeExpress, closeCode, reason);
        hideAdView(DAConfig.DaTypeSplash, closeCode, reason);
    }
    @Override
    public void closePlay() {
        _closeDaAll(2, "close");
    }
    /**
     * arg is not used. Only the given type is closed, with code 2 and reason "close".
     */
    @Override
    public void closePlay2(int daType, String arg) {
        hideAdView(daType, 2, "close");
    }
    @Override
    void showAdView(int daType, View view) {
        super.showAdView(daType, view);
    }
    /**
     * After the base hide, each case reports onClose to playCB once and then nulls it, so a second
     * hide or a later SDK close event for the same ad doesn't report twice. The showing field is
     * then cleared.
     */
    @Override
    void hideAdView(int daType, int closeCode, String reason) {
        super.hideAdView(daType, closeCode, reason);
        switch (daType) {
            case DAConfig.DaTypeBanner: {
                if (mShowingBanner != null) {
                    if (mShowingBanner.playCB != null) {
                        mShowingBanner.playCB.onClose(closeCode, reason, mShowingBanner.getAppInfo());
                        mShowingBanner.playCB = null;
                    }
                    if (mShowingBanner.mBannerAD != null) {
                        // The banner view is destroyed, so a closed banner instance can't be shown
                        // again.
                        mShowingBanner.mBannerAD.destroy();
                    }
                    mShowingBanner = null;
                }
                break;
            }
            case DAConfig.DaTypeSplash: {
                if (mShowingSplash != null) {
                    if (mShowingSplash.playCB != null) {
                        mShowingSplash.playCB.onClose(closeCode, reason, mShowingSplash.getAppInfo());
                        mShowingSplash.playCB = null;
                    }
                    // The splash SDK object is only dereferenced here; no destroy call is made on
                    // it.
                    mShowingSplash.mSplashAD = null;
                    mShowingSplash = null;
                }
                break;
            }
            case DAConfig.DaTypeNativeExpress: {
                if (mShowingExpress != null) {
                    if (mShowingExpress.playCB != null) {
                        mShowingExpress.playCB.onClose(closeCode, reason, mShowingExpress.getAppInfo());
                        mShowingExpress.playCB = null;
                    }
                    // Express variants release their own rendered view or data through tryDestory.
                    mShowingExpress.tryDestory();
                    mShowingExpress = null;
                }
                break;
            }
        }
    }
    @Override
    public void closeDraw() {
        //none
    }

    //---------------------------------------------------
    //banner view
    //---------------------------------------------------
    private TencentBannerAD mShowingBanner;
    /**
     * Wraps a UnifiedBannerView that refreshes itself every intervalTime. The wrapper is its own
     * SDK listener, so load, exposure, click and close events arrive on the methods below.
     */
    private class TencentBannerAD extends TencentBaseAD implements UnifiedBannerADListener {
        private long S;
        private String bid;
        private String bt;
        /**
         * Stays 0 until preload copies S into it, which is what makes getSSInfo return data.
         */
        private long SS = 0;
        private String sToken;
        UnifiedBannerView mBannerAD;
        /**
         * Banner width is the full screen width in pixels. The height pH is derived from the image
         * aspect ratio in the constructor.
         */
        int pW = DAConfig.screenWidth;
        int pH ;
        int intervalTime;
        /**
         * Returns null before preload or when no bt was given. For example, S=5 and bt "x" after
         * preload give {"S":5,"t":token,"bt":"x"}. The "t" key is absent when the token is null,
         * because JSONObject.put with a null value removes the key.
         */
        JSONObject getSSInfo() {
            if (SS == 0 || bt == null) {
                return null;
            }
            JSONObject js = new JSONObject();
            try {
                js.put("S", SS);
                js.put("t", sToken);
                js.put("bt", bt);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return js;
        }
        TencentBannerAD(long S, int imgW, int imgH, int intervalTime, String codeId, String bid, String bt) {
            super(DAConfig.DaTypeBanner, codeId);
            // Keeps the image aspect ratio at screen width using integer division. For example,
            // screen 1080, iw 640 and ih 100 give 1080*100/640 = 168 px. iw must be non-zero.
            pH = DAConfig.screenWidth * imgH / imgW;
            this.intervalTime = intervalTime;
            this.bid = bid;
            this.bt = bt;
            this.S = S;
            // A non-null bid selects the bidding constructor that carries the token. Without it,
            // the plain constructor is used.
            if (bid != null) {
                mBannerAD = new UnifiedBannerView(mActivity, codeId, this, null, bid);
            } else {
                mBannerAD = new UnifiedBannerView(mActivity, codeId, this);
            }
        }
        /**
         * Sends the e last stored, which getEcpm refreshes from the SDK. When wR is non-zero it is
         * passed as the loss reason.
         */
        @Override
        void bidResult(int wR) {
            log("banner bid r:" + wR + " e:" + e);
            if (wR == 0) {
                mBannerAD.sendWinNotification(e);
            } else {
                mBannerAD.sendLossNotification(e, wR, "");
            }
        }
        @Override
        public int getEcpm() {
            e = mBannerAD.getECPM();
            return e;
        }
        /**
         * The user token is read at load time, and SS marks the load as started for getSSInfo.
         * Layout size and refresh interval are set before loadAD so they apply to the loaded
         * banner.
         */
        @Override
        void preload(int eTO) {
            super.preload(eTO);
            sToken = XFramework.getJSData("prop.da.uToken", null);
            SS = S;
            mBannerAD.setLayoutParams(new FrameLayout.LayoutParams(pW, pH));
            mBannerAD.setRefresh(intervalTime);
            mBannerAD.loadAD();
        }
        /**
         * Shows only when a play caller is attached. The banner sits at the bottom in a
         * full-width, wrap-height container.
         */
        @Override
        void play() {
            preloadCB = null;
            if (playCB != null) {
                FrameLayout.LayoutParams lyp = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
                lyp.gravity = Gravity.BOTTOM;
                initAdContainer(DAConfig.DaTypeBanner, lyp);
                showAdView(DAConfig.DaTypeBanner, mBannerAD);
            }
        }
        @Override
        public void onNoAD(AdError error) {
            log("onNoAD:" + codeId + " " + error.getErrorCode() + " msg = "+error.getErrorMsg());
            _preLoadFail(error.getErrorMsg());
        }
        /**
         * Readiness is reported on receive, before the banner is attached to any container.
         */
        @Override
        public void onADReceive() {
            _preloadSucc();
            log("onADReceive:" + codeId);
        }
        @Override
        public void onADExposure() {
            log("onADExposure:" + codeId);
            _onShow();
        }
        /**
         * Goes through hideAdView, which reports code 2 "close2" to the play caller and destroys
         * the banner view.
         */
        @Override
        public void onADClosed() {
            log("onADClosed:" + codeId);
            hideAdView(DAConfig.DaTypeBanner, 2, "close2");
        }
        @Override
        public void onADClicked() {
            log("onADClicked:" + codeId);
            _onClick();
        }
        @Override
        public void onADLeftApplication() {
            log("onADLeftApplication:" + codeId);
        }
        @Override
        public void onADOpenOverlay() {
            log("onADOpenOverlay:" + codeId);
        }
        /**
         * Closing the overlay also ends the banner, with reason "close3".
         */
        @Override
        public void onADCloseOverlay() {
            log("onADCloseOverlay:" + codeId);
            hideAdView(DAConfig.DaTypeBanner, 2, "close3");
        }
    }
    //---------------------------------------------------
    //splash ad
    //---------------------------------------------------
    private TencentSplashAD mShowingSplash;
    /**
     * Wraps a full-screen SplashAD that is fetched during preload and shown later into the
     * inherited splash container.
     */
    private class TencentSplashAD extends TencentBaseAD implements SplashADListener {
        private long S;
        private long SS = 0;
        private String bt;
        private String bid;
        private String sToken;
        private SplashAD mSplashAD;
        /**
         * Same rule as the banner: null before preload or without bt.
         */
        JSONObject getSSInfo() {
            if (SS == 0 || bt == null) {
                return null;
            }
            JSONObject js = new JSONObject();
            try {
                js.put("S", SS);
                js.put("t", sToken);
                js.put("bt", bt);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return js;
        }
        TencentSplashAD(String codeId, long S, String bid, String bt) {
            super(DAConfig.DaTypeSplash, codeId);
            this.bid = bid;
            this.bt = bt;
            this.S = S;
            // A non-null bid selects the bidding constructor that carries the token. Without it,
            // the plain constructor is used.
            if (bid != null) {
                mSplashAD = new SplashAD(mActivity, codeId, this, 0, null, null, bid);
            } else {
                mSplashAD = new SplashAD(mActivity, codeId, this);
            }
        }
        @Override
        void bidResult(int wR) {
            log("splash bid r:" + wR + " e:" + e);
            if (wR == 0) {
                mSplashAD.sendWinNotification(e);
            } else {
                mSplashAD.sendLossNotification(e, wR, "");
            }
        }
        @Override
        public int getEcpm() {
            e = mSplashAD.getECPM();
            return e;
        }
        /**
         * fetchFullScreenAdOnly loads without showing, so the ad can be ready before play.
         * Readiness arrives through onADLoaded.
         */
        @Override
        void preload(int eTO) {
            super.preload(eTO);
            sToken = XFramework.getJSData("prop.da.uToken", null);
            SS = S;
            mSplashAD.fetchFullScreenAdOnly();
        }
        /**
         * After initAdContainer prepares a full-screen container for the splash type, the ad is
         * shown into the inherited mSplashContainer.
         */
        @Override
        void play() {
            preloadCB = null;
            if (playCB != null) {
                FrameLayout.LayoutParams lyp = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT);
                initAdContainer(DAConfig.DaTypeSplash, lyp);
                mSplashAD.showFullScreenAd(mSplashContainer);
            }
        }
        /**
         * Reports close code 2 with an empty reason itself, and clears playCB before calling
         * hideAdView. hideAdView then skips its own "skip" onClose and only drops the references.
         */
        @Override
        public void onADDismissed() {
            log("onADDismissed:" + codeId);
            if (playCB != null) {
                playCB.onClose(2, "", getAppInfo());
                playCB = null;
            }
            hideAdView(DAConfig.DaTypeSplash, 2, "skip");
        }
        @Override
        public void onNoAD(AdError adError) {
            log("onNoAD::" + codeId + " code = " + adError.getErrorCode() + " msg = "+adError.getErrorMsg());
            _preLoadFail(adError.getErrorMsg());
        }
        /**
         * Presentation counts as the show event; onADExposure below only logs.
         */
        @Override
        public void onADPresent() {
            log("onADPresent:" + codeId);
            _onShow();
        }
        @Override
        public void onADClicked() {
            log("onADClicked:" + codeId);
            _onClick();
        }
        @Override
        public void onADTick(long l) {
            log("onADTick:" + codeId + " " + l);
        }
        @Override
        public void onADExposure() {
            log("onADExposure:" + codeId);
        }
        @Override
        public void onADLoaded(long l) {
            log("onADLoaded:" + codeId + " " + l);
            _preloadSucc();
        }
    }
    //---------------------------------------------------
    //express 2.0 和3.0
    //---------------------------------------------------
    private TencentBaseExpress mShowingExpress;
    /**
     * Shared base for both native express versions. dpW and dpH are the requested size in dp,
     * while posX and posY are pixel margins set by the delegate's play before play() runs.
     */
    private abstract class TencentBaseExpress extends TencentBaseAD {
        protected int dpW, dpH;
        protected int posX, posY;
        TencentBaseExpress(int daType, String codeId) {
            super(daType, codeId);
        }

        /**
         * Called by hideAdView to release the rendered ad when it closes.
         */
        abstract void tryDestory();
    }
    /**
     * Native express version 2. The SDK object is created in preload rather than in the
     * constructor, and bidding keeps the base no-op behavior.
     */
    private class TencentExrpessAD2 extends TencentBaseExpress {
        private NativeExpressAD2 mNativeExpressAD;
        private NativeExpressADData2 mNativeExpressData;
        TencentExrpessAD2(int dpW, int dpH, String codeId) {
            super(DAConfig.DaTypeNativeExpress, codeId);
            this.dpW = dpW;
            this.dpH = dpH;
        }
        /**
         * Requests a single ad with loadAd(1). Readiness is reported only after the first ad
         * renders, not when the load succeeds.
         */
        @Override
        void preload(int eTO) {
            super.preload(eTO);
            mNativeExpressAD = new NativeExpressAD2(mActivity, codeId,
                    new NativeExpressAD2.AdLoadListener() {
                        @Override
                        public void onNoAD(AdError error) {
                            log("onNoAD:" + codeId + " " + error.getErrorCode() + " msg = "+error.getErrorMsg());
                            _preLoadFail(error.getErrorMsg());
                        }
                        @Override
                        public void onLoadSuccess(List<NativeExpressADData2> list) {
                            log("onLoadSuccess:" + codeId + " " + list.size());
                            // An empty result list counts as a preload failure with reason "null".
                            if (list.size() == 0) {
                                _preLoadFail("null");
                            } else {
                                mNativeExpressData = list.get(0);
                                // render() starts rendering, and its outcome arrives as
                                // onRenderSuccess or onRenderFail on the listener attached next.
                                mNativeExpressData.render();
                                mNativeExpressData.setAdEventListener(new AdEventListener() {
                                    @Override
                                    public void onClick() {
                                        _onClick();
                                        log("onClick:" + codeId);
                                    }

                                    @Override
                                    public void onExposed() {
                                        log("onExposed:" + codeId);
                                        _onShow();
                                    }

                                    @Override
                                    public void onRenderSuccess() {
                                        log("onRenderSuccess:" + codeId);
                                        _preloadSucc();
                                    }

                                    @Override
                                    public void onRenderFail() {
                                        log("onRenderFail:" + codeId);
                                        _preLoadFail("render");
                                    }

                                    @Override
                                    public void onAdClosed() {
                                        log("onAdClosed:" + codeId);
                                        // Closes through hideAdView, which notifies the play
                                        // caller and destroys the ad data.
                                        hideAdView(DAConfig.DaTypeNativeExpress, 2,"close2");
                                    }
                                });
                            }
                        }
                    }
            );
            mNativeExpressAD.setAdSize(dpW, dpH);
            mNativeExpressAD.loadAd(1);
        }
        /**
         * Places the ad view at posX,posY through margins. When no rendered view exists,
         * hideAdView closes with code 8 "play_err", and that reaches playCB because the delegate's
         * play already set mShowingExpress.
         */
        @Override
        void play() {
            preloadCB = null;
            if (playCB != null) {
                if (mNativeExpressData != null && mNativeExpressData.getAdView() != null) {
                    FrameLayout.LayoutParams fly = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.WRAP_CONTENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT);
                    fly.leftMargin = posX;
                    fly.topMargin = posY;
                    initAdContainer(DAConfig.DaTypeNativeExpress, fly);
                    showAdView(DAConfig.DaTypeNativeExpress, mNativeExpressData.getAdView());
                } else {
                    hideAdView(DAConfig.DaTypeNativeExpress, 8, "play_err");
                }
            }
        }
        /**
         * Destroys the data object and nulls it, so a repeated call does nothing.
         */
        @Override
        void tryDestory() {
            if (mNativeExpressData != null) {
                mNativeExpressData.destroy();
                mNativeExpressData = null;
            }
        }
    }
    /**
     * Native express version 3. It is built in the constructor, with bidding support when bid is
     * non-null, and the wrapper itself is the SDK listener.
     */
    private class TencentExrpessAD3 extends TencentBaseExpress implements NativeExpressAD.NativeExpressADListener{
        private long S;
        private long SS = 0;
        private String bt;
        private String bid;
        private String sToken;
        private NativeExpressAD mNativeExpressAD;
        private NativeExpressADView mNativeExpressView;

        /**
         * Same rule as the banner: null before preload or without bt.
         */
        JSONObject getSSInfo() {
            if (SS == 0 || bt == null) {
                return null;
            }
            JSONObject js = new JSONObject();
            try {
                js.put("S", SS);
                js.put("t", sToken);
                js.put("bt", bt);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return js;
        }
        TencentExrpessAD3(long S, int dpW, int dpH, String codeId, String bid, String bt) {
            super(DAConfig.DaTypeNativeExpress, codeId);
            this.dpW = dpW;
            this.dpH = dpH;
            this.bid = bid;
            this.bt = bt;
            this.S = S;
            // A non-null bid selects the bidding constructor that carries the token. Without it,
            // the plain constructor is used.
            if (bid != null) {
                mNativeExpressAD = new NativeExpressAD(mActivity, new ADSize(dpW, dpH), codeId, this, bid);
            } else {
                mNativeExpressAD = new NativeExpressAD(mActivity, new ADSize(dpW, dpH), codeId, this);
            }
        }
        /**
         * The view exists only after onADLoaded, so before that no win or loss notification is
         * sent.
         */
        @Override
        void bidResult(int wR) {
            log("express bid r:" + wR + " e:" + e);
            if (mNativeExpressView != null) {
                if (wR == 0) {
                    mNativeExpressView.sendWinNotification(e);
                } else {
                    mNativeExpressView.sendLossNotification(e, wR, "");
                }
            }
        }
        /**
         * Until a view has loaded, this returns whatever e already holds.
         */
        @Override
        public int getEcpm() {
            if (mNativeExpressView != null) {
                e = mNativeExpressView.getECPM();
            }
            return e;
        }
        @Override
        void preload(int eTO) {
            super.preload(eTO);
            sToken = XFramework.getJSData("prop.da.uToken", null);
            SS = S;
            // Requests a single ad. The first view returned is rendered in onADLoaded.
            mNativeExpressAD.loadAD(1);
        }
        @Override
        void play() {
            preloadCB = null;
            if (playCB != null) {
                if (mNativeExpressView != null) {
                    FrameLayout.LayoutParams fly = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.WRAP_CONTENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT);
                    fly.leftMargin = posX;
                    fly.topMargin = posY;
                    initAdContainer(DAConfig.DaTypeNativeExpress, fly);
                    showAdView(DAConfig.DaTypeNativeExpress, mNativeExpressView);
                } else {
                    hideAdView(DAConfig.DaTypeNativeExpress, 8, "play_err");
                }
            }
        }
        /**
         * Keeps only the first view and renders it. Readiness waits for onRenderSuccess.
         */
        @Override
        public void onADLoaded(List<NativeExpressADView> list) {
            log("onLoadSuccess:" + codeId + " " + list.size());
            if (list.size() == 0) {
                _preLoadFail("null");
            } else {
                mNativeExpressView = list.get(0);
                mNativeExpressView.render();
            }
        }
        @Override
        public void onRenderFail(NativeExpressADView nativeExpressADView) {
            log("onRenderFail:" + codeId);
            _preLoadFail("render");
        }
        @Override
        public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
            log("onRenderSuccess:" + codeId);
            _preloadSucc();
        }
        @Override
        public void onADExposure(NativeExpressADView nativeExpressADView) {
            log("onExposed:" + codeId);
            _onShow();
        }
        @Override
        public void onADClicked(NativeExpressADView nativeExpressADView) {
            _onClick();
            log("onClick:" + codeId);
        }
        /**
         * Closes through hideAdView, which notifies the play caller and destroys the view.
         */
        @Override
        public void onADClosed(NativeExpressADView nativeExpressADView) {
            log("onAdClosed:" + codeId);
            hideAdView(DAConfig.DaTypeNativeExpress, 2,"close2");
        }
        @Override
        public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
            log("onADLeftApplication:" + codeId);
        }
        @Override
        public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {
            log("onADOpenOverlay:" + codeId);
        }
        @Override
        public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {
            log("onADCloseOverlay:" + codeId);
        }
        @Override
        public void onNoAD(AdError adError) {
            log("onNoAD:" + codeId + " " + adError.getErrorCode() + " msg = "+adError.getErrorMsg());
            _preLoadFail(adError.getErrorMsg());
        }
        /**
         * Destroys the view and nulls it, so a repeated call does nothing.
         */
        @Override
        void tryDestory() {
            if (mNativeExpressView != null) {
                mNativeExpressView.destroy();
                mNativeExpressView = null;
            }
        }
    }
    
    //---------------------------------------------------
    //interaction
    //---------------------------------------------------
    private class TencentInteractionExrpess3 extends TencentBaseAD implements UnifiedInterstitialADListener {
        /**
         * Interstitial for version 3, backed by UnifiedInterstitialAD with an optional bidding
         * token. This type has no showing field, so its close is reported only from onADClosed.
         */
        private UnifiedInterstitialAD mExpressInterstitialAD;
        private long S;
        private String bid;
        private String bt;
        private long SS = 0;
        private String sToken;
        /**
         * Same rule as the banner: null before preload or without bt.
         */
        JSONObject getSSInfo() {
            if (SS == 0 || bt == null) {
                return null;
            }
            JSONObject js = new JSONObject();
            try {
                js.put("S", SS);
                js.put("t", sToken);
                js.put("bt", bt);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return js;
        }
        TencentInteractionExrpess3(String codeId, long S, String bid, String bt) {
            super(DAConfig.DaTypeInteraction, codeId);
            this.bid = bid;
            this.bt = bt;
            this.S = S;
            if (bid != null) {
                mExpressInterstitialAD = new UnifiedInterstitialAD(mActivity, codeId, this, null, this.bid);
            } else {
                mExpressInterstitialAD = new UnifiedInterstitialAD(mActivity, codeId, this);
            }
        }
        /**
         * Sends the e last stored, which getEcpm refreshes from the SDK. When wR is non-zero it is
         * passed as the loss reason.
         */
        @Override
        void bidResult(int wR) {
            log("interstitial bid r:" + wR + " e:" + e);
            if (wR == 0) {
                mExpressInterstitialAD.sendWinNotification(e);
            } else {
                mExpressInterstitialAD.sendLossNotification(e, wR, "");
            }
        }
        @Override
        public int getEcpm() {
            e = mExpressInterstitialAD.getECPM();
            return e;
        }
        /**
         * Video options are set before loadAD so they apply to this load. They mute both autoplay
         * and the detail page.
         */
        @Override
        void preload(int eTO) {
            super.preload(eTO);
            sToken = XFramework.getJSData("prop.da.uToken", null);
            SS = S;
            mExpressInterstitialAD.setVideoOption(new VideoOption.Builder()
                        .setAutoPlayMuted(true)
                        .setDetailPageMuted(true)
                        .setAutoPlayPolicy(1)
                        .build());
            mExpressInterstitialAD.loadAD();
        }
        /**
         * Shows only when a play caller is attached.
         */
        @Override
        void play() {
            preloadCB = null;
            if (playCB != null) {
                mExpressInterstitialAD.show(mActivity);
            }
        }
        /**
         * Receiving the ad only logs; readiness is reported on onRenderSuccess.
         */
        @Override
        public void onADReceive() {
            log("onADReceive: " + codeId + " vdoDuration:" +mExpressInterstitialAD.getVideoDuration() + ", ECPMLevel " + mExpressInterstitialAD.getECPMLevel());
        }
        @Override
        public void onVideoCached() {
            log("onVideoCached:" + codeId);
        }
        @Override
        public void onNoAD(AdError adError) {
            log("onError:" + codeId + " " + adError.getErrorCode() + " msg = "+adError.getErrorMsg());
            _preLoadFail(adError.getErrorMsg());
        }
        @Override
        public void onADOpened() {
            log("onADOpened:" + codeId);
        }
        @Override
        public void onADExposure() {
            _onShow();
            log("onShow:" + codeId);
        }
        @Override
        public void onADClicked() {
            _onClick();
            log("onClick:" + codeId);
        }
        @Override
        public void onADLeftApplication() {
            log("onADLeftApplication:" + codeId);
        }
        /**
         * Reports close code 2 and clears playCB, so a repeated close event reports nothing.
         */
        @Override
        public void onADClosed() {
            log("onClose:" + codeId);
            if (playCB != null) {
                playCB.onClose(2, "", getAppInfo());
                playCB = null;
            }
        }
        @Override
        public void onRenderSuccess() {
            log("onRenderSuccess:" + codeId);
            _preloadSucc();
        }
        @Override
        public void onRenderFail() {
            log("onRenderFail:" + codeId);
            _preLoadFail("renderFail");
        }
    }
    /**
     * Interstitial for version 2, using a half-screen ExpressInterstitialAD that is created in
     * preload and has no bidding support.
     */
    private class TencentInteractionExrpess2 extends TencentBaseAD {
        private ExpressInterstitialAD mExpressInterstitialAD;
        TencentInteractionExrpess2(String codeId) {
            super(DAConfig.DaTypeInteraction, codeId);
        }
        @Override
        void preload(int eTO) {
            super.preload(eTO);
            mExpressInterstitialAD = new ExpressInterstitialAD(mActivity, codeId, new ExpressInterstitialAdListener() {
                @Override
                public void onAdLoaded() {
                    //模板广告请求成功调用
                    log("onAdLoaded: " + codeId + " vdoDuration:" +mExpressInterstitialAD.getVideoDuration() + ", ECPMLevel " + mExpressInterstitialAD.getECPMLevel());
                }

                @Override
                public void onRenderSuccess() {
                    //渲染成功，可以展示广告了
                    log("onRenderSuccess:" + codeId);
                    _preloadSucc();
                }

                @Override
                public void onRenderFail() {
                    //渲染失败
                    log("onRenderFail:" + codeId);
                    _preLoadFail("renderFail");
                }

                @Override
                public void onVideoCached() {
                    log("onVideoCached:" + codeId);
                }

                @Override
                public void onShow() {
                    //插屏广告曝光回调
                    _onShow();
                    log("onShow:" + codeId);
                }

                @Override
                public void onExpose() {
                    //广告曝光回调
                    log("onExpose:" + codeId);
                }

                @Override
                public void onClick() {
                    //广告点击回调
                    _onClick();
                    log("onClick:" + codeId);
                }

                // bComplete is set here but is not read anywhere in this class.
                @Override
                public void onVideoComplete() {
                    bComplete = true;
                    log("onVideoComplete:" + codeId);
                }

                // Reports close code 2 and clears playCB, so a repeated close event reports
                // nothing.
                @Override
                public void onClose() {
                    //插屏广告关闭回调
                    log("onClose:" + codeId);
                    if (playCB != null) {
                        playCB.onClose(2, "", getAppInfo());
                        playCB = null;
                    }
                }

                // Errors go to _preLoadFail even during play, since this listener never reports to
                // playCB.
                @Override
                public void onError(AdError adError) {
                    //模板广告请求或渲染失败回调
                    _preLoadFail(adError.getErrorMsg());
                    log("onError:" + codeId + " " + adError.getErrorCode() + " msg = "+adError.getErrorMsg());
                }
            });
            mExpressInterstitialAD.setVideoOption(new VideoOption2.Builder()
                        .setAutoPlayMuted(true)
                        .setDetailPageMuted(true)
                        .setAutoPlayPolicy(VideoOption2.AutoPlayPolicy.ALWAYS)
                        .build());
            // Loads the half-screen variant, which matches the showHalfScreenAD call in play.
            mExpressInterstitialAD.loadHalfScreenAD();
        }
        @Override
        void play() {
            preloadCB = null;
            if (playCB != null) {
                mExpressInterstitialAD.showHalfScreenAD(mActivity);
            }
        }
    }

    //---------------------------------------------------
    //激励视频2.0
    //---------------------------------------------------
    private class TecentRewardAD2 extends TencentBaseAD {
        /**
         * Reward video for version 2, backed by ExpressRewardVideoAD with no bidding token. S is
         * copied into SS and into the server-side verification data on preload.
         */
        private long S;
        private long SS = 0;
        /**
         * Starts at 1 and becomes 2 once onReward fires. The value ends up in the close reason as
         * "[1]" or "[2]".
         */
        private int rReward = 1;
        private String sToken;
        private ExpressRewardVideoAD rewardVideoAD;
        /**
         * Unlike the other types, bt is not required here, so this returns null only before
         * preload.
         */
        JSONObject getSSInfo() {
            if (SS == 0) {
                return null;
            }
            JSONObject js = new JSONObject();
            try {
                js.put("S", SS);
                js.put("t", sToken);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return js;
        }
        public TecentRewardAD2(int daType, String codeId, long S) {
            super(daType, codeId);
            this.S = S;
            rewardVideoAD = new ExpressRewardVideoAD(mActivity, codeId, new ExpressRewardVideoAdListener(){
                @Override
                public void onAdLoaded() {
                    log("onAdLoaded:" + codeId);
                }
                // Readiness means the video is cached, not just that onAdLoaded fired.
                @Override
                public void onVideoCached() {
                    log("onVideoCached:" + codeId);
                    _preloadSucc();
                }
                @Override
                public void onShow() {
                    log("onShow:" + codeId);
                    _onShow();
                }
                @Override
                public void onExpose() {
                    log("onExpose:" + codeId);
                }
                // A granted reward also counts as completion.
                @Override
                public void onReward(Map<String, Object> map) {
                    log("onReward:" + codeId);
                    bComplete = true;
                    rReward = 2;
                }
                @Override
                public void onClick() {
                    log("onClick:" + codeId);
                    _onClick();
                }
                @Override
                public void onVideoComplete() {
                    log("onVideoComplete:" + codeId);
                    bComplete = true;
                }
                // For example, a rewarded view closes with code 2 and "[2]", and a view that
                // completed without reward closes with code 2 and "[1]". A view closed before
                // either closes with code 8 and "[1]unknown".
                @Override
                public void onClose() {
                    log("onADClose:" + codeId + "bComplete:" + bComplete);
                    if (playCB != null) {
                        if (bComplete) {
                            playCB.onClose(2,
                                    "[" + rReward + "]",
                                    getAppInfo());
                        } else {
                            playCB.onClose(8,
                                    "[" + rReward + "]unknown",
                                    getAppInfo());
                        }
                        playCB = null;
                    }
                }
                // During play, errors close with code 7 and no app info. Before play, the preload
                // caller gets the failure. Either callback is cleared after use.
                @Override
                public void onError(AdError adError) {
                    log("onError:" + codeId + "code: " + adError.getErrorCode() + ", error msg: " + adError.getErrorMsg());
                    if (playCB != null) {
                        playCB.onClose(7,
                                "[" + rReward + "]" + adError.getErrorMsg(),
                                null);
                        playCB = null;
                    } else if (preloadCB != null) {
                        preloadCB.onLoadFail(adError.getErrorMsg(), getSSInfo());
                        preloadCB = null;
                    }
                }
            });
        }
        @Override
        Object getAdObj() {
            return rewardVideoAD;
        }

        /**
         * Reads ad metadata by reflection along field paths that depend on the SDK version. Any
         * other version, a missing field or any exception returns null.
         */
        @Override
        JSONObject getAppInfo() {
            Object obj = getAdObj();
            if (obj != null) {
                String sdkVer = SDKStatus.getIntegrationSDKVersion();
                String[] vers = sdkVer.split("\\.");
                // The version must have exactly three dotted parts. A non-numeric part throws
                // NumberFormatException here, outside the try below.
                if (vers.length != 3) {
                    return null;
                }
                // Packs the version into one number. For example, "4.380.1250" gives
                // (4*10000+380)*10000+1250 = 403801250, which is the literal 4_0380_1250 below.
                int vv = (Integer.parseInt(vers[0]) * 10000 + Integer.parseInt(vers[1])) * 10000 + Integer.parseInt(vers[2]);
                try {
                    JSONObject fieldObj = null;
                    // the ad data sits in SDK-internal fields whose names depend on the SDK build
                    switch (vv) {
                        case 4_0380_1250: {
                            Object fiea = ReflectUtils.getObjecField(obj, "a");
                            Object fieu = fiea == null ? null : ReflectUtils.getObjecField(fiea, "u");
                            Object fief = fieu == null ? null : ReflectUtils.getObjecField(fieu, "f");
                            fieldObj = fief == null ? null : (JSONObject) ReflectUtils.getObjecField(fief, "H");
                            break;
                        }
                        case 4_0400_1270: {
                            Object fiea1 = ReflectUtils.getObjecField(obj, "a");
                            Object fieu1 = fiea1 == null ? null : ReflectUtils.getObjecField(fiea1, "u");
                            Object fief1 = fieu1 == null ? null : ReflectUtils.getObjecField(fieu1, "f");
                            fieldObj = fief1 == null ? null : (JSONObject) ReflectUtils.getObjecField(fief1, "I");
                            break;
                        }
                    }
                    // Builds the result with keys l (productid), a (url), b (label), c (package)
                    // and f (package size).
                    if (fieldObj != null) {
                        JSONObject objInfo = new JSONObject();
                        // productid defaults to "0". An empty value stores 0, and a non-numeric
                        // value makes parseLong throw, which the catch below turns into null.
                        String pid = fieldObj.optString("productid", "0");
                        String corp = fieldObj.optString("corporation_name", "");
                        String txt = fieldObj.optString("txt", "");
                        long ap = 0;
                        int showtype = fieldObj.optInt("inner_adshowtype", 0);
                        String apk = null, pkg = null;
                        JSONObject extJson = fieldObj.optJSONObject("ext");
                        // Values in ext take precedence, with fallbacks: appname falls back to
                        // txt, pkg_name to packagename, and pkgurl to customized_invoke_url.
                        if (extJson != null) {
                            txt = extJson.optString("appname", "");
                            if (TextUtils.isEmpty(txt)) {
                                txt = fieldObj.optString("txt", "");
                            }
                            pkg = extJson.optString("pkg_name", "");
                            if (TextUtils.isEmpty(pkg)) {
                                pkg = extJson.optString("packagename", "");
                            }
                            apk = extJson.optString("pkgurl", "");
                            if (TextUtils.isEmpty(apk)) {
                                apk = fieldObj.optString("customized_invoke_url", "");
                            }
                            ap = extJson.optLong("pkgsize", 0);
                        }
                        if (TextUtils.isEmpty(pid)) {
                            objInfo.put("l", 0);
                        } else {
                            objInfo.put("l", Long.parseLong(pid));
                        }
                        // apk is non-null only when ext exists, so without ext the "a" key is
                        // omitted.
                        if (apk != null) {
                            objInfo.put("a", apk);
                        }
                        // For example, inner_adshowtype 3, corporation "C" and app name "T" give
                        // "t[3]C-T".
                        objInfo.put("b", "t[" + showtype + "]" + corp + "-" + txt);
                        if (!TextUtils.isEmpty(pkg)) {
                            objInfo.put("c", pkg);
                        }
                        objInfo.put("f", ap);
                        return objInfo;
                    }
                } catch (Throwable e) { }
            }
            return null;
        }

        @Override
        void bidResult(int wR) {
            log("reward bid r:" + wR + " e:" + e);
            if (wR == 0) {
                rewardVideoAD.sendWinNotification(e);
            } else {
                rewardVideoAD.sendLossNotification(e, wR, "");
            }
        }
        @Override
        public int getEcpm() {
            e = rewardVideoAD.getECPM();
            return e;
        }
        /**
         * The custom data is {"t":token,"ct":codeId,"S":S} and the user id is the device UUID.
         * Both are set before loadAD so they apply to this load.
         */
        @Override
        void preload(int eTO) {
            super.preload(eTO);
            sToken = XFramework.getJSData("prop.da.uToken", null);
            SS = S;
            JSONObject finalSSP = new JSONObject();
            try {
                finalSSP.put("t", sToken);
                finalSSP.put("ct", codeId);
                finalSSP.put("S", S);
            } catch (JSONException ignored) { }
            ServerSideVerificationOptions mServerSideVerificationOptions = new ServerSideVerificationOptions.Builder()
                    .setCustomData(finalSSP.toString())
                    .setUserId(XFramework.getDeviceUUID())
                    .build();
            rewardVideoAD.setServerSideVerificationOptions(mServerSideVerificationOptions);
            rewardVideoAD.loadAD();
        }
        @Override
        void play() {
            // Shows only when a play caller is attached.
            preloadCB = null;
            if (playCB != null) {
                rewardVideoAD.showAD(mActivity);
            }
        }
    }
    //---------------------------------------------------
    //激励视频3.0
    private class TecentRewardAD3 extends TencentBaseAD implements RewardVideoADListener {
        /**
         * Reward video for version 3, backed by RewardVideoAD with an optional bidding token. The
         * wrapper itself is the SDK listener.
         */
        private long S;
        private long SS = 0;
        private int rReward = 1;
        private String bt;
        private String sToken;
        private RewardVideoAD rewardVideoAD;
        /**
         * bt is optional here: the key is added only when bt is present, and the result is null
         * only before preload.
         */
        JSONObject getSSInfo() {
            if (SS == 0) {
                return null;
            }
            JSONObject js = new JSONObject();
            try {
                js.put("S", SS);
                js.put("t", sToken);
                if (bt != null) {
                    js.put("bt", bt);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return js;
        }
        public TecentRewardAD3(int daType, String codeId, long S, String bid, String bt) {
            super(daType, codeId);
            this.S = S;
            this.bt = bt;
            // A non-null bid selects the bidding constructor. Without it, the plain constructor is
            // used.
            if (bid != null) {
                rewardVideoAD = new RewardVideoAD(mActivity, codeId, this, true, bid);
            } else {
                rewardVideoAD = new RewardVideoAD(mActivity, codeId, this);
            }
        }
        @Override
        Object getAdObj() {
            return rewardVideoAD;
        }

        /**
         * Uses the same version key and result layout as TecentRewardAD2, but reads the ad data
         * along a different field path.
         */
        @Override
        JSONObject getAppInfo() {
            Object obj = getAdObj();
            if (obj != null ) {
                String sdkVer = SDKStatus.getIntegrationSDKVersion();
                String[] vers = sdkVer.split("\\.");
                if (vers.length != 3) {
                    return null;
                }
                int vv = (Integer.parseInt(vers[0]) * 10000 + Integer.parseInt(vers[1])) * 10000 + Integer.parseInt(vers[2]);
                try {
                    JSONObject fieldObj = null;
                    // the ad data sits in SDK-internal fields whose names depend on the SDK build
                    switch (vv) {
                        // For this version the path is "a", "a", "k", then the JSONObject in "H".
                        case 4_0380_1250: {
                            Object fiea = ReflectUtils.getObjecField(obj, "a");
                            Object fiea2 = fiea == null ? null : ReflectUtils.getObjecField(fiea, "a");
                            Object fiek = fiea2 == null ? null : ReflectUtils.getObjecField(fiea2, "k");
                            fieldObj = fiek == null ? null : (JSONObject) ReflectUtils.getObjecField(fiek, "H");
                            break;
                        }
                        // For this version the path is "a", "a", "l", then the JSONObject in "I".
                        case 4_0400_1270: {
                            Object fiea1 = ReflectUtils.getObjecField(obj, "a");
                            Object fiea3 = fiea1 == null ? null : ReflectUtils.getObjecField(fiea1, "a");
                            Object fiel = fiea3 == null ? null : ReflectUtils.getObjecField(fiea3, "l");
                            fieldObj = fiel == null ? null : (JSONObject) ReflectUtils.getObjecField(fiel, "I");
                            break;
                        }
                    }
                    if (fieldObj != null) {
                        JSONObject objInfo = new JSONObject();
                        String pid = fieldObj.optString("productid", "0");
                        String corp = fieldObj.optString("corporation_name", "");
                        String txt = fieldObj.optString("txt", "");
                        long ap = 0;
                        int showtype = fieldObj.optInt("inner_adshowtype", 0);
                        String apk = null, pkg = null;
                        JSONObject extJson = fieldObj.optJSONObject("ext");
                        if (extJson != null) {
                            txt = extJson.optString("appname", "");
                            if (TextUtils.isEmpty(txt)) {
                                txt = fieldObj.optString("txt", "");
                            }
                            pkg = extJson.optString("pkg_name", "");
                            if (TextUtils.isEmpty(pkg)) {
                                pkg = extJson.optString("packagename", "");
                            }
                            apk = extJson.optString("pkgurl", "");
                            if (TextUtils.isEmpty(apk)) {
                                apk = fieldObj.optString("customized_invoke_url", "");
                            }
                            ap = extJson.optLong("pkgsize", 0);
                        }
                        if (TextUtils.isEmpty(pid)) {
                            objInfo.put("l", 0);
                        } else {
                            objInfo.put("l", Long.parseLong(pid));
                        }
                        if (apk != null) {
                            objInfo.put("a", apk);
                        }
                        objInfo.put("b", "t[" + showtype + "]" + corp + "-" + txt);
                        if (!TextUtils.isEmpty(pkg)) {
                            objInfo.put("c", pkg);
                        }
                        objInfo.put("f", ap);
                        return objInfo;
                    }
                } catch (Throwable e) { }
            }
            return null;
        }
        /**
         * Sends the e last stored, which getEcpm refreshes from the SDK. When wR is non-zero it is
         * passed as the loss reason.
         */
        @Override
        void bidResult(int wR) {
            log("reward bid r:" + wR + " e:" + e);
            if (wR == 0) {
                rewardVideoAD.sendWinNotification(e);
            } else {
                rewardVideoAD.sendLossNotification(e, wR, "");
            }
        }
        @Override
        public int getEcpm() {
            e = rewardVideoAD.getECPM();
            return e;
        }
        /**
         * The custom data is {"t":token,"ct":codeId,"S":S} and the user id is the device UUID.
         * Both are set before loadAD so they apply to this load.
         */
        @Override
        void preload(int eTO) {
            super.preload(eTO);
            sToken = XFramework.getJSData("prop.da.uToken", null);
            SS = S;
            JSONObject finalSSP = new JSONObject();
            try {
                finalSSP.put("t", sToken);
                finalSSP.put("ct", codeId);
                finalSSP.put("S", S);
            } catch (JSONException ignored) { }
            ServerSideVerificationOptions mServerSideVerificationOptions = new ServerSideVerificationOptions.Builder()
                    .setCustomData(finalSSP.toString())
                    .setUserId(XFramework.getDeviceUUID())
                    .build();
            rewardVideoAD.setServerSideVerificationOptions(mServerSideVerificationOptions);
            rewardVideoAD.loadAD();
        }
        @Override
        void play() {
            preloadCB = null;
            if (playCB != null) {
                rewardVideoAD.showAD(mActivity);
            }
        }
        /**
         * Loading only logs; readiness is reported once the video is cached.
         */
        @Override
        public void onADLoad() {
            log("onADLoad:" + codeId);
        }
        @Override
        public void onADShow() {
            log("onADShow:" + codeId);
            _onShow();
        }
        @Override
        public void onADExpose() {
            log("onADExpose:" + codeId);
        }
        @Override
        public void onReward(Map<String, Object> map) {
            log("onReward:" + codeId);
            bComplete = true;
            rReward = 2;
        }
        @Override
        public void onADClick() {
            log("onADClick:" + codeId);
            _onClick();
        }
        @Override
        public void onVideoComplete() {
            log("onVideoComplete:" + codeId);
            bComplete = true;
        }
        /**
         * Uses the same close codes as version 2: code 2 with "[rReward]" after completion,
         * otherwise code 8 with "[rReward]unknown".
         */
        @Override
        public void onADClose() {
            log("onADClose:" + codeId + "bComplete:" + bComplete);
            if (playCB != null) {
                if (bComplete) {
                    playCB.onClose(2, "[" + rReward + "]", getAppInfo());
                } else {
                    playCB.onClose(8,
                            "[" + rReward + "]unknown", getAppInfo());
                }
                playCB = null;
            }
        }
        /**
         * During play, errors close with code 7 and no app info. Before play, the preload caller
         * gets the failure.
         */
        @Override
        public void onError(AdError adError) {
            log("onError:" + codeId + "code: " + adError.getErrorCode() + ", error msg: " + adError.getErrorMsg());
            if (playCB != null) {
                playCB.onClose(7,
                        "[" + rReward + "]" + adError.getErrorMsg(), null);
                playCB = null;
            } else if (preloadCB != null) {
                preloadCB.onLoadFail(adError.getErrorMsg(), getSSInfo());
                preloadCB = null;
            }
        }
        /**
         * The cached video marks the ad as ready for play.
         */
        @Override
        public void onVideoCached() {
            log("onVideoCached:" + codeId);
            _preloadSucc();
        }
    }
    /**
     * Reports the integrated SDK version, the same string getAppInfo parses.
     */
    @Override
    public String getVer() {
        return SDKStatus.getIntegrationSDKVersion();
    }
    /**
     * Returns the buyer id from the SDK's ad manager, as used in bidding requests.
     */
    @Override
    public String getBuyerId() {
        return GDTAdSdk.getGDTAdManger().getBuyerId();
    }
}
