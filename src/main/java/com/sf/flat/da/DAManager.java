/*
 * Routes requests keyed by an integer SDK id to registered IDADelegate instances held in one
 * process-wide DAManager, and posts JSON reports to a remote service. Callers initialize delegates
 * with doInit, doInitEx or preInitSDK. They then call bindActivity, which hands screen metrics and
 * three shared FrameLayouts to every registered delegate. After that they preload and play by id,
 * type and code, with results coming back through IDaCallback. onRestart sets a flag that makes
 * preload and play return at once until onRestartFinish clears it, while the report uploads run
 * one at a time on a single-thread executor through DaRunnable.
 */
package com.sf.flat.da;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.widget.FrameLayout;

import com.sf.flat.AssistView;
import com.sf.flat.JavaScriptSupport;
import com.sf.flat.MainActivity;
import com.sf.flat.da.callback.DaBaseCallback;
import com.sf.flat.da.callback.IDaCallback;
import com.sf.flat.sj.SystemJSDelegate;
import com.sf.flat.support.utils.LogHelper;
import com.sf.flat.support.utils.Utils;
import com.sf.flat.support.utils.XFramework;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Created lazily by getInstance; its delegate map is the registry every per-id method consults, so
 * an id absent from the map makes those methods fall back to a default result or a failure
 * callback.
 */
public class DAManager {
    private static DAManager instance = null;

    /**
     * Keys come from the constructor and the en* toggles; HashMap iteration order decides the
     * order in which bindActivity, onRestart, closePlay and getListArray visit delegates.
     */
    private HashMap<Integer, IDADelegate> mMapDaDelegate = new HashMap<Integer, IDADelegate>();

    /**
     * Bound to the main looper on the first getInstance call, so work posted through getHandler
     * runs on the UI thread.
     */
    private Handler mDaHandler;

    /**
     * Created anew by each bindActivity call and passed to every delegate; this class does nothing
     * else with them.
     */
    private FrameLayout mBannerContainer;
    private FrameLayout mExpressContainer;
    private FrameLayout mSplashContainer;

    /**
     * Registration depends on the build channel: a channel beginning with CPA1 gets only the
     * CSJSDK delegate, any other channel gets all four keys.
     */
    private DAManager() {
        if (Utils.getPropChannel().startsWith("CPA1")) {
            mMapDaDelegate.put(DAConfig.CSJSDK, new DACSJDelegate());
        } else {
            mMapDaDelegate.put(DAConfig.CSJSDK, new DACSJDelegate());
            mMapDaDelegate.put(DAConfig.SigmobSDK, new SigmobDelegate());
            mMapDaDelegate.put(DAConfig.KuaishouSDK, new DAKuaiShouDelegate());
            mMapDaDelegate.put(DAConfig.TencentSDK,new DATencentDelegate());
        }
    }

    /**
     * Each en* toggle either puts a fresh delegate under its key, replacing any earlier instance
     * and its init state, or removes the key so later calls for that id take the not-supported
     * path. A new instance has not seen bindActivity, so it receives containers only if
     * bindActivity runs again afterward.
     */
    public void enCSJ(boolean en) {
        if (en) {
            mMapDaDelegate.put(DAConfig.CSJSDK, new DACSJDelegate());
        } else {
            mMapDaDelegate.remove(DAConfig.CSJSDK);
        }
    }
    public void enSigmob(boolean en) {
        if (en){
            mMapDaDelegate.put(DAConfig.SigmobSDK, new SigmobDelegate());
        }else {
            mMapDaDelegate.remove(DAConfig.SigmobSDK);

        }
    }

    public void enKuaiShou(boolean en){
        if (en){
            mMapDaDelegate.put(DAConfig.KuaishouSDK, new DAKuaiShouDelegate());
        }else {
            mMapDaDelegate.remove(DAConfig.KuaishouSDK);
        }
    }

    public void enTencent(boolean en){
        if (en){
            mMapDaDelegate.put(DAConfig.TencentSDK, new DATencentDelegate());
        }else {
            mMapDaDelegate.remove(DAConfig.TencentSDK);
        }
    }

