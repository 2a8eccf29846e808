/*
 * Adapts the Sigmob ad SDK to the shared delegate interface, for splash, rewarded-video and
 * interstitial ads. Each code id maps to one per-ad data object in a shared map. preload creates
 * or reuses that entry. play takes it out of the map and either shows it or starts loading it.
 * isPreloaded and dropPreload check or discard entries. The nested data classes act as the SDK
 * listeners and turn SDK events into preload callbacks (success or fail) and play callbacks (close
 * with a numeric type). A showing splash is tracked separately so that hideAdView, onRestart and
 * closePlay can end it.
 */
package com.sf.flat.da;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.sf.flat.da.callback.IDaCallback;
import com.sf.flat.support.utils.LogHelper;
import com.sf.flat.support.utils.Utils;
import com.sf.flat.support.utils.XFramework;
import com.sigmob.windad.Splash.WindSplashAD;
import com.sigmob.windad.Splash.WindSplashADListener;
import com.sigmob.windad.Splash.WindSplashAdRequest;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindAdOptions;
import com.sigmob.windad.WindAds;
import com.sigmob.windad.bidding.WindBiddingInterstitialAd;
import com.sigmob.windad.bidding.WindBiddingRewardedAd;
import com.sigmob.windad.interstitial.WindInterstitialAd;
import com.sigmob.windad.interstitial.WindInterstitialAdListener;
import com.sigmob.windad.interstitial.WindInterstitialAdRequest;
import com.sigmob.windad.rewardedVideo.WindRewardAdRequest;
import com.sigmob.windad.rewardedVideo.WindRewardInfo;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAd;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAdListener;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Splash hiding and the onClose for a showing splash go through hideAdView, so every close path
 * reports through one method.
 */
public class SigmobDelegate extends DABaseDelegate {

    /**
     * Keyed by code id, so each placement has at most one pending or ready ad. preload and
     * isPreloaded read entries, while play and dropPreload take them out.
     */
    private Map<String, SigDaData> mMapLoadedComm = new HashMap<>();

    @Override
    public void closeDraw() {
    }

    /**
     * Prefixes every message with the network name so these lines can be picked out of the shared
     * log.
     */
    private static void log(String str) {
        LogHelper.log("sigmob " +str);
    }


    /**
     * Gives an empty string for a null error and a fixed local message for error code 200000. Any
     * other code gives the SDK's own message. Every load and play error path goes through here.
     */
    private static String getErrMsg(WindAdError err) {
        if (err == null)
            return "";
        else if (err.getErrorCode() == 200000) {
            return "无广告";
        }
        return err.getMessage();
    }

    // type 4: splash, 5/8: rewarded video, 6/9: interstitial
    private SigDaData createSigData(int daType, String codeId, String extra, long score, String tk, String bt) {
        // The token decides the variant. A non-null tk picks the bidding class, which loads with
        // that token, and a null tk picks the normal class. For example, type 5 with tk "abc"
        // gives a SigRewardBidData, and type 5 with a null tk gives a SigRewardNormalData. The
        // splash type ignores score and tk. Types not listed give null, which callers report as
        // "not support".
        if (daType == DAConfig.DaTypeRewardVideo || daType == DAConfig.DaTypeRewardVideoLandscape) {
            if (tk != null)
                return new SigRewardBidData(daType, codeId, score, tk, bt);
            else
                return new SigRewardNormalData(daType, codeId, score);
        } else if (daType == DAConfig.DaTypeSplash) {
            return new SigSplashData(codeId);
        } else if (daType == DAConfig.DaTypeFullVideo || daType == DAConfig.DaTypeFullVideoLandscape) {
            if (tk != null)
                return new SigIntersititialBidData(daType, codeId, score, tk, bt);
            else
                return new SigIntersititialNormalData(daType, codeId);
        }
        // A null here makes preload call onLoadFail and makes play close with type 8.
        return null;
    }

