package com.sf.flat;

import android.view.View;

/**
 * X5 与系统 WebView 的共同接口
 */
public interface IWebView {
    void loadUrl(String url);

    void setVisibility(int visibility);

    boolean isShown();

    void onPause();

    void onResume();

    boolean isX5();

    void restart(String url);

    void setTouchBindView(View view);

    View getView2();
}