    /**
     * Lazily builds the instance on first call and then attaches a Handler on the main looper.
     */
    public static DAManager getInstance() {
        if (instance == null) {
            instance = new DAManager();
            instance.mDaHandler = new Handler(Looper.getMainLooper());
        }
        return instance;
    }

    /**
     * Builds a JSON array of the registered ids in map iteration order; getList returns it as text
     * and preInit embeds it as al.
     */
    private JSONArray getListArray(){
        JSONArray a = new JSONArray();

        for (Map.Entry<Integer, IDADelegate> i : mMapDaDelegate.entrySet()) {
            a.put(i.getKey());
        }

        return a;
    }

    public String getList() {
        return getListArray().toString();
    }

    /**
     * Passes a preload timeout of 10 and an expiry of 3000, in the units doInitEx's parameter
     * names mark as seconds, with no app id or key.
     */
    public void doInit(Context cxt, int aid, Runnable cb) {
        doInitEx(cxt, aid, 10, 3000, null,null, cb);
    }

    /**
     * An already initialized delegate just receives the new parameters and the callback runs at
     * once; otherwise the delegate's init gets the callback to run when it finishes. An unknown id
     * or a thrown error still runs the callback, so a caller waiting on it can go on.
     */
    public void doInitEx(Context cxt, int aid, int preloadTimeoutSec, int preloadExpireSec, String appId, String appKey, Runnable cb) {
        try {
            IDADelegate  _delegate = mMapDaDelegate.get(aid);
            if(_delegate != null) {
                if (_delegate.hasInited()) {
                    _delegate.updateParams(preloadTimeoutSec,preloadExpireSec,appId,appKey);
                    if (cb != null)
                        cb.run();
                } else {
                    _delegate.init(cxt, preloadTimeoutSec, preloadExpireSec, appId, appKey, cb);
                }
            }else {
                if (cb != null)
                    cb.run();
            }
        } catch (Throwable e) {
            LogHelper.d("DA", "doInit " + aid + "--err:" + e.getMessage());
            if (cb != null)
                cb.run();
        }

    }

    /**
     * Fills the shared DAConfig screen fields before any delegate sees the activity; dp sizes are
     * pixels divided by density and truncated, e.g. 1080 px at density 2.75 gives 392.7, stored as
     * 392.
     */
    public void bindActivity(MainActivity act) {
        DisplayMetrics dm = new DisplayMetrics();
        act.getWindowManager().getDefaultDisplay().getMetrics(dm);

        DAConfig.screenWidth = dm.widthPixels;
        DAConfig.screenHigh = dm.heightPixels;
        DAConfig.screenWidthDp = (int) (dm.widthPixels / dm.density);
        DAConfig.screenHighDp = (int) (dm.heightPixels / dm.density);
        DAConfig.mDensity = dm.density;

        LogHelper.e("DA","[screen] " + dm.widthPixels + "x" + dm.heightPixels + " density:" + dm.density);

        // New containers on every call; each registered delegate receives the same three
        // instances.
        mBannerContainer = new FrameLayout(act);
        mExpressContainer = new FrameLayout(act);
        mSplashContainer = new FrameLayout(act);

        for (Map.Entry<Integer, IDADelegate> i : mMapDaDelegate.entrySet()) {

            i.getValue().bindActivity(act, mBannerContainer, mExpressContainer, mSplashContainer);
        }
    }

    /**
     * Forwards the restart only to initialized delegates, then raises the flag that makes preload
     * and play skip work until onRestartFinish.
     */
    public void onRestart() {
        for (Map.Entry<Integer, IDADelegate> i : mMapDaDelegate.entrySet()) {
            IDADelegate _d = i.getValue();
            if(_d.hasInited())
                _d.onRestart();
        }

        _starting = true;
    }

    /**
     * Clears the flag set by onRestart; the log line appears only when a restart was pending.
     */
    public void onRestartFinish(){
        if(_starting){
            LogHelper.log("onRestart Finish");
        }
        _starting = false;

    }


    /**
     * Returns false for an unknown id, an uninitialized delegate or any thrown error, so callers
     * cannot tell these apart from a slot that simply is not preloaded.
     */
    public boolean isPreload(int aid, int pt, String code) {
        try {
            IDADelegate  _delegate = mMapDaDelegate.get(aid);
            if(_delegate != null) {
                if (_delegate.hasInited()) {
                    return  _delegate.isPreloaded(pt, code);
                }
            }
        } catch (Throwable e) {
        }

        return false;
    }