    @Override
    public void init(Context context, int preloadTimeoutSec, int preloadExpireSec, String appId, String appKey, Runnable finishedInitRun) {
        super.init(context, preloadTimeoutSec, preloadExpireSec, appId, appKey);

        // An empty argument falls back to the value saved by an earlier run, first from JS data
        // and then from stored strings under the same key. A non-empty one is saved for later
        // runs. The app key below follows the same rule.
        if (TextUtils.isEmpty(appId))
            appId = XFramework.getJSData(KeyAppId, Utils.getString(context, KeyAppId));
        else
            XFramework.setJSData(KeyAppId, appId);
        if (TextUtils.isEmpty(appKey))
            appKey = XFramework.getJSData(KeyAppKey, Utils.getString(context, KeyAppKey));
        else
            XFramework.setJSData(KeyAppKey, appKey);
        String log = "initSDK " + appId + ":" + appKey;
        log += " ldTO:" + preloadTimeoutSec;
        log += " expTO:" + preloadExpireSec;
        log += " --" + WindAds.getVersion();
        log(log);

        // The SDK must be started here before any of the load calls below. The finished-init
        // runnable is called right after this call returns, without waiting for any SDK callback.
        WindAds.sharedAds().startWithOptions(context, new WindAdOptions(appId, appKey, false));
        inited = true;
        if (finishedInitRun != null)
            finishedInitRun.run();
    }

    @Override
    public String getVer() {
        return WindAds.getVersion();
    }

    @Override
    public void preload(int daType, String codeId, IDaCallback preloadCallback, String extra, long score, String tk, String bt) {
        // The sweep drops entries that are neither loading nor ready, such as failed loads. A
        // later preload for the same code id then starts a fresh load and does not find a dead
        // entry.
        Iterator<Map.Entry<String, SigDaData>> it = mMapLoadedComm.entrySet().iterator();
        while (it.hasNext()) {
            SigDaData data = it.next().getValue();
            if (data != null && !data.bLoading && !data.bReady) {
                log("remove preload:" + data.codeId + " type:" + data.daType);
                it.remove();
            }
        }
        // After the sweep, any entry still present is ready or loading.
        SigDaData loadData = mMapLoadedComm.get(codeId);
        if (loadData != null) {
            if (loadData.bReady) {
                // An ad that is already loaded is reported at once, with no new request.
                preloadCallback.onLoadSuccess(loadData.getAppInfo(), loadData.getSSInfo());
                return;
            } else if (loadData.bLoading) {
                // While a load is running, the newest caller's callback replaces the earlier one,
                // so only the latest caller hears the result.
                loadData.preloadCB = preloadCallback;
                return;
            }
        }

        SigDaData newData = createSigData(daType, codeId, extra, score, tk, bt);
        if (newData != null) {
            newData.preloadCB = preloadCallback;
            // The load starts before the entry goes into the map. A listener event that fires
            // within this call still goes to the callback set just above.
            newData.preload(preloadTimeoutSeC);
            mMapLoadedComm.put(codeId, newData);
        } else
            preloadCallback.onLoadFail("not support", null);
    }


    @Override
    public void dropPreload(int daType, String curCodeID) {
        // The callbacks on the removed entry are nulled so that SDK events still in flight for it
        // reach no caller.
        SigDaData remove = mMapLoadedComm.remove(curCodeID);
        if (remove != null) {
            log("dropPreload succ :" + curCodeID);
            remove.preloadCB = null;
            remove.playCB = null;
        } else
            log("!! dropPreload fail :" + curCodeID);
    }

    @Override
    public void play(int daType, String codeId, IDaCallback callback, String extra, long pid, long score, boolean needShowTips, int orientation) {
        // Taking the entry out of the map means each preloaded ad plays at most once. A later
        // preload for the same code id starts from scratch.
        SigDaData data = mMapLoadedComm.remove(codeId);
        if (data == null) {
            // With no preloaded entry, the ad is built with a null token, so the normal,
            // non-bidding variant is used.
            data = createSigData(daType, codeId, extra, score, null, null);
            if (data == null) {
                callback.onClose(8, "not support", null);
                return;
            }
        }
        // The splash is remembered so that hideAdView can send its close and release it.
        if (daType == DAConfig.DaTypeSplash)
            mShowingSplash = (SigSplashData) data;

        data.pid = pid;
        // From here on only the play callback is used, so a late load result cannot also reach the
        // old preload caller.
        data.preloadCB = null;
        data.playCB = callback;
        // A ready ad is shown at once. An idle one starts loading. One that is already loading is
        // left alone, and its outcome comes through the load callbacks.
        if (data.bReady) {
            data.play();
        } else if (!data.bLoading) {
            data.preload(preloadTimeoutSeC);
        }
    }

