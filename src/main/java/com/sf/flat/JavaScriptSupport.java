/*
 * Bridges a WebView page and native code in both directions. onJavaScriptCall takes URLs that
 * begin with "sfgamecenter", parses the JSON that follows, and routes it by the first letter of
 * functionName to the social, analytics, system or DA delegate, or to the "G" handlers here.
 * Native code calls back into the page by building "javascript:" URLs with builderJavaScript and
 * loading them through MainActivity.loadURLCommon. Methods marked @JavascriptInterface let the
 * page read and write properties and ask which features are supported. One eagerly created
 * instance owns the four delegates that both directions share.
 */
package com.sf.flat;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.JavascriptInterface;

import com.sf.flat.da.DefendHelper;
import com.sf.flat.sj.AnalyticsJSDelegate;
import com.sf.flat.sj.DAJSDelegate;
import com.sf.flat.sj.SocialJSDelegate;
import com.sf.flat.sj.SystemJSDelegate;
import com.sf.flat.support.utils.LogHelper;
import com.sf.flat.support.utils.MyPostTask;
import com.sf.flat.support.utils.XFramework;
import com.sf.script.EVHelper;

import java.net.URLDecoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * javascript 接口url协议规范
 *
 * function prefix list<br>
 * G + SF global value <br>
 * A + Analytics  <br>
 * M + system <br>
 * P + pay  <br>
 * S + social <br>
 * D + DA <br>
 */
public class JavaScriptSupport {

    // SF global value
    public static final String GB = "G";
    // Analytics
    public static final String Analytics = "A";
    // system
    public static final String Sys = "M";
    // pay
    public static final String PAY = "P";

    public static final String TAG = "JavaScriptSupport";

    public static final String DA = "D";

    public static final String Social = "S";

    /**
     * Result payloads shaped as {"r":...}, one for each outcome: ok, fail or cancel.
     */
    public static final String success = "{\"r\":\"ok\"}";

    public static final String fail = "{\"r\":\"fail\"}";

    public static final String cancel = "{\"r\":\"cancel\"}";

    /**
     * onJavaScriptCall strips this prefix plus one more character, so "sfgamecenter:{...}" leaves
     * "{...}" for the JSON parser.
     */
    public static final String SFHEADER = "sfgamecenter";

    public SocialJSDelegate socialJSDelegate;

    public AnalyticsJSDelegate analyticsJSDelegate;

    public SystemJSDelegate systemJSDelegate;

    public DAJSDelegate daJSDelegate;

    /**
     * Private, so the four delegates are created exactly once, for the static instance below.
     */
    private JavaScriptSupport(){
        socialJSDelegate = new SocialJSDelegate();
        analyticsJSDelegate = new AnalyticsJSDelegate();
        systemJSDelegate = new SystemJSDelegate();
        daJSDelegate = new DAJSDelegate();
    }

    public SocialJSDelegate getSocialJSDelegate() {
        return socialJSDelegate;
    }

    public AnalyticsJSDelegate getAnalyticsJSDelegate() {
        return analyticsJSDelegate;
    }

    public SystemJSDelegate getSystemJSDelegate() {
        return systemJSDelegate;
    }

    public DAJSDelegate getDaJSDelegate() {
        return daJSDelegate;
    }

    /**
     * Created when the class loads; get() hands every caller this same object and so the same
     * delegates.
     */
    private static JavaScriptSupport instance = new JavaScriptSupport();

    public static JavaScriptSupport get(){
        return instance;
    }

    /**
     * 物理键 返回
     */
    public void eventBack(){
        // Safe mode makes the page skip the call if it has no such function. With no arguments
        // this emits "javascript:if(window['_$CB$onBack']) _$CB$onBack()".
        doJavaScriptSafe("_$CB$onBack");
    }