    /**
     * Same guards as isPreload, with 0 standing for every failure case.
     */
    public int getBidEcpm(int aid, int pt, String code) {

        try {
            IDADelegate  _delegate = mMapDaDelegate.get(aid);
            if(_delegate != null) {
                if (_delegate.hasInited()) {
                    return  _delegate.getBidEcpm(pt, code);
                }
            }
        } catch (Throwable e) {
        }

        return 0;

    }

    /**
     * Set by onRestart and cleared by onRestartFinish; while set, preload and play log and return
     * without invoking their callback.
     */
    private boolean _starting = false;

    /**
     * Unlike doInitEx, an uninitialized delegate is reinitialized against the current MainActivity
     * and preload is called right after reInit returns. An unknown id or a thrown error reports
     * through iCb.onLoadFail with a null report, so iCb must be non-null on those paths.
     */
    public void preload(int aid, int pt, String code,IDaCallback iCb,String ext,long ext_i,String ext2,String ext3) {
        if(_starting){
            LogHelper.d("DA", "preload onRestart skip " + aid + ":" + code);
            return;
        }

        try {
            IDADelegate  _delegate = mMapDaDelegate.get(aid);
            if(_delegate != null) {
                if (!_delegate.hasInited()) {
                    _delegate.reInit(MainActivity.getMainActivity());
                }

                _delegate.preload(pt, code,iCb,ext,ext_i,ext2,ext3);
            }else {
                iCb.onLoadFail("not support",null);
            }
        } catch (Throwable e) {
            iCb.onLoadFail(e.getMessage(),null);
            LogHelper.d("DA", "preload  sdkId" + aid + "--err:" + e.getMessage());
        }
    }

    /**
     * Collects the listed ids whose delegate exists and is not yet initialized, then initializes
     * each with a timeout of 10000 and an expiry of -1. The one-element array c is a counter the
     * lambdas can share; cb runs when it reaches the list size, e.g. with three pending delegates
     * it runs after the third init reports back. Unknown or already initialized ids are skipped.
     */
    public void preInitSDK(Context cxt, JSONArray a, Runnable cb) throws JSONException {
        int[] c = new int[1];
        c[0] = 0;
        ArrayList<IDADelegate> _list = new ArrayList<IDADelegate>();
        for (int j = 0; j < a.length(); j++) {
            JSONObject _o = a.getJSONObject(j);
            int aid = _o.optInt("aid");

            IDADelegate _deleate =  mMapDaDelegate.get(aid);
            if(_deleate != null && !_deleate.hasInited())
                _list.add(_deleate);
        }


        // the callback runs once every pending SDK has finished its init
        if(_list.isEmpty() && cb != null)
            cb.run();
        // Each init gets its own completion lambda; if a delegate never calls back, cb never runs.
        for(IDADelegate _d:_list)
            _d.init(cxt, 10000, -1, null, null,() -> {
                c[0]++;
                if(c[0] == _list.size() && cb != null)
                    cb.run();
            });
    }

    /**
     * Returns null for an unregistered id, as getBuyerId does.
     */
    public String getVer(int aid){
        IDADelegate  _delegate = mMapDaDelegate.get(aid);
        if(_delegate != null) {
            return _delegate.getVer();
        }
        return null;
    }

    public String getBuyerId(int aid){
        IDADelegate  _delegate = mMapDaDelegate.get(aid);
        if(_delegate != null) {
            return _delegate.getBuyerId();
        }
        return null;
    }

    /**
     * Forwards pt, code and ec to the delegate's bidResult; an unknown id does nothing.
     */
    public void daBidResult(int aid,int pt,String code,int ec){
        IDADelegate  _delegate = mMapDaDelegate.get(aid);
        if(_delegate != null) {
            _delegate.bidResult(pt,code,ec);
        }

    }


