/*
 * A WebView subclass that implements IWebView and sets up a game page. It intercepts URL loading,
 * alert and confirm dialogs, console output and page-finish events. When a page finishes, it
 * injects a sfplatform() function into it. Alerts that carry script errors are sent as JSON to a
 * collector on a background thread, unless "ga_url_type" is "1". Touches are copied to child views
 * and an optional bound view, and pause and resume are reported to the page through
 * JavaScriptSupport. The static helpers take IWebView rather than this class, so another view type
 * can reuse them.
 */
package com.sf.flat;

import android.content.Context;
import android.os.Build;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.sf.flat.da.DAManager;
import com.sf.flat.support.utils.LogHelper;
import com.sf.flat.support.utils.UIKit;
import com.sf.flat.support.utils.XFramework;
import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XWebView extends WebView implements IWebView {

    public XWebView(Context context) {
        super(context);
        init(context);
    }

    @Override
    public void loadUrl(String url) {
        super.loadUrl(url);
        LogHelper.log(" XWebView loadUrl:" + url);
    }

    /**
     * Set through setTouchBindView; while it is non-null, it receives a copy of every touch this
     * view handles.
     */
    public View hookViewAd;

    @Override
    public void setTouchBindView(View view) {
        hookViewAd = view;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // super handles the touch first, then the same event goes to each child and to hookViewAd.
        // Returning true always marks the touch as consumed.
        super.onTouchEvent(event);
        //x5
        for (int idx = 0; idx < getChildCount(); idx++) {
            this.getChildAt(idx).dispatchTouchEvent(event);
        }
        if (hookViewAd != null) {
            hookViewAd.dispatchTouchEvent(event);
        }
        return true;
    }

    @Override
    public boolean isX5() {
        return true;
    }

    /**
     * This flag makes onPause and onResume act only when the state actually changes, so the page
     * callbacks fire once per change.
     */
    private boolean mPaused = false;


    @Override
    public View getView2() {
        return this;
    }

    void init(Context ctx) {
        WebSettings webSetting = getSettings();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            webSetting.setLoadsImagesAutomatically(false);
        }
        webSetting.setJavaScriptEnabled(true);
        webSetting.setUseWideViewPort(false);
        webSetting.setBlockNetworkImage(false);
        webSetting.setDomStorageEnabled(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webSetting.setAllowFileAccess(true);
        // File access stays on, but pages loaded from file URLs cannot read other files or reach
        // other origins.
        webSetting.setAllowFileAccessFromFileURLs(false);
        webSetting.setAllowUniversalAccessFromFileURLs(false);
        webSetting.setAllowContentAccess(true);
        webSetting.setMediaPlaybackRequiresUserGesture(false);
        webSetting.setNeedInitialFocus(true);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        // 图片加载优化
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setLoadsImagesAutomatically(true);
        // With LOAD_NO_CACHE, each load skips the cache, which restart also clears.
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onJsAlert(WebView webview, String url, String message, JsResult jsResult) {
                // When onAlert returns true, the dialog is confirmed without being shown; false
                // leaves it to the default handling.
                if (onAlert(XWebView.this, ctx, message)) {
                    jsResult.confirm();
                    return true;
                }
                return false;
            }

            @Override
            public boolean onJsConfirm(WebView webview, String url, String message, JsResult jsResult) {
                // Only confirm dialogs that mention "webGL" are intercepted; all others are left
                // to the default handling.
                if (onWebGL(XWebView.this, message)) {
                    jsResult.confirm();
                    return true;
                }
                return false;
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                LogHelper.log(consoleMessage.message());
                return true;
            }
        });
        setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // JavaScriptSupport gets the first look at each URL. Anything it doesn't take is
                // loaded in this same view, and returning true keeps the navigation from leaving
                // it.
                if (JavaScriptSupport.get().onJavaScriptCall(url)) {
                    return true;
                }
                view.loadUrl(url);
                return true;
            }

            // 证书错误时中止加载
            @Override
            public void onReceivedSslError(WebView view,
                                           SslErrorHandler handler,
                                           SslError error) {
                handler.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Turns image loading back on if it was off when the page finished.
                if (!view.getSettings().getLoadsImagesAutomatically()) {
                    view.getSettings().setLoadsImagesAutomatically(true);
                }
                // onPageDone injects sfplatform() into the page each time a page finishes.
                onPageDone(XWebView.this);
            }

        });
        webSetting.setBlockNetworkLoads(false);
        // Exposes the shared JavaScriptSupport instance to page scripts as "sfImp".
        addJavascriptInterface(JavaScriptSupport.get(), "sfImp");
    }

    // 两种 WebView 共用：alert/confirm 中的 webGL 检测，返回 true 表示已处理
    static boolean onWebGL(IWebView view, String message) {
        // A message containing "webGL" loads the "_$CB$onWGLSupport" callback script on the UI
        // thread through UIKit.post, and nothing else is done with it.
        if (message.contains("webGL")) {
            UIKit.post(() -> view.loadUrl(
                    JavaScriptSupport.builderJavaScript("_$CB$onWGLSupport", false)));
            return true;
        }
        return false;
    }

    // alert 作为错误上报，测试环境（ga_url_type=1）交给页面默认处理；返回 true 表示已处理
    static boolean onAlert(IWebView view, Context ctx, String message) {
        // The WebGL check runs first, so those messages are neither logged nor reported.
        if (onWebGL(view, message)) {
            return true;
        }
        String urlType = XFramework.getJSData("ga_url_type", null);
        LogHelper.log(message);
        if ("1".equals(urlType)) {
            return false;
        } else {
            commitErrorMsg(ctx, message);
            return true;
        }
    }

    static void onPageDone(IWebView view) {
        // 向页面注入 sfplatform() 函数
        String sp = "";
        // Builds a script element whose text defines sfplatform() returning 1, appends it to the
        // head, and runs the whole thing as a "javascript:" URL.
        sp += "var script = document.createElement(\"script\");";
        sp += "script.type= 'text/javascript';";
        sp += "script.text=\"function sfplatform() {\n" +
                "    return 1;\n" +
                "}\";";
        sp += "document.getElementsByTagName('head')[0].appendChild(script);";
        view.loadUrl("javascript:" + sp);
        // DAManager is told the restart finished after each page load, and only after the
        // injection is queued.
        DAManager.getInstance().onRestartFinish();
    }

    private static int errCode(String msg) {
        // The first match wins, and "> 0" needs the name after the first character. So "Uncaught
        // TypeError: x" gives 4, but a message that starts with "TypeError" gives 0.
        if (msg.indexOf("SyntaxError") > 0) {
            return 1;
        } else if (msg.indexOf("ReferenceError") > 0) {
            return 2;
        } else if (msg.indexOf("RangeError") > 0) {
            return 3;
        } else if (msg.indexOf("TypeError") > 0) {
            return 4;
        } else if (msg.indexOf("URIError") > 0) {
            return 5;
        } else if (msg.indexOf("EvalError") > 0) {
            return 6;
        }
        return 0;
    }

    private static void commitErrorMsg(Context ctx, String message) {
        // Messages containing "_$CB$da" after the first character are dropped without a report.
        if (message.indexOf("_$CB$da") > 0) {
            return;
        }
        int code = errCode(message);
        String msg = null;
        if (message.indexOf("Error") > 0) {
            // The message is cut after its first line. For example, "Uncaught TypeError: x\nat
            // foo" keeps "at foo", and with no newline, indexOf gives -1, so start is 0 and the
            // whole message is kept.
            int start = message.indexOf("\n") + 1;
            if (start < 0) {
                start = 0;
            }
            msg = message.substring(start);
        } else {
            msg = message;
        }
        try {
            // One record holds a fixed "jsErr" url, a timestamp in milliseconds, the error code,
            // the launch version, the app version code, GameID, a fixed 0, the "sys.prop.dv"
            // property as an int, and the cut message.
            JSONObject js = new JSONObject();
            js.put("url", "jsErr");
            js.put("ct", System.currentTimeMillis());
            js.put("e", code);
            js.put("i", XGPathHelper.getHomeVerEx());
            js.put("d", XFramework.getVersionCode());
            js.put("g", XGPathHelper.GameID);
            js.put("s", 0);
            String dv = JavaScriptSupport.get().getProperty("sys.prop.dv");
            js.put("sc", Integer.parseInt(dv));
            js.put("m", msg);
            JSONArray jsArray = new JSONArray();
            jsArray.put(js);
            // The record goes inside an "err" array, next to the device UUID and the stored "uid"
            // (or "" when there is none).
            JSONObject jsn = new JSONObject();
            jsn.put("dev", XFramework.getDeviceUUID());
            jsn.put("uid", XFramework.getJSData("uid", ""));
            jsn.put("err", jsArray);
            final String para = jsn.toString();

            // The POST runs on a new thread, so the dialog callback doesn't wait for the network.
            new Thread(() -> {
                try {
                    // The endpoint comes from the "prop.errc.url" JS data and falls back to the
                    // built-in address.
                    URL url = new URL(XFramework.getJSData("prop.errc.url", "https://collector.example:8317/errc/collect/"));
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setDoOutput(true);
                    conn.setRequestMethod("POST");
                    conn.setDoInput(true);
                    conn.setUseCaches(false);
                    conn.connect();
                    try (OutputStream os = conn.getOutputStream()) {
                        // The JSON body is encoded with the platform's default charset.
                        os.write(para.getBytes());
                    }
                    int statusCode = conn.getResponseCode();
                    // The response body is read fully and logged only on HTTP 200; any other
                    // status is logged by its code alone.
                    if (statusCode == HttpURLConnection.HTTP_OK) {
                        byte[] buffer = new byte[1024];
                        InputStream bis = conn.getInputStream();
                        ByteArrayOutputStream bos = new ByteArrayOutputStream();
                        try {
                            int len;
                            while ((len = bis.read(buffer)) != -1) {
                                bos.write(buffer, 0, len);
                            }
                            LogHelper.d("da", "https://collector.example:8317/errc/collect/ <- " + new String(bos.toByteArray()));
                        } catch (IOException e) {
                        } finally {
                            bos.close();
                            bis.close();
                        }
                    } else {
                        LogHelper.d("da", "https://collector.example:8317/errc/collect/ <- err " + statusCode);
                    }
                    conn.disconnect();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }).start();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Returns false, so key-up events are never marked as handled here.
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true sends every touch to this view's onTouchEvent, which then forwards it to
        // the children.
        return true;
    }

    @Override
    public void onPause() {
        if (mPaused) {
            return;
        }
        mPaused = true;
        // The page's pause callback runs before super.onPause, and the resume callback runs after
        // super.onResume.
        JavaScriptSupport.get().doJavaScriptSafe("_$CB$onPause");
        super.onPause();
    }

    @Override
    public void onResume() {
        if (!mPaused) {
            return;
        }
        mPaused = false;
        super.onResume();
        JavaScriptSupport.get().doJavaScriptSafe("_$CB$onResume");
    }

    @Override
    public void restart(String url) {
        // Stops the current load and clears history and the cache, disk files included, before
        // loading url.
        this.stopLoading();
        this.clearHistory();
        super.clearCache(true);
        this.loadUrl(url);
    }

}