    /**
     * 打开网页
     */
    private void launch(JSONArray arguments) throws JSONException {
        // Elements 0 (url) and 1 (callback) are required, and getString throws JSONException if
        // either is missing. Elements 2 and 3 default to 0.
        final String duobaoUrl = arguments.getString(0);
        final String jsCallback = arguments.getString(1);
        final int statusBarHeight = arguments.optInt(2, 0);
        final int topGap = arguments.optInt(3, 0);
        LogHelper.e("test", "launch cb:" + jsCallback);
        // Navigation runs on a new thread, so the dispatch returns without waiting for it.
        new Thread(() -> NavigationReqHelper.get().navi(duobaoUrl, jsCallback, statusBarHeight, topGap)).start();
    }

    /**
     * Argument layout: 0 callback, 1 type, 2 priority, 3 url, 4 version, and an optional 5 apk
     * version.
     */
    public void update(JSONArray info) throws JSONException {
        final String jsCallback = info.getString(0);
        final String updateType = info.getString(1);
        final int priority = info.optInt(2, 0);
        final String updateUrl = info.getString(3);
        final int version = info.optInt(4, 0);
        // Retry state is stored on MainActivity only when a sixth element is present. For type "2"
        // with version 7 and apkVer 7, the update is marked mandatory and the array is kept. For
        // type "1" with an installed versionCode of 10 and apkVer 12, a forced apk update is
        // marked.
        if (info.length() > 5) {
            // 记录升级信息以便重试
            int apkVer = info.optInt(5, 0); // apk升级版本号
            if (updateType.equalsIgnoreCase("2")) {//游戏更新
                if (version == apkVer) {//json型升级号
                    MainActivity.getMainActivity().isMandatoryUpdate = true;
                    MainActivity.getMainActivity().retryUpdateInfo = info;
                }
            } else if (updateType.equalsIgnoreCase("1")) {//apk更新
                int versionCode = XFramework.getVersionCode();
                if (versionCode < apkVer) {
                    MainActivity.getMainActivity().isForceApkUpdate = true;
                    MainActivity.getMainActivity().retryUpdateApkInfo = info;
                }
            }
        }
        LogHelper.e("test", "update url:" + updateUrl);
        // Runs whether or not any retry state was recorded above.
        UpdateHelper.get().start(updateType, updateUrl, priority, jsCallback, version);
    }

    private void restart(final JSONArray info) throws JSONException {
        // optInt returns 0 when the element is missing, so only an explicit 2 restarts.
        final int type = info.optInt(0);
        if (2 == type) {
            MainActivity.getMainActivity().restartCommon();
        } else {
            LogHelper.e(TAG, "not support");
        }
    }

    /**
     * The names compared in onGB are therefore "Glaunch", "Gupdate" and so on.
     */
    private String getGlobalFunctionName(String functionName) {
        return GB + functionName;
    }

    /**
     * Returns true when the name exactly matches one of the eight handled names. Exceptions from
     * launch, update, restart and hutuiAct propagate to onJavaScriptCall, which catches them.
     */
    private boolean onGB(String functionName, final JSONArray arguments) throws JSONException {
        if (functionName.equals(getGlobalFunctionName("launch"))) {
            launch(arguments);
            return true;
        } else if (functionName.equals(getGlobalFunctionName("update"))) {
            update(arguments);
            return true;
        } else if (functionName.equals(getGlobalFunctionName("restart"))) {
            restart(arguments);
            return true;
        } else if (functionName.equals(getGlobalFunctionName("exit"))) {
            MainActivity.safeExit();
            return true;
        }
        //汇推广告跳转
        else if (functionName.equals(getGlobalFunctionName("hutuiAct"))) {
            hutuiAct(arguments);
            return true;
        } else if (functionName.equals(getGlobalFunctionName("loadErr"))) {
            onLoadErr(arguments);
            return true;
        } else if (functionName.equals(getGlobalFunctionName("appUploadEvent"))) {
            appUploadEvent(arguments);
            return true;
        } else if (functionName.equals(getGlobalFunctionName("showDialog"))) {
            showDialog(arguments);
            return true;
        }
        return false;
    }