    /**
     * Tries splash entries in order and consumes the caller's array: each attempt removes index 0,
     * reads aid, cid and code, and preloads that entry as DaTypeSplash. A success stops the chain
     * and reports that entry to cb. A failure sends an onSplash report with eT 4 and the time
     * spent on that entry, then recurses on what remains. An empty array calls cb.onFail with
     * last.
     */
    private void preloadSplashList(JSONArray a, IPreloadListener cb) {

        if (a.length() > 0) {
            // Start time for this entry alone, so each failure report measures only its own
            // attempt.
            long pt = System.currentTimeMillis();

            JSONObject _o = (JSONObject) a.remove(0);
            int aid = _o.optInt("aid");

            int cid = _o.optInt("cid");
            String code = _o.optString("code");

            IDADelegate _deleate =  mMapDaDelegate.get(aid);
            IDaCallback iCb = new DaBaseCallback() {
                @Override
                public void onLoadSuccess(JSONObject info,JSONObject report) {

                    if (cb != null) {
                        cb.onSuccess(aid, cid, code);
                    }
                }

                @Override
                public void onLoadFail(String msg,JSONObject report) {
                    DAManager.getInstance().onSplash(aid, cid, code, 4, msg, 0, 0, System.currentTimeMillis() - pt);
                    preloadSplashList(a, cb);


                }
            };

            // An unregistered id fails at once through the same callback so the chain moves on; an
            // uninitialized delegate is first initialized with the application context and
            // preloads from its init callback.
            if(_deleate == null)
                iCb.onLoadFail("not support",null);
            else if(!_deleate.hasInited())
                _deleate.init(XFramework.getApplicationContext(), 10000, -1, null, null, () -> _deleate.preload(DAConfig.DaTypeSplash, code,iCb,null,0,null,null));
            else
                _deleate.preload(DAConfig.DaTypeSplash, code,iCb,null,0,null,null);
        } else if (cb != null) {
            cb.onFail("last");
        }
    }

    /**
     * Plays the first splash entry that preloads. pt is taken before any preload, so the reported
     * durations include load time, and st and clk are one-element arrays so the anonymous
     * callbacks can update them. Example: preload starts at 0 ms, playback starts at 1200 ms and
     * the close comes at 6000 ms, so onSplash gets st 1200 and a total of 6000 along with the
     * click count.
     */
    public void tryPlaySplashList(JSONArray a, Runnable cb) throws JSONException {
        long pt = System.currentTimeMillis();
        long[] st = new long[1];
        int[] clk = new int[1];

        preloadSplashList(a, new IPreloadListener() {

            public void onSuccess(int aid, int cid, String code) {
                   play(aid, DAConfig.DaTypeSplash, code,new DaBaseCallback(){
                        @Override
                        public void onStartPlay() {
                            st[0] = System.currentTimeMillis() - pt;
                        }

                        @Override
                        public void onClose(int eT, String err,JSONObject report) {
                            // Reports the close eT, error text, click count and both timings, then
                            // hands control back; cb runs either here or in onFail, depending on
                            // whether any entry loaded.
                            DAManager.getInstance().onSplash(aid, cid, code, eT, err, clk[0], st[0], System.currentTimeMillis() - pt);
                            if (cb != null) {
                                cb.run();
                            }
                        }

                        @Override
                        public void onClick() {
                            clk[0]++;
                        }
                    },null,0,0,false,0);
            }

            // Reached when every entry failed to preload; each failure was already reported inside
            // preloadSplashList.
            @Override
            public void onFail(String msg) {
                if (cb != null) {
                    cb.run();
                }
            }

        });

    }

    /**
     * Errors are logged and swallowed, and an unknown id does nothing.
     */
    public void dropPreload(int aid, int pt, String c) {

        try {
            IDADelegate  _d = mMapDaDelegate.get(aid);
            if(_d != null) {
                _d.dropPreload(pt, c);
            }
        } catch (Throwable e) {
            LogHelper.d("DA", "drop preload sdkId" + aid + "--err:" + e.getMessage());
        }

    }


