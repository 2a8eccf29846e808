/*
 * Dispatches "D"-prefixed ad actions from the script side to DAManager, DefendHelper and
 * JSAppHelper, reading arguments by position from a JSONArray. Preload and play requests carry a
 * callback id at index 0. Their DAManager callbacks build small JSON objects whose "r" field holds
 * a status code and send them back through JavaScriptSupport under that id. Only the download and
 * install actions are skipped when EVHelper.isSFOwnPhone() is true. initSupport separately adds
 * fixed capability lists to a JSON object the caller supplies.
 */
package com.sf.flat.sj;

import android.text.TextUtils;

import com.sf.flat.JavaScriptSupport;
import com.sf.flat.da.DAManager;
import com.sf.flat.da.DefendHelper;
import com.sf.flat.da.callback.DaBaseCallback;
import com.sf.flat.da.callback.IDaCallback;
import com.sf.flat.dl.JSAppHelper;
import com.sf.flat.support.utils.LogHelper;
import com.sf.flat.support.utils.XFramework;
import com.sf.script.EVHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DAJSDelegate {
    public static final String TAG = "DAJSDelegate";

    /**
     * Codes written into the "r" field of callback payloads. This class emits STATUS_OK,
     * STATUS_OUT_OF_AD, STATUS_CLICK_AD, STATUS_AD_ONSHOW and STATUS_AD_ONSHOW_AGAIN itself, while
     * onClose forwards whatever status DAManager supplies.
     */
    public static final int STATUS_UNKNOWN = 0;
    public static final int STATUS_PROMPTED = 1;
    public static final int STATUS_OK = 2;
    public static final int STATUS_CANCELED = 3;
    public static final int STATUS_OUT_OF_AD = 4; // load da error
    public static final int STATUS_TIME_OUT = 5;
    public static final int STATUS_CLICK_AD = 6;
    public static final int STATUS_ERR = 7;
    public static final int STATUS_EXCEPTION = 8;
    public static final int STATUS_AD_ONSHOW = 9;
    public static final int STATUS_AD_ONSHOW_AGAIN = 12;

    /**
     * Returns true when the action is recognised and runs without throwing, and false for unknown
     * actions. A JSONException from argument parsing propagates, so a malformed call throws rather
     * than returning false.
     */
    public boolean onDA(final String action, final JSONArray args) throws JSONException {
        if (action.equals(getDAFunctionName("daDown"))) {
            daDownload(args);
        } else if (action.equals(getDAFunctionName("daDownDel"))) {
            daDownloadDel(args);
        } else if (action.equals(getDAFunctionName("daIs"))) {
            daInstall(args);
        } else if (action.equals(getDAFunctionName("daBidResult"))) {
            daBidResult(args);

        } else if (action.equals(getDAFunctionName("daPreload"))) {
            daPreload(args);
        } else if (action.equals(getDAFunctionName("daDrop"))) {
            daDropPreload(args);

        } else if (action.equals(getDAFunctionName("daPlay"))) {
            daPlay(args);
        } else if (action.equals(getDAFunctionName("daClose2"))) {
            // daClose2 expects [sdkId, bidType, channelId]. daClosePlay, below, reads no
            // arguments.
            int sdkId = args.getInt(0);
            int bidType = args.getInt(1);
            String channelId = args.getString(2);
            DAManager.getInstance().closePlay2(sdkId, bidType, channelId);
        } else if (action.equals(getDAFunctionName("daClosePlay"))) {
            DAManager.getInstance().closePlay();
        } else if (action.equals(getDAFunctionName("daCloseDraw"))) {
            int sdkId = args.getInt(0);
            String channelId = args.getString(1);
            DAManager.getInstance().closeDraw(sdkId, channelId);
        } else if (action.equals(getDAFunctionName("daInit"))) {
            // daInit expects [sdkId, preloadTimeoutSec, preloadExpireSec, appId?, appKey?]. Each
            // optional entry becomes null when it is absent, empty or the literal text "null". For
            // example, [3, 10, 600, "null"] passes null for both appId and appKey.
            int sdkId = args.getInt(0);
            int preloadTimeoutSec = args.getInt(1);
            int preloadExpireSec = args.getInt(2);
            String appId = null;
            if (args.length() > 3) {
                appId = args.optString(3, null);
                if (TextUtils.isEmpty(appId) || "null".equals(appId)) {
                    appId = null;
                }
            }
            String appKey = null;
            if (args.length() > 4) {
                appKey = args.optString(4, null);
                if (TextUtils.isEmpty(appKey) || "null".equals(appKey)) {
                    appKey = null;
                }
            }
            // The trailing null fills the last doInitEx parameter, which this action never
            // supplies.
            DAManager.getInstance().doInitEx(XFramework.getApplicationContext(), sdkId, preloadTimeoutSec, preloadExpireSec, appId,
                    appKey, null);
        } else if (action.equals(getDAFunctionName("daDefSess"))) {

            // Expects [alid, bidType, isDownload]; getBoolean also accepts the strings "true" and
            // "false".
            String alid = args.getString(0);
            int bidType = args.getInt(1);
            boolean isDownload = args.getBoolean(2);
            DefendHelper.instance().getSession(bidType, alid, isDownload);
            // this action is reported as not handled
            return false;

        } else {
            return false;
        }
        return true;
    }

    /**
     * Static pass-through, so callers can read DAManager's list without an instance of this
     * delegate.
     */
    public static String getList() {
        return DAManager.getInstance().getList();
    }

    /**
     * Prefixes "D", so "daPlay" becomes "DdaPlay". Matching in onDA is exact and case-sensitive.
     */
    private String getDAFunctionName(String functionName) {
        return "D" + functionName;
    }

    /**
     * Expects [url, title?, desc?]. url is required, while title and desc are read with optString
     * and may be absent. The null argument to callDownload sits between desc and url.
     */
    private void daDownload(final JSONArray json) throws JSONException {
        if (!EVHelper.isSFOwnPhone()) {
            String url = json.getString(0);
            String title = json.optString(1);
            String desc = json.optString(2);
            JSAppHelper.callDownload(title, desc, null, url);
        }
    }

    /**
     * Both fields are read with optString, so a short array does not throw here.
     */
    private void daDownloadDel(final JSONArray json) throws JSONException {
        if (!EVHelper.isSFOwnPhone()) {
            String title = json.optString(0);
            String desc = json.optString(1);
            JSAppHelper.callDownloadCancel(title, desc);
        }
    }

    private void daInstall(final JSONArray json) throws JSONException {
        if (!EVHelper.isSFOwnPhone()) {
            String url = json.getString(0);
            String title = json.optString(1);
            String desc = json.optString(2);
            JSAppHelper.callInstall(title, desc, url);
        }
    }

    /**
     * Expects [sdkId, bidType, channelId, result]. All four are read before the log line, so a
     * short array throws without logging.
     */
    private void daBidResult(final JSONArray json) throws JSONException {
        int sdkId = json.getInt(0);
        int bidType = json.getInt(1);
        String channelId = json.getString(2);
        int result = json.getInt(3);

        LogHelper.d("DA", "BID-R:" + json.toString());
        DAManager.getInstance().daBidResult(sdkId, bidType, channelId, result);
    }


    /**
     * Expects [callbackID, sdkId, alid, bidType, userId, timeout?, extraStr?, extraStr2?], and
     * timeout stays 0 unless index 5 exists. The extras are read only as a pair: a 7-element array
     * ignores index 6. An index 6 of the text "null" clears both, so [..., 30, "null", "x"] passes
     * null, null.
     */
    private void daPreload(final JSONArray json) throws JSONException {
        final String callbackID = json.getString(0);
        int sdkId = json.getInt(1);
        String alid = json.getString(2);
        int bidType = json.getInt(3);
        String userId = json.getString(4);
        long timeout = 0;
        String extraStr = null;
        String extraStr2 = null;
        if (json.length() > 5) {
            timeout = json.getLong(5);
        }

        if (json.length() > 7) {
            extraStr = json.getString(6);
            if ("null".equals(extraStr)) {
                extraStr = null;
                extraStr2 = null;
            } else {
                extraStr2 = json.getString(7);
            }
        }
        LogHelper.d("DA", "PRELOAD-START:" + json.toString());

        // The anonymous callback captures callbackID, so every outcome of this preload goes to the
        // same script callback. preload takes bidType before alid, the reverse of their order in
        // the JSON array.
        DAManager.getInstance().preload(sdkId, bidType, alid, new DaBaseCallback() {

            @Override
            public void onLoadSuccess(JSONObject extra, JSONObject cc_callback) {
                LogHelper.d("DA", "PRELOAD-SUCCESS");
                // Success payload is {"r":2}, with "ex" and "Si" added only when the callback
                // supplied them.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("r", STATUS_OK);
                    if (extra != null) {
                        jsonObject.put("ex", extra);
                    }
                    if (cc_callback != null) {
                        jsonObject.put("Si", cc_callback);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                invokeJavaScript(callbackID, jsonObject.toString());
            }

            @Override
            public void onLoadFail(String error, JSONObject cc_callback) {
                LogHelper.d("DA", "PRELOAD-FAIL:" + error);
                // A failure maps to STATUS_OUT_OF_AD (4), with the error text under "msg".
                // org.json's put with a null value removes the key, so a null error leaves "msg"
                // out.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("r", STATUS_OUT_OF_AD);
                    jsonObject.put("msg", error);
                    if (cc_callback != null) {
                        jsonObject.put("Si", cc_callback);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                invokeJavaScript(callbackID, jsonObject.toString());
            }
        }, userId, timeout, extraStr, extraStr2);

    }

    /**
     * Expects [sdkId, alid, bidType] and, as with preload, passes bidType before alid.
     */
    private void daDropPreload(final JSONArray json) throws JSONException {
        int sdkId = json.getInt(0);
        String alid = json.getString(1);
        int bidType = json.getInt(2);

        LogHelper.d("DA", "PRELOAD-DROP:sdkId:" + sdkId + ",code:" + alid + ",type:" + bidType);
        DAManager.getInstance().dropPreload(sdkId, bidType, alid);
    }

    /**
     * Expects [callbackID, sdkId, alid, bidType, userId], then optional showTimeout, closeTimeout,
     * showCloseStatus and closePos at indices 5 to 8. Each defaults to 0 or false when the array
     * is shorter. closePos uses optInt, so a non-numeric value there becomes 0 instead of
     * throwing.
     */
    private void daPlay(final JSONArray json) throws JSONException {
        final String callbackID = json.getString(0);
        int sdkId = json.getInt(1);
        String alid = json.getString(2);
        int bidType = json.getInt(3);
        String userId = json.getString(4);
        long showTimeout = 0;
        long closeTimeout = 0;
        boolean showCloseStatus = false;
        int closePos = 0;

        if (json.length() > 5) {
            showTimeout = json.getLong(5);
        }
        if (json.length() > 6) {
            closeTimeout = json.getLong(6);
        }

        if (json.length() > 7) {
            showCloseStatus = json.getBoolean(7);
        }
        if (json.length() > 8) {
            closePos = json.optInt(8);
        }
        LogHelper.d("DA", "DA-PLAY:" + json.toString());
        // One callback id receives several messages over the ad's life: show (r 9), show again (r
        // 12), click (r 6), load failure (r 4) and close with DAManager's status. A load success
        // only logs and sends nothing.
        DAManager.getInstance().play(sdkId, bidType, alid, new IDaCallback() {

            @Override
            public void onStartPlay() {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("r", STATUS_AD_ONSHOW);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                invokeJavaScript(callbackID, jsonObject.toString());
            }

            @Override
            public void onLoadSuccess(JSONObject extra, JSONObject cc_callback) {
                LogHelper.d("DA", "DA-PLAY LOADSUCCESS");
            }

            @Override
            public void onLoadFail(String error, JSONObject cc_callback) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("r", STATUS_OUT_OF_AD);
                    jsonObject.put("msg", error);
                    if (cc_callback != null) {
                        jsonObject.put("Si", cc_callback);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                invokeJavaScript(callbackID, jsonObject.toString());
            }

            @Override
            public void onClose(int status, String data, JSONObject cc_callback) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("r", status);
                    jsonObject.put("msg", data);
                    if (cc_callback != null) {
                        jsonObject.put("ex", cc_callback);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                invokeJavaScript(callbackID, jsonObject.toString());
            }

            @Override
            public void onClick() {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("r", STATUS_CLICK_AD);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                invokeJavaScript(callbackID, jsonObject.toString());

            }

            @Override
            public void onLoadNativeBaDataSuccess(String res) {
                // Sends the raw string and the tag "naData" as two separate arguments, not wrapped
                // in an "r" status object.
                invokeJavaScript(callbackID, res, "naData");
            }

            @Override
            public void onStartPlayAgain() {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("r", STATUS_AD_ONSHOW_AGAIN);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                invokeJavaScript(callbackID, jsonObject.toString());

            }

        }, userId, showTimeout, closeTimeout, showCloseStatus, closePos);

    }

    /**
     * Varargs let one helper forward either a single JSON string or a payload followed by extra
     * tag values.
     */
    private void invokeJavaScript(String callbackID, Object... obj) {
        JavaScriptSupport.get().doJavaScript(callbackID, obj);
    }

    /**
     * Adds fixed entries to the given object: "daType" [2,5,6,8,9,10,4], "daInitInvoke" 1,
     * "bidding" [4,12] and "daAgain" [1]. Any Throwable is swallowed, so entries put before the
     * failure stay and the rest are skipped.
     */
    public void initSupport(JSONObject javaScriptSupportList) {
        try {
            JSONArray daType = new JSONArray();
            daType.put(2);
            daType.put(5);
            daType.put(6);
            daType.put(8);
            daType.put(9);
            daType.put(10);
            daType.put(4);
            javaScriptSupportList.put("daType", daType);
            javaScriptSupportList.put("daInitInvoke", 1);
            JSONArray daBidding = new JSONArray();
            daBidding.put(4);
            daBidding.put(12);
            javaScriptSupportList.put("bidding", daBidding);
            JSONArray daAgain = new JSONArray();
            daAgain.put(1);
            javaScriptSupportList.put("daAgain", daAgain);

        } catch (Throwable t) {

        }

    }

}