    @Override
    public boolean isPreloaded(int daType, String codeId) {
        SigDaData loadData = mMapLoadedComm.get(codeId);
        if (loadData != null) {
            // An expired entry is removed, and its pending preload callback, if any, is told
            // "expire". The caller then sees false and can preload again.
            if (loadData.isExpired(preloadExpireSec)) {
                if (loadData.preloadCB != null) {
                    loadData.preloadCB.onLoadFail("expire", loadData.getSSInfo());
                    loadData.preloadCB = null;
                }
                mMapLoadedComm.remove(codeId);
                log("[false] isPreloaded :" + codeId + " Expired, remove");
                return false;
            }
            log("[true] isPreloaded :" + codeId);
            // The log line says true whenever the entry is not expired, but the method returns
            // bReady, so an entry that is still loading gives false.
            return loadData.bReady;
        }
        return false;
    }

    @Override
    public String getBuyerId() {
        return null;
    }

    @Override
    public void onRestart() {
        {
            // Callbacks are cleared before the close below. A restart then produces no load or
            // close events for any stored ad, and that includes the showing splash, since its
            // playCB is nulled here before hideAdView could use it.
            Iterator<Map.Entry<String, SigDaData>> it = mMapLoadedComm.entrySet().iterator();
            while (it.hasNext()) {
                SigDaData data = it.next().getValue();
                if (data.preloadCB != null) {
                    log("onRestart !preloadCB:" + data.codeId);
                    data.preloadCB = null;
                }
                if (data.playCB != null) {
                    log("onRestart !playCB:" + data.codeId);
                    data.playCB = null;
                }
            }
        }
        _closeDaAll(2, "restart");
        return;
    }

    /**
     * Only the splash type is hidden, because only splash ads are shown in this delegate's own
     * container.
     */
    private void _closeDaAll(int closeType, String msg) {
        hideAdView(DAConfig.DaTypeSplash, closeType, msg);
    }

    @Override
    public void closePlay() {
        _closeDaAll(2, "close");
    }

    @Override
    public void closePlay2(int daType, String codeId) {
        hideAdView(daType, 2, "close");
    }

    @Override
    void showAdView(int daType, View adView) {
        super.showAdView(daType, adView);
    }

    @Override
    void hideAdView(int daType, int closeType, String msg) {
        super.hideAdView(daType, closeType, msg);
        // The close is sent once, and playCB is then nulled. The SDK splash object is released so
        // a later play cannot use it.
        if (daType == DAConfig.DaTypeSplash && mShowingSplash != null) {
            if (mShowingSplash.playCB != null) {
                mShowingSplash.playCB.onClose(closeType, msg, mShowingSplash.getAppInfo());
                mShowingSplash.playCB = null;
            }
            mShowingSplash.mSplashAD = null;
            mShowingSplash = null;
        }

    }

    /**
     * The shared base for all ad variants. Load state, callbacks, pid and completion flags come
     * from DABaseData.
     */
    private static class SigDaData extends DABaseData {
        SigDaData(int daType, String codeId) {
            super(daType);
            this.codeId = codeId;
        }
    }

    /**
     * Receives interstitial SDK events for both the normal and the bidding variants. Each log line
     * adds "!! vs" and the SDK's placement id when that id differs from codeId.
     */
    private static class SigBaseIntersititialAd extends SigDaData implements WindInterstitialAdListener {
        String bid;
        String bt;

        SigBaseIntersititialAd(int daType, String codeId, String tk, String xbt) {
            super(daType, codeId);
            this.bid = tk;
            this.bt = xbt;
        }


        @Override
        public void onInterstitialAdLoadSuccess(String placementId) {
            log("cache ok:[" + bid + "]" + codeId + " " + ((codeId.equals(placementId)) ? "" : "!! vs" + placementId));
            _preloadSucc();
        }