    /**
     * Needs at least five elements, or it returns silently. After decoding, content and
     * confirmText must be non-empty; title and cancelText may be empty. A JSONException is
     * swallowed, so no dialog is shown.
     */
    private void showDialog(final JSONArray arguments) {
        try {
            String type = arguments.getString(0);
            int size = arguments.length();
            String title = "";
            String content = "";
            String confirmText = "";
            String cancelText = "";
            if (size > 4) {
                title = arguments.getString(1);
                content = arguments.getString(2);
                confirmText = arguments.getString(3);
                cancelText = arguments.getString(4);

                // A failed decode yields "", so a bad content or confirmText value stops the
                // dialog through the checks below.
                title = getUrlDecodeStr(title);
                content = getUrlDecodeStr(content);
                confirmText = getUrlDecodeStr(confirmText);
                cancelText = getUrlDecodeStr(cancelText);
            } else {
                return;
            }
            if (TextUtils.isEmpty(content)) {
                return;
            }
            if (TextUtils.isEmpty(confirmText)) {
                return;
            }

            MainActivity.getMainActivity().onShowDialog(type, title, content, confirmText,
                    cancelText);
        } catch (JSONException e) {

        }
    }

    /**
     * errCode is required. The url is optional and stays "" when only one element is given.
     */
    private void onLoadErr(final JSONArray arguments) {
        try {
            String errCode = arguments.getString(0);
            String url = "";
            int size = arguments.length();
            if (size > 1) {
                url = arguments.getString(1);
                url = getUrlDecodeStr(url);
            }
            MainActivity.getMainActivity().onLoadErr(errCode, url);
        } catch (JSONException e) {

        }
    }

    // URL 解码，保留原有的 '+'
    private static String getUrlDecodeStr(String src) {
        // '+' is swapped for a placeholder so URLDecoder does not turn it into a space. For
        // example, "a+b%20c" becomes "a@#@b%20c", then "a@#@b c", then "a+b c". Any exception
        // returns "".
        String tarStr = "";
        try {
            src = src.replace("+", "@#@");
            src = URLDecoder.decode(src, "UTF-8");
            tarStr = src.replace("@#@", "+");
        } catch (Exception e) {
            return "";
        }
        return tarStr;
    }

    private void appUploadEvent(final JSONArray arguments) {
        try {
            String eventName = arguments.getString(0);
            String eventOptional = arguments.getString(1);
            String uploadUrl = arguments.getString(2);
            // The three strings are handed to the task in the order name, optional, url.
            MyPostTask task = new MyPostTask();
            task.execute(eventName, eventOptional, uploadUrl);
        } catch (JSONException e) {

        }

    }

    /**
     * 汇推 广告跳转
     */
    private void hutuiAct(final JSONArray param) throws JSONException {
        // Does nothing at all when EVHelper.isSFOwnPhone() is true. msgType 1 goes to HTAppHelper,
        // msgType 3 opens the url with an ACTION_VIEW intent, and other types are ignored.
        if (!EVHelper.isSFOwnPhone()) {
            LogHelper.e("hutuiAct", "hutuiAct" + param.toString());
            String duobaoUrl = param.getString(0);
            int msgType = param.getInt(1);
            String appName = param.getString(2);
            String packageName = param.getString(3);
            if (msgType == 1)
                HTAppHelper.get().start(duobaoUrl, appName, packageName);
            else if (msgType == 3) {
                Uri uri = Uri.parse(duobaoUrl);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                MainActivity.getMainActivity().startActivity(intent);
            }
        }
    }