    /**
     * Returns at once while a restart is pending, as preload does. Otherwise a missing id closes
     * through iCb with eT 4 and a thrown error with eT 8, both with a null report. After the
     * delegate's play returns, AssistView's block flag takes needShowTips for the four video types
     * and is cleared for every other type.
     */
    public void play(int aid, int pt, String code, IDaCallback iCb,String ext,long ext2,long ext3,boolean needShowTips,int orientation) {
        if(_starting){
            LogHelper.d("DA", "play onRestart skip " + aid + ":" + code);
            return;
        }

        try {
            IDADelegate  _d = mMapDaDelegate.get(aid);
            if(_d != null){

                if(!_d.hasInited()){
                    _d.reInit(MainActivity.getMainActivity());
                }

                _d.play(pt, code,iCb, ext,ext2,ext3,needShowTips,orientation);

                // only these play types take the tips flag for input blocking
                if (pt == DAConfig.DaTypeRewardVideo ||
                        pt == DAConfig.DaTypeFullVideo  ||
                        pt == DAConfig.DaTypeRewardVideoLandscape ||
                        pt == DAConfig.DaTypeFullVideoLandscape) {
                    AssistView.setNeedBlock(needShowTips);
                } else {
                    AssistView.setNeedBlock(false);
                }
            }else {
                iCb.onClose(4,"not support",null);
            }

        } catch (Throwable e) {
            iCb.onClose(8, e.getMessage(),null);
            LogHelper.d("DA", "play  sdkId" + aid + "--err:" + e.getMessage());

        }
    }

    /**
     * The loop sits inside one try, so an exception from one delegate skips the delegates after it
     * in map order.
     */
    public void closePlay() {
        try {

            for (Map.Entry<Integer, IDADelegate> i : mMapDaDelegate.entrySet()) {
                i.getValue().closePlay();
            }
        } catch (Throwable e) {
            LogHelper.d("DA", "closePlay" + e.getMessage());
        }
    }

    /**
     * Targets one delegate's slot by type and code, unlike closePlay, which calls every delegate.
     */
    public void closePlay2(int aid,int pt,String code) {
        try {
            IDADelegate  _d = mMapDaDelegate.get(aid);
            if(_d != null)
                _d.closePlay2(pt,code);
        } catch (Throwable e) {
            LogHelper.d("DA", "drop preload sdkId" + aid + "--err:" + e.getMessage());
        }
    }


    /**
     * code is used only in the error log, because the delegate's closeDraw takes no arguments.
     */
    public void closeDraw(int aid,String code) {
        try {
            IDADelegate  _d = mMapDaDelegate.get(aid);
            if(_d != null)
                _d.closeDraw();
        } catch (Throwable e) {
            LogHelper.d("DA", "closeDraw  sdkId:" + aid + " code:" + code + "--err:" + e.getMessage());
        }
    }

    public Handler getHandler() {
        return mDaHandler;
    }

    /**
     * Uses the stored prop.da.srv value when present, otherwise a default chosen by
     * XFramework.isTest, and appends /das/; each report method adds its own path after it.
     */
    private String  daSrvUrl(){

        boolean    isTest = XFramework.isTest();
        String url = XFramework.getJSData("prop.da.srv", isTest?"https://test-da.example:9501":"https://da.example:9501");

        return    url + "/das/";


    }

    /**
     * Called once per DaRunnable run; rsp is null when sucess is false, except when the body
     * parsed but its r field was not OK.
     */
    public interface INetListener{
        public void onComplete(boolean sucess, JSONObject rsp);
    }

    /**
     * POSTs a JSON body to one URL, making up to _retryCnt attempts with a 5 second sleep between
     * them, then reports to the optional listener. Each attempt stamps its index as rc, so with a
     * count of 3 the server sees rc 0, 1 and 2. An HTTP 200 ends the loop, while any other code or
     * exception leads to another try unless it was the last. A count of 0 or less sends nothing
     * and reports failure.
     */
    private static class DaRunnable implements Runnable {
        String _url;
        JSONObject _req;
        int _retryCnt;
        INetListener _listener;

        DaRunnable(String url,JSONObject req,int retryCnt,INetListener l){
            _url = url;
            _req = req;
            _retryCnt = retryCnt;
            _listener = l;
        }