        @Override
        public void onInterstitialAdPreLoadSuccess(String placementId) {
            log("load ok:[" + bid + "]" + codeId + " " + ((codeId.equals(placementId)) ? "" : "!! vs" + placementId));
        }

        @Override
        public void onInterstitialAdPreLoadFail(String placementId) {
            log("load err:[" + bid + "]" + codeId + " " + ((codeId.equals(placementId)) ? "" : "!! vs" + placementId));
            _preLoadFail("unknown");
        }

        @Override
        public void onInterstitialAdPlayStart(String placementId) {
            log("show:[" + bid + "]" + codeId + " " + ((codeId.equals(placementId)) ? "" : "!! vs" + placementId));
            _onShow();
        }

        @Override
        public void onInterstitialAdPlayEnd(String placementId) {
            log("complete:[" + bid + "]" + codeId + " " + ((codeId.equals(placementId)) ? "" : "!! vs" + placementId));
            // This flag only records that the video played to its end. The close handler below
            // reads it.
            bComplete = true;
        }

        @Override
        public void onInterstitialAdClicked(String placementId) {
            log("click:[" + bid + "]" + codeId + " " + ((codeId.equals(placementId)) ? "" : "!! vs" + placementId));
            _onClick();
        }

        @Override
        public void onInterstitialAdClosed(String placementId) {
            log("close:[" + bid + "]" + codeId + "bComplete:" + bComplete);
            // Close type 2 means the video played to its end, and type 8 means it was closed
            // early. For example, closing before onInterstitialAdPlayEnd gives onClose(8,
            // "unknown").
            if (playCB != null) {
                if (bComplete)
                    playCB.onClose(2, "", getAppInfo());
                else
                    playCB.onClose(8, "unknown", getAppInfo());
                playCB = null;
            }
        }

        @Override
        public void onInterstitialAdLoadError(WindAdError windAdError, String placementId) {
            log("load err:[" + bid + "]" + codeId + " " + ((codeId.equals(placementId)) ? "" : "!! vs" + placementId) + " err:" + getErrMsg(windAdError));
            _preLoadFail(getErrMsg(windAdError));
        }

        @Override
        public void onInterstitialAdPlayError(WindAdError windAdError, String placementId) {
            log("play err:[" + bid + "]" + codeId + " " + ((codeId.equals(placementId)) ? "" : "!! vs" + placementId) + " err:" + getErrMsg(windAdError));
            // A play error closes the player with type 7. If nothing is playing yet, the error is
            // sent to the preload caller as a load failure.
            if (playCB != null) {
                playCB.onClose(7, getErrMsg(windAdError), null);
                playCB = null;
            } else if (preloadCB != null) {
                preloadCB.onLoadFail(getErrMsg(windAdError), getSSInfo());
                preloadCB = null;
            }
        }
    }

    /**
     * A non-static inner class, because it needs the delegate's mActivity to build and show the
     * SDK ad.
     */
    private class SigIntersititialNormalData extends SigBaseIntersititialAd {

        private WindInterstitialAd windInterstitialAd;

        SigIntersititialNormalData(int daType, String codeId) {
            super(daType, codeId, null, null);
        }

        @Override
        void preload(int preloadTimeoutSec) {
            super.preload(preloadTimeoutSec);

            String userId = XFramework.getDeviceUUID();
            // The device UUID is sent as the user id. No extra options are sent.
            WindInterstitialAdRequest adRequest = new WindInterstitialAdRequest(codeId, userId, null);

            windInterstitialAd = new WindInterstitialAd(mActivity, adRequest);
            windInterstitialAd.setWindInterstitialAdListener(this);
            windInterstitialAd.loadAd();
        }

        @Override
        void play() {
            // The preload caller is dropped before showing, so the play callback alone gets the
            // later events.
            preloadCB = null;
            if (playCB != null) {
                // If the SDK object is missing or not ready, the player is closed with type 8 and
                // no show is tried.
                if (windInterstitialAd != null && windInterstitialAd.isReady()) {
                    windInterstitialAd.show(mActivity, null);
                } else {
                    playCB.onClose(8, "play not loaded ad", null);
                    playCB = null;
                }
            }
        }
    }