    /**
     * Returns true for every URL that has the header, even after a parse error or an unknown name,
     * so the caller treats it as handled. Returns false only for other URLs.
     */
    public boolean onJavaScriptCall(final String url) {
        if (url.startsWith(SFHEADER)) {
            try {
                String jsonStr = url.substring(SFHEADER.length() + 1);

                JSONObject json = new JSONObject(jsonStr);
                String functionName = json.getString("functionName");

                // Stays null when the JSON has no "arguments" key, and handlers then receive null.
                JSONArray arguments = null;
                if (json.has("arguments")) {
                    arguments = json.getJSONArray("arguments");
                    LogHelper.e(TAG, " js call:" + functionName + " " + arguments.toString());
                } else {
                    LogHelper.e(TAG, " js call:" + functionName);
                }

                // Prefixes are distinct single letters, so at most one branch matches. A false
                // result from a delegate falls through to the final return true.
                if (functionName.startsWith(Social)) {
                    if(socialJSDelegate.onSocial(functionName, arguments)){
                        return true;
                    }
                }

                if (functionName.startsWith(Analytics)) {
                    if(analyticsJSDelegate.onAnalytics(functionName, arguments)){
                        return true;
                    }
                }

                if (functionName.startsWith(Sys)) {
                    if(systemJSDelegate.onSys(functionName, arguments)){
                        return true;
                    }
                }

                if (functionName.startsWith(DA)) {
                    if(daJSDelegate.onDA(functionName, arguments)){
                        return true;
                    }
                }

                if (functionName.startsWith(GB)) {
                    if(onGB(functionName, arguments)){
                        return true;
                    }
                }

                /** not support */
                if (functionName.startsWith(PAY)) {
                    return true;
                }
            } catch (Throwable e) {
                LogHelper.e(TAG, " javaScriptCall err:" + e);
            }
            return true;
        }
        return false;
    }

    /**
     * Without the guard, the page gets a call to a function that may be undefined.
     */
    public void doJavaScript(String functionName, Object... objects) {
        MainActivity.getMainActivity().loadURLCommon(builderJavaScript(functionName, false, objects));
    }

    public void doJavaScriptSafe(String functionName, Object... objects) {
        MainActivity.getMainActivity().loadURLCommon(builderJavaScript(functionName, true, objects));
    }

    /**
     * Zero arguments give "cb()". One argument is Base64-encoded with the platform default
     * charset: "ok" becomes "javascript:cb('$B64$b2s=')". With several arguments, Strings are
     * wrapped in single quotes as they are and other objects use toString(): ("x", 3) becomes
     * "javascript:cb('x',3)".
     */
    public static String builderJavaScript(String functionName, boolean safeMode, Object... objects) {
        StringBuilder sb = new StringBuilder();
        sb.append("javascript:");
        if (safeMode) {
            sb.append("if(window['" + functionName + "']) ");
        }
        sb.append(functionName);
        sb.append("(");
        if (objects.length == 1) { // 单参数本地处理过，防止注入
            // A single argument always reaches the page as a quoted string tagged $B64$, whatever
            // its Java type.
            String base64String = Base64.encodeToString(objects[0].toString().getBytes(), Base64.NO_WRAP);
            sb.append("'$B64$" + base64String + "'");
        } else if (objects.length > 1) {
            StringBuilder sbArguments = new StringBuilder();
            for (int i = 0; i < objects.length; i++) {
                Object o = objects[i];
                String str = o instanceof String ? ("'" + o + "'") : o.toString();
                sbArguments.append(str);
                if (i < objects.length - 1) {
                    sbArguments.append(",");
                }
            }
            sb.append(sbArguments.toString());
        }
        sb.append(")");
        return sb.toString();
    }

    /**
     * Called from the page through the JavaScript interface and handed straight to the system
     * delegate.
     */
    @JavascriptInterface
    public String getProperty(String key) {
        return systemJSDelegate.getProperty(key);
    }

    @JavascriptInterface
    public void setProperty(String key, String value) {
        systemJSDelegate.setProperty(key, value);
    }


    /**
     * H5 根据此位信息调用对应功能
     */
    @JavascriptInterface
    public String socialIsSupport(){
        try{
            JSONObject json = new JSONObject();
            socialJSDelegate.initSupport(json);
            daJSDelegate.initSupport(json);

            initShellUpdateSupport(json);
            DefendHelper.initSupport(json);
            return json.toString();
        }catch (Throwable e){

        }
        return "";
    }


    /**
     * shell层 更新 支持
     */
    public static void initShellUpdateSupport(JSONObject json) {
        // A failed put is swallowed, leaving the object without the shellUpdate key.
        try {
            json.put("shellUpdate", 1);
        } catch (Throwable e) {

        }
    }

}
