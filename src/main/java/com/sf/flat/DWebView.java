package com.sf.flat;

import android.content.Context;
import android.net.http.SslError;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sf.flat.support.utils.LogHelper;

/**
 * 系统 WebView（X5 未就绪时使用），行为与 XWebView 一致
 */
public class DWebView extends WebView implements IWebView {

    private boolean mPaused = false;

    public View hookViewAd;

    public DWebView(Context context) {
        super(context);
        init(context);
    }

    void init(Context ctx) {
        WebSettings webSetting = getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setUseWideViewPort(false);
        webSetting.setBlockNetworkImage(false);
        webSetting.setDomStorageEnabled(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webSetting.setAllowFileAccess(true);
        webSetting.setAllowFileAccessFromFileURLs(false);
        webSetting.setAllowUniversalAccessFromFileURLs(false);
        webSetting.setAllowContentAccess(true);
        webSetting.setMediaPlaybackRequiresUserGesture(false);
        webSetting.setNeedInitialFocus(true);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setLoadsImagesAutomatically(true);
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                if (XWebView.onAlert(DWebView.this, ctx, message)) {
                    result.confirm();
                    return true;
                }
                return false;
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                if (XWebView.onWebGL(DWebView.this, message)) {
                    result.confirm();
                    return true;
                }
                return false;
            }
        });
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (JavaScriptSupport.get().onJavaScriptCall(url)) {
                    return true;
                }
                view.loadUrl(url);
                return true;
            }

            // 证书错误时中止加载
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                XWebView.onPageDone(DWebView.this);
            }
        });
        webSetting.setBlockNetworkLoads(false);
        addJavascriptInterface(JavaScriptSupport.get(), "sfImp");
    }

    @Override
    public void loadUrl(String url) {
        super.loadUrl(url);
        LogHelper.log(" DWebView loadUrl:" + url);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        if (hookViewAd != null) {
            hookViewAd.dispatchTouchEvent(event);
        }
        return true;
    }

    @Override
    public void setTouchBindView(View view) {
        hookViewAd = view;
    }

    @Override
    public View getView2() {
        return this;
    }

    @Override
    public boolean isX5() {
        return false;
    }

    @Override
    public void onPause() {
        if (mPaused) {
            return;
        }
        mPaused = true;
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
        stopLoading();
        clearHistory();
        clearCache(true);
        loadUrl(url);
    }
}