    private class SigIntersititialBidData extends SigBaseIntersititialAd {

        /**
         * bidScore is the score given at creation. loadedBidScore copies it only when preload
         * runs, so getSSInfo returns null before any load.
         */
        long bidScore;
        long loadedBidScore;
        String sToken;
        private WindBiddingInterstitialAd windInterstitialAd;

        SigIntersititialBidData(int daType, String codeId, long bidScore, String tk, String xbt) {
            super(daType, codeId, tk, xbt);
            this.loadedBidScore = 0;
            this.bidScore = bidScore;
        }

        @Override
        JSONObject getSSInfo() {
            // Bid info needs both a loaded score and a bt value. For example, score 120 with bt
            // "x" gives {"S":120,"t":token,"bt":"x"}, while a null bt gives null.
            if (loadedBidScore != 0 && bt != null) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("S", loadedBidScore);
                    jsonObject.put("t", sToken);
                    jsonObject.put("bt", bt);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return jsonObject;
            }
            return null;
        }

        @Override
        void preload(int preloadTimeoutSec) {
            super.preload(preloadTimeoutSec);
            // The token is read at load time, so the value reported in getSSInfo is the one that
            // was current for this request.
            sToken = XFramework.getJSData("prop.da.uToken", null);
            loadedBidScore = bidScore;

            String userId = XFramework.getDeviceUUID();
            WindInterstitialAdRequest adRequest = new WindInterstitialAdRequest(codeId, userId, null);

            windInterstitialAd = new WindBiddingInterstitialAd(mActivity, adRequest);
            windInterstitialAd.setWindInterstitialAdListener(this);
            // The bidding ad loads with the token passed to the constructor.
            windInterstitialAd.loadAd(bid);
        }