        @Override
        public  void    run(){
            boolean success = false;
            String rspText = null;

            for(int i=0;i<_retryCnt;i++){

                if(_retryCnt > 0) {
                    try {
                        _req.put("rc", i);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                String reqText = _req.toString();

                LogHelper.log("[da] " + _url + " -> " + reqText);

                success = false;

                try {
                    URL url = new URL(_url);
                    HttpURLConnection con = (HttpURLConnection) url.openConnection();
                    con.setDoOutput(true);
                    con.setRequestMethod("POST");
                    con.setDoInput(true);
                    con.setUseCaches(false);
                    con.setConnectTimeout(10 * 1000);
                    con.setReadTimeout(10 * 1000);
                    con.connect();

                    OutputStream os = con.getOutputStream();
                    os.write(reqText.getBytes());
                    os.close();

                    int rspCode = con.getResponseCode();
                    if (rspCode != HttpURLConnection.HTTP_OK) {
                        LogHelper.log("[da] " + _url + " <- err " + rspCode);
                    } else {
                        // a 200 answer counts as delivered, even if reading the body fails
                        success = true;

                        // Reads the body in 1 KB chunks and decodes it with the platform default
                        // charset.
                        byte[] data = new byte[1024];
                        InputStream input = con.getInputStream();
                        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
                        try {
                            int n;
                            while ((n = input.read(data)) != -1) {
                                outStream.write(data, 0, n);
                            }

                            rspText = new String(outStream.toByteArray());

                            LogHelper.log("[da] " + _url + " <- " + rspText);

                        } catch (IOException ignored) {
                        } finally {
                            outStream.close();
                            input.close();
                        }
                    }
                } catch (Throwable t) {
                    LogHelper.log("[da] " + _url + " exp:" + t.getMessage());
                }

                if(success)
                    break;

                // No sleep follows the last attempt, so a count of 1 means one request and no
                // wait.
                if (i == _retryCnt - 1)
                    break;

                try {
                    Thread.sleep(5000);
                }catch (Throwable ignored){}
            }

            // The listener sees true only when the body is JSON whose r field is the string OK; a
            // 200 with text that does not parse reports false with null.
            if(_listener != null){

                if(success && rspText != null){
                    try {
                        JSONObject jsonObject = new JSONObject(rspText);

                        String ret = jsonObject.optString("r","");

                        _listener.onComplete("OK".equals(ret),jsonObject);
                    } catch (JSONException e) {
                        _listener.onComplete(false,null);
                    }
                }else {
                    _listener.onComplete(false,null);
                }
            }
        }
    }

    /**
     * Sends one event as a single-element e array of p, T, t and optional d, adding the stored
     * session as sid when set. It makes one attempt with no listener, so a failed post is only
     * logged.
     */
    public  void    onEvent(long eventId,int eventT,String eventData){

        String da_url = daSrvUrl() + "a/ue/";
        try {
            JSONObject o = new JSONObject();
            {
                o.put("p", eventId);
                o.put("T", System.currentTimeMillis());
                o.put("t", eventT);
                if(eventData != null)
                    o.put("d", eventData);
            }
            JSONArray a = new JSONArray();
            a.put(o);
            JSONObject _req = new JSONObject();
            {
                 _req.put("e", a);

                String da_sid = XFramework.getJSData("prop.da.session", null);

                if (da_sid != null)
                    _req.put("sid", da_sid);
            }
            executorPool.execute(new DaRunnable(da_url,_req,1,null));
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * Builds a splash report from the slot fields pas, pac, pat and pak, the fixed pp and f
     * values, and an ed object holding total time d, eT as s, click count c, error text v and
     * play-start delay D. Preload failures call it with eT 4 and zero clicks and delay, and
     * playback close calls it with real values.
     */
    public  void    onSplash(int aid,int cid,String code,int eT,String err,int cC,long st,long pt){


        String da_url = daSrvUrl() + "a/b/";

        try {
            JSONObject b_req = new JSONObject();
            {
                String da_sid = XFramework.getJSData("prop.da.session", null);

                if (da_sid != null)
                    b_req.put("sid", da_sid);

                b_req.put("pp", 12);
                b_req.put("ct", System.currentTimeMillis());
                b_req.put("pas", aid);
                b_req.put("pac", cid);
                b_req.put("pat", DAConfig.DaTypeSplash);
                b_req.put("pak", code);
                b_req.put("f", 1);

                JSONObject ed = new JSONObject();

                {
                    ed.put("d", pt);
                    ed.put("s", eT);
                    ed.put("c", cC);
                    ed.put("m", 0);
                    ed.put("v", err);
                    ed.put("D", st);
                }
                b_req.put("ed", ed);

            }
            executorPool.execute(new DaRunnable(da_url,b_req,1,null));
        } catch (JSONException ignored) {
        }

    }

    /**
     * Posts a device and app profile to the a/i0/ path with up to three attempts. Optional values
     * are added only when non-null through addIfExit. ss parses XFramework.get(2) as a JSON array,
     * so text that is not an array throws a JSONException, which is caught, and nothing is sent.
     */
    public void preInit() {
       String da_url = daSrvUrl() + "a/i0/";

        try {
            Context cxt = XFramework.getApplicationContext();

            SystemJSDelegate sysDelegate = JavaScriptSupport.get().getSystemJSDelegate();

            JSONObject b_req = new JSONObject();
            {
                String da_sid = XFramework.getJSData("prop.da.session", null);

                if (da_sid != null)
                    b_req.put("sid", da_sid);
                b_req.put("ct", System.currentTimeMillis());
                b_req.put("pg", cxt.getPackageName());
                b_req.put("pv", cxt.getPackageName());
                b_req.put("ch", Utils.getChannel(cxt));
                b_req.put("d", XFramework.getDeviceUUID());
                b_req.put("dd", Utils.getAndroidId(cxt));
                b_req.put("im", Utils.getIMEI(cxt));
                b_req.put("im2", Utils.getIMEI2(cxt));
                b_req.put("vnd", Build.BRAND);
                b_req.put("bm", Build.MODEL);
                b_req.put("bv", "" + Build.VERSION.SDK_INT);
                b_req.put("ov", Build.VERSION.RELEASE);
                b_req.put("ot", 1);
                b_req.put("dv",sysDelegate.getProperty("sys.prop.dv"));
                b_req.put("sv", "" + XFramework.getVersionCode());
                addIfExit(b_req, "cv", XFramework.getJSData("gc_ver", null));
                addIfExit(b_req, "gu", XFramework.getJSData("uid", null));
                b_req.put("al", getListArray());
                addIfExit(b_req, "u", XFramework.getJSData("prop.da.uToken", null));
                b_req.put("mw", XFramework.get(1,null));
                b_req.put("ss", new JSONArray(XFramework.get(2,null)));
                b_req.put("sn", XFramework.get(11,null));
                {
                    // Carrier and SIM system properties plus the current network status, grouped
                    // under cd.
                    JSONObject   x = new JSONObject();
                    {

                        x.put("ca", XFramework.prop("gsm.operator.alpha"));
                        x.put("cc", XFramework.prop("gsm.operator.iso-country"));
                        x.put("st", XFramework.prop("gsm.sim.state"));

                        x.put("nt", Utils.getNetStatus(cxt));

                    }
                    b_req.put("cd",x);
                }
            }

          // On an OK reply the pt field is kept for a single read through getPrePT; a failed or
          // non-OK reply leaves any earlier value in place.
          Runnable  _r = new DaRunnable(da_url,b_req,3,(success,ret)->{
                if(success){
                    mPreInit_pt = ret.optString("pt",null);
                }
            });

          executorPool.execute(_r);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private String mPreInit_pt;
    /**
     * Hands out the stored value once and clears it, so a second call returns null until preInit
     * succeeds again.
     */
    public String getPrePT(){
         String _ret = mPreInit_pt;
        mPreInit_pt = null;
        return _ret;

    }

    /**
     * Leaves the key out for null values instead of storing a null entry.
     */
    private void addIfExit(JSONObject o,String k,String v) throws JSONException {
        if(v != null)
            o.put(k,v);
    }


    static void onLoadEvent(String name, long st) {
    }

    /**
     * One worker with an unbounded queue, so posts run one at a time in submission order, and a
     * retrying post with its 5 second sleeps delays those queued behind it. With a core size of 1,
     * the 10 second keep-alive does not end the worker.
     */
    private ThreadPoolExecutor executorPool = new ThreadPoolExecutor(1, 1, 10, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), Executors.defaultThreadFactory(), new ThreadPoolExecutor.AbortPolicy());

    /**
     * Result of preloadSplashList: onSuccess with the first entry that loaded, or onFail once the
     * list ran out.
     */
    private interface IPreloadListener {
        void onSuccess(int aid, int cid, String code);

        void onFail(String msg);
    }
}
