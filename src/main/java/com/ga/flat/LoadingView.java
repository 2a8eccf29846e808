package com.ga.flat;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 启动 loading：进度条 + 百分比
 * type 0 壳层进度，1/2 H5 加载与重载，3 H5 下载
 */
public class LoadingView extends FrameLayout {
    public int appPercent = 0;
    private final ProgressBar progressBar;
    private final TextView percentView;
    private boolean webViewInited = false;
    private boolean canceled = false;

    public LoadingView(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER_HORIZONTAL);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        box.addView(progressBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        percentView = new TextView(context);
        percentView.setTextColor(Color.WHITE);
        box.addView(percentView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM);
        lp.setMargins(60, 0, 60, 120);
        addView(box, lp);
    }

    public void updateProgress(int percent, int type) {
        if (canceled) return;
        percent = Math.min(Math.max(percent, 0), 100);
        String tips;
        int shown;
        if (type == 0) {
            appPercent = percent;
            // 壳层进度占前一半
            shown = percent / 2;
            tips = webViewInited ? "加载中" : "初始化";
        } else if (type == 3) {
            shown = percent;
            tips = "下载更新";
        } else {
            shown = 50 + percent / 2;
            tips = type == 2 ? "重新加载" : "加载游戏";
        }
        progressBar.setProgress(shown);
        percentView.setText(tips + " " + shown + "%");
    }

    /**
     * loading 结束，不再更新
     */
    public void timeCancel() {
        canceled = true;
    }

    public void onWebViewInited() {
        webViewInited = true;
    }
}