        @Override
        void play() {
            preloadCB = null;
            if (playCB != null) {
                if (windInterstitialAd != null && windInterstitialAd.isReady()) {
                    windInterstitialAd.show(mActivity, null);
                } else {
                    playCB.onClose(8, "play not loaded ad", null);
                    playCB = null;
                }
            }
        }
    }

    /**
     * Shared state and SDK listener for the two rewarded-video variants. The score fields work as
     * in the interstitial bidding class.
     */
    private static class SigBaseRewardData extends SigDaData implements WindRewardedVideoAdListener {
        long bidScore;
        long loadedBidScore;
        String sToken;
        String bid;
        String bt;

        public SigBaseRewardData(int daType, String codeId, long bidScore, String tk, String xbt) {
            super(daType, codeId);
            this.loadedBidScore = 0;
            this.bidScore = bidScore;
            this.bid = tk;
            bt = xbt;
        }

        @Override
        JSONObject getSSInfo() {
            // The only condition is a non-zero loaded score, and bt is optional here. A normal,
            // non-bid reward ad with a non-zero score therefore also returns info. For example,
            // score 150 with bt null gives {"S":150,"t":token}, while score 0 gives null.
            if (loadedBidScore != 0) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("S", loadedBidScore);
                    jsonObject.put("t", sToken);
                    if (bt != null)
                        jsonObject.put("bt", bt);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return jsonObject;
            }
            return null;
        }

        @Override
        public void onVideoAdLoadSuccess(String placementId) {
            log("reward cache ok:[" + bid + "]" + codeId + " " + ((codeId.equals(placementId)) ? "" : "!! vs" + placementId));
            _preloadSucc();

        }

        @Override
        public void onVideoAdPreLoadSuccess(String placementId) {
            log("reward load ok:[" + bid + "]" + codeId + " " + ((codeId.equals(placementId)) ? "" : "!! vs" + placementId));
        }

        @Override
        public void onVideoAdPreLoadFail(String placementId) {
            log("reward load err:[" + bid + "]" + codeId + " " + ((codeId.equals(placementId)) ? "" : "!! vs" + placementId));
            _preLoadFail("unknown");
        }

        @Override
        public void onVideoAdPlayStart(String placementId) {
            log("reward show:[" + bid + "]" + codeId + " " + ((codeId.equals(placementId)) ? "" : "!! vs" + placementId));
            _onShow();
        }

        @Override
        public void onVideoAdPlayEnd(String placementId) {
            // Only logged on close. The close result comes from the SDK's reward info instead.
            bComplete = true;
            log("reward complete:[" + bid + "]" + codeId + " " + ((codeId.equals(placementId)) ? "" : "!! vs" + placementId));
        }

        @Override
        public void onVideoAdClicked(String placementId) {
            log("reward click:[" + bid + "]" + codeId + " " + ((codeId.equals(placementId)) ? "" : "!! vs" + placementId));
            _onClick();
        }

        @Override
        public void onVideoAdClosed(WindRewardInfo windRewardInfo, String placementId) {
            log("reward close:[" + bid + "]" + codeId + "bComplete: " + bComplete + " vs " + windRewardInfo.isComplete());
            if (playCB != null) {
                // Completion comes from the SDK's reward info, not from bComplete. A reward counts
                // only when the SDK says it was earned, which gives type 2. Anything else gives
                // type 8.
                if (windRewardInfo.isComplete())
                    playCB.onClose(2, "", getAppInfo());
                else
                    playCB.onClose(8, "unknown", getAppInfo());
                playCB = null;
            }
        }

        @Override
        public void onVideoAdLoadError(WindAdError windAdError, String placementId) {
            log("reward load err:[" + bid + "]" + codeId + " " + ((codeId.equals(placementId)) ? "" : "!! vs" + placementId) + " err:" + getErrMsg(windAdError));
            _preLoadFail(getErrMsg(windAdError));
        }

        @Override
        public void onVideoAdPlayError(WindAdError windAdError, String placementId) {
            log("reward play err:[" + bid + "]" + codeId + " " + ((codeId.equals(placementId)) ? "" : "!! vs" + placementId) + " err:" + getErrMsg(windAdError));
            // A play error goes to the player as close type 7 if there is one. If not, it goes to
            // the preload caller as a load failure.
            if (playCB != null) {
                playCB.onClose(7, getErrMsg(windAdError), null);
                playCB = null;
            } else if (preloadCB != null) {
                preloadCB.onLoadFail(getErrMsg(windAdError), getSSInfo());
                preloadCB = null;
            }
        }
    }

    private class SigRewardBidData extends SigBaseRewardData {
        private WindBiddingRewardedAd rewardVideoAD;

        public SigRewardBidData(int daType, String codeId, long bidScore, String tk, String xbt) {
            super(daType, codeId, bidScore, tk, xbt);
        }

        @Override
        void preload(int preloadTimeoutSec) {
            super.preload(preloadTimeoutSec);
            sToken = XFramework.getJSData("prop.da.uToken", null);
            loadedBidScore = bidScore;

            // For a bidding reward, the token, code id and score travel as one JSON string under
            // "extraInfo". A JSON error leaves some keys out and does not stop the load.
            Map<String, Object> options = new HashMap<>();
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("t", sToken);
                jsonObject.put("ct", codeId);
                jsonObject.put("S", bidScore);
            } catch (JSONException e) {
            }
            options.put("extraInfo", jsonObject.toString());

            String userId = XFramework.getDeviceUUID();
            WindRewardAdRequest adRequest = new WindRewardAdRequest(codeId, userId, options);

            rewardVideoAD = new WindBiddingRewardedAd(mActivity, adRequest);
            rewardVideoAD.setWindRewardedVideoAdListener(this);
            // Loads with the bid token passed to the constructor.
            rewardVideoAD.loadAd(bid);
        }

        @Override
        void play() {
            preloadCB = null;
            if (playCB != null) {
                if (rewardVideoAD != null && rewardVideoAD.isReady()) {
                    rewardVideoAD.show(mActivity, null);
                } else {
                    playCB.onClose(8, "play not loaded ad", null);
                    playCB = null;
                }
            }
        }

        /**
         * No app info is reported for Sigmob reward ads, so close events carry null.
         */
        @Override
        JSONObject getAppInfo() {
            return null;
        }
    }

    private class SigRewardNormalData extends SigBaseRewardData {
        private WindRewardedVideoAd rewardVideoAD;

        public SigRewardNormalData(int daType, String codeId, long bidScore) {
            super(daType, codeId, bidScore, null, null);
        }

        @Override
        void preload(int preloadTimeoutSec) {
            super.preload(preloadTimeoutSec);
            sToken = XFramework.getJSData("prop.da.uToken", null);
            loadedBidScore = bidScore;

            // The normal variant puts the same three values straight into the request options, not
            // as a JSON string.
            Map<String, Object> options = new HashMap<>();
            options.put("t", sToken);
            options.put("ct", codeId);
            options.put("S", bidScore);
            String userId = XFramework.getDeviceUUID();
            WindRewardAdRequest adRequest = new WindRewardAdRequest(codeId, userId, options);

            rewardVideoAD = new WindRewardedVideoAd(mActivity, adRequest);
            rewardVideoAD.setWindRewardedVideoAdListener(this);
            // Loads without a token.
            rewardVideoAD.loadAd();
        }

        @Override
        void play() {
            preloadCB = null;
            if (playCB != null) {
                if (rewardVideoAD != null && rewardVideoAD.isReady()) {
                    rewardVideoAD.show(mActivity, null);
                } else {
                    playCB.onClose(8, "play not loaded ad", null);
                    playCB = null;
                }
            }
        }

        @Override
        JSONObject getAppInfo() {
            return null;
        }
    }

    /**
     * A splash is loaded first and shown later into the delegate's splash container. The delegate
     * clears mSplashAD in hideAdView.
     */
    private class SigSplashData extends SigDaData implements WindSplashADListener {
        WindSplashAD mSplashAD;

        SigSplashData(String codeId) {
            super(DAConfig.DaTypeSplash, codeId);
        }

        boolean isReady() {
            // mSplashAD is only set by preload, so this is called only from play, after a load.
            return mSplashAD.isReady();
        }

        @Override
        void preload(int preloadTimeoutSec) {
            super.preload(preloadTimeoutSec);
            String userId = XFramework.getDeviceUUID();
            WindSplashAdRequest splashRequest = new WindSplashAdRequest(codeId, userId, null);
            // The SDK keeps auto-hide on, so it can remove the splash itself when it ends.
            // onSplashClosed then reports the close.
            splashRequest.setDisableAutoHideAd(false);
            splashRequest.setFetchDelay(2);//拉取超时时间
            mSplashAD = new WindSplashAD(mActivity, splashRequest, this);
            // This only loads, without showing. play shows the ad later through showAd.
            mSplashAD.loadAdOnly();
        }

        @Override
        void play() {
            if (isReady()) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                // The full-screen container is set up before showAd, because the ad is drawn into
                // mSplashContainer.
                initAdContainer(DAConfig.DaTypeSplash, params);

                mSplashAD.showAd(mSplashContainer);
            } else {
                if (playCB != null) {
                    playCB.onClose(8, "play not loaded ad", null);
                    playCB = null;
                }
            }
        }


        @Override
        public void onSplashAdSuccessPresent() {
            log("sph show");
            _onShow();
        }

        @Override
        public void onSplashAdSuccessLoad() {
            log("sph load ok:" + codeId);
            // A successful load marks the splash ready, by the same path the video ads use.
            _preloadSucc();
        }

        @Override
        public void onSplashAdFailToLoad(WindAdError windAdError, String placementId) {
            log("sph load fail:" + codeId + " " + ((codeId.equals(placementId)) ? "" : "!! vs" + placementId) + " " + getErrMsg(windAdError));
            _preLoadFail(getErrMsg(windAdError));
        }

        @Override
        public void onSplashAdClicked() {
            log("sph clicked");
            _onClick();
        }

        @Override
        public void onSplashClosed() {
            log("sph close");
            // Close type 2 with no app info. Clearing playCB keeps a later hideAdView from sending
            // a second close.
            if (playCB != null) {
                playCB.onClose(2, "", null);
                playCB = null;
            }
        }
    }

    /**
     * Keys for the saved app id and app key, used in both JS data and stored strings.
     */
    private final String KeyAppId = "sigmobAppId";
    private final String KeyAppKey = "sigmobAppKey";
    /**
     * Set by play for the splash type and cleared by hideAdView. At most one splash is tracked at
     * a time.
     */
    private SigSplashData mShowingSplash;
}
