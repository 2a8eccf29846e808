/*
 * Hosts the game's web page in a full-screen activity: on first resume it checks phone and storage
 * permissions, then starts either the X5 core from QbSdk or the system-based DWebView, and covers
 * everything with a LoadingView until the page reports 100% progress. On own-phone devices the
 * DWebView is built directly; otherwise, if the X5 core is not ready, initX5Environment runs with
 * a 10 s fallback timer, and the waitX5Init flag lets only the first of the callback or the timer
 * create the view. mWebView is assigned at most once, and loadingType tracks the phase, which
 * selects the progress bar type. When a newer home page is downloading, hasNewHome, isNeedWaiting
 * and isCanShowHome keep the loading view up until the download succeeds (reload, phase 2), fails,
 * or a 20 s timer expires. The static mainActivity exposes the latest instance to other code.
 */
package com.sf.flat;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.android.col.telemetry.PPC;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.ga.flat.LoadingView;
import com.sf.flat.da.DAManager;
import com.sf.flat.da.DefendHelper;
import com.sf.flat.event.Events;
import com.sf.flat.social.social.core.SocialHandler;
import com.sf.flat.support.utils.LogHelper;
import com.sf.flat.support.utils.LogcatManager;
import com.sf.flat.support.utils.RxBus;
import com.sf.flat.support.utils.UIKit;
import com.sf.flat.support.utils.Utils;
import com.sf.flat.support.utils.XFramework;
import com.sf.script.EVHelper;
import com.tencent.smtt.sdk.QbSdk;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Also acts as the QbSdk pre-init callback, so onViewInitFinished decides which web view is built.
 */
public class MainActivity extends Activity implements QbSdk.PreInitCallback  {
    public static final String TAG = "MainActivity";
    private FrameLayout rootView = null;
    private FrameLayout webViewframeLayout = null;
    private LoadingView mLoadingView = null;
    /**
     * Replaced in each onCreate; a non-null value on entry to onCreate means an earlier instance
     * existed, which triggers XFramework.onRestart.
     */
    private static MainActivity mainActivity = null;
    /**
     * Set by dloadWebView or xloadWebView; both return early once it is non-null, so the first
     * successful creation is kept.
     */
    public IWebView mWebView = null;

    /**
     * 最大等待时间，单位为s
     */
    private int MAX_WAIT_X5_TIME = 10;
    /**
     * Phase of the page load: 0 before any web view has loaded, 1 after the first loadUrl, 2 after
     * onSecondLoadStart; updateH5Loading passes it as the bar type, while the core phase uses 0
     * and home download uses 3.
     */
    private int loadingType = 0;
    private boolean webViewInited = false;
    private boolean hasNewHome = false;
    public boolean isNeedWaiting = false;
    /**
     * isCanShowHome is only set by updateH5Loading at 100 in phase 1; the download timeout and
     * failure paths check it before hiding the loading view.
     */
    private boolean isCanShowHome = false;//原有首页已加载完毕，且有新首页在下载
    /**
     * With this set, onStartDownloadHome starts no 20 s timer, and a failed download shows a retry
     * dialog that replays retryUpdateInfo through JavaScriptSupport.update.
     */
    public boolean isMandatoryUpdate = false;
    public JSONArray retryUpdateInfo = null;

    /**
     * While set, onHomeDownloadFail does nothing, and each later onResume compares entry 5 of
     * retryUpdateApkInfo with the installed version code.
     */
    public boolean isForceApkUpdate = false;
    public JSONArray retryUpdateApkInfo = null;

    public static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Requested as one batch under REQUEST_EXTERNAL_STORAGE on the first resume.
     */
    public static String[] PERMISSIONS_STORAGE = {
            "android.permission.READ_PHONE_STATE",
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE",
    };

    public static MainActivity getMainActivity() {
        return mainActivity;
    }

    /**
     * Progress for the web-core phase, always shown as bar type 0.
     */
    private void updateXWebViewProgress(int p) {
        updateProcess(p, 0);
    }

    /**
     * Becomes a no-op once hideLogoView has nulled mLoadingView, so progress reports arriving
     * after the page is shown are dropped.
     */
    private void updateProcess(int p, int type) {
        if (mLoadingView != null) {
            mLoadingView.updateProgress(p, type);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Must run before mainActivity is overwritten, since the check relies on the previous
        // instance still being stored.
        if (mainActivity != null) {
            XFramework.onRestart();
        }
        mainActivity = this;
        hideSystemUI();
        // Subscribes to the event bus before any view is built; the subscription lives until
        // onDestroy.
        init();
        if (!EVHelper.isSFOwnPhone()) {
            MobclickAgent.setSessionContinueMillis(30 * 1000);
        }
        rootView = new FrameLayout(this);
        rootView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

        webViewframeLayout = new FrameLayout(this);
        // Black backdrop behind the web view, which is later given a transparent background.
        webViewframeLayout.setBackgroundColor(0xFF000000);
        rootView.addView(webViewframeLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

        mLoadingView = new LoadingView(MainActivity.this);
        // On own-phone devices the loading view is created but never attached, so progress updates
        // reach a detached view and hideLogoView skips removing it.
        if (!EVHelper.isSFOwnPhone()) {
            rootView.addView(mLoadingView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
        }
        setContentView(rootView);

        updateXWebViewProgress(1);

        DAManager.getInstance().bindActivity(MainActivity.this);
        // A pending splash list is read and cleared straight away, so it is played at most once,
        // and a value that fails to parse is not tried again on the next launch.
        String next2 = XFramework.getJSData("cmd.da.nextSplash2", null);
        XFramework.clearJSData("cmd.da.nextSplash2");
        if (next2 != null) {
            try {
                // The loading view is hidden while the splash plays; the completion callback
                // brings back the loading view, or the web view if loading has already been
                // removed.
                mLoadingView.setVisibility(View.INVISIBLE);
                DAManager.getInstance().tryPlaySplashList(new JSONArray(next2), () -> {
                    if (mLoadingView != null) {
                        mLoadingView.setVisibility(View.VISIBLE);
                    } else if (mWebView != null) {
                        mWebView.setVisibility(View.VISIBLE);
                    }
                });
            } catch (Throwable e) {
                // Any parse or playback error just restores the loading view and lets startup
                // continue.
                mLoadingView.setVisibility(View.VISIBLE);
                // 这里不想影响主流程，因此加入TryCatch捕获异常
            }
        }
    }

    /**
     * When a request is needed, startLoadX5Core is reached later from onRequestPermissionsResult
     * instead of here.
     */
    private void checkPermission() {
        if (shouldAskStoragePermission(this, PERMISSIONS_STORAGE)) {
            requestStoragePermissions(this);
        } else {
            startLoadX5Core();
        }
    }

    /**
     * Entry point of web-view startup, reached once from the first onResume, either directly or
     * after the permission dialog.
     */
    private void startLoadX5Core() {
        PPC.init(this, "" + XGPathHelper.GameID);
        DefendHelper.instance().init(this);
        // 判断是否开启debug日志
        if (Utils.isDebug()) {
            LogcatManager.getInstance().startLogcat();
        }

        // Starts the fake progress ticker before the web view exists, so the bar moves while the
        // core initialises.
        fakeXWebViewProgress();
        if (EVHelper.isSFOwnPhone()) {
            // Clearing the flag makes any later onViewInitFinished call a no-op, because the
            // system-based view is already chosen.
            waitX5Init = false;
            dloadWebView();
        } else if (!QbSdk.isTbsCoreInited()) {
            LogHelper.log("process x5 start init");
            QbSdk.initX5Environment(getApplicationContext(), this);
            // x5初始化超时后改用系统WebView
            UIKit.postDelayed(MAX_WAIT_X5_TIME * 1000, new Runnable() {
                @Override
                public void run() {
                    if (waitX5Init) {
                        LogHelper.log("x5 init timeout loadingType: " + loadingType + " waitX5Init:" + waitX5Init);
                        waitX5Init = false;
                        dloadWebView();
                    }
                }
            });
        } else {
            LogHelper.log("x5 inited");
            // The core is already initialised, so the X5 view is built at once; waitX5Init stays
            // true, but initX5Environment is not called on this path.
            xloadWebView();
        }
    }

    /**
     * Receives page-load progress; at 100 it either hides the loading view or, if a new home is
     * still downloading in phase 1, only marks isCanShowHome so that the download's success,
     * failure or timeout decides.
     */
    public void updateH5Loading(int p) {
        LogHelper.log("updateH5Loading:" + p);
        if (mLoadingView == null) return;
        updateProcess(p, loadingType);
        if (p == 100) {
            // 如果有新的首页正在下载中，首页加载完成后不隐藏loading
            if (hasNewHome && loadingType == 1) {
                isCanShowHome = true;
            } else {
                hideLogoView();
            }
        }
    }

    /**
     * Type 3 is the bar used for home-page download progress.
     */
    public void downloadH5Progress(int p) {
        updateProcess(p, 3);
    }

    /**
     * Relaunches the app's own launch intent with a REBOOT extra, then ends the process with
     * System.exit; any error while building or starting the intent is logged and the current
     * process keeps running.
     */
    public void forceUsedX5() {
        UIKit.post(() -> {
            try {
                Intent intent = getBaseContext().getPackageManager()
                        .getLaunchIntentForPackage(getBaseContext().getPackageName());
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("REBOOT","reboot");
                startActivity(intent);
                System.exit(0);
            } catch (Throwable e) {
                LogHelper.e(TAG, "Throwable forceUsedX5" + e.getMessage());
            }
        });
    }

    /**
     * Posted to the UI thread; it needs both views, so a call before the web view exists does
     * nothing and the loading view stays up.
     */
    public void hideLogoView() {
        LogHelper.e(TAG, "hideLogoView");
        UIKit.post(() -> {
            if (mLoadingView != null && mWebView != null) {
                mWebView.setVisibility(View.VISIBLE);
                mLoadingView.timeCancel();
                // 自有机型下不移除loading
                if (!EVHelper.isSFOwnPhone()) {
                    rootView.removeView(mLoadingView);
                }
                // A null mLoadingView is the signal used elsewhere: updateProcess stops, the fake
                // ticker stops, onResume re-shows the web view, and onHomeDownloadSuccess no
                // longer reloads.
                mLoadingView = null;
            }
        });
    }

    /**
     * Shows a non-cancelable dialog whose only button runs jsCallback; an empty message falls back
     * to the default network text, and nothing is shown once the activity is finishing.
     */
    public void onLoadErr(final String jsCallback, String message) {
        UIKit.post(() -> {
            if (!isFinishing()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                builder.setTitle("提示");
                if (TextUtils.isEmpty(message)) {
                    builder.setMessage("当前网络不可用，请确认是否连接了可用的Wifi或移动网络，再点击重试~~");
                } else {
                    builder.setMessage(message);
                }
                builder.setPositiveButton("重试", (dialog, id) -> {
                    dialog.dismiss();
                    JavaScriptSupport.get().doJavaScriptSafe(jsCallback);
                });
                builder.setCancelable(false);
                builder.show();
            }
        });
    }

    /**
     * System-based path; the early return keeps the X5 callback and the timeout fallback from
     * creating two views.
     */
    public void dloadWebView() {
        if (mWebView != null) return;
        try {
            DWebView webView = new DWebView(MainActivity.this);
            mWebView = webView;
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.FILL_PARENT);
            // Index 0 places the web view beneath views added later by addAdView in the same
            // frame.
            webViewframeLayout.addView(webView, 0, params);
            if (!EVHelper.isSFOwnPhone()) {
                // Kept invisible until hideLogoView; on own-phone devices there is no loading
                // overlay, so it is shown at once.
                webView.setVisibility(View.INVISIBLE);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // The webDebug launch extra turns on web contents debugging, on API 19 and above
                // only.
                boolean debug = getIntent().getBooleanExtra("webDebug", false);
                if (debug) {
                    DWebView.setWebContentsDebuggingEnabled(true);
                }
            }

            String url;

            // A forceUrl launch extra overrides the home page; otherwise getHomePath is asked for
            // the home page, with the bundled asset index.html as the default argument.
            if (getIntent().getStringExtra("forceUrl") != null) {
                url = getIntent().getStringExtra("forceUrl");
            } else {
                url = XGPathHelper.getHomePath("file:///android_asset/app/index.html", true);
            }
            webView.loadUrl(url);
            webView.setBackgroundColor(Color.TRANSPARENT);
            webView.onResume();
            webView.setFocusable(true);
            // Set only after loadUrl returns without error; if creation throws, loadingType stays
            // 0.
            loadingType = 1;
        } catch (Throwable e) {
            LogHelper.e(TAG, "!! dloadWebView: " + e.getMessage());
        }
    }

    /**
     * X5 path with the same steps as dloadWebView, except the view always starts invisible.
     */
    public void xloadWebView() {
        if (mWebView != null) return;
        try {
            XWebView webView = new XWebView(MainActivity.this);
            mWebView = webView;
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.FILL_PARENT);
            webViewframeLayout.addView(webView, 0, params);
            webView.setVisibility(View.INVISIBLE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                boolean debug = getIntent().getBooleanExtra("webDebug", false);
                if (debug) {
                    XWebView.setWebContentsDebuggingEnabled(true);
                }
            }

            String url;

            if (getIntent().getStringExtra("forceUrl") != null) {
                url = getIntent().getStringExtra("forceUrl");
            } else {
                url = XGPathHelper.getHomePath("file:///android_asset/app/index.html", true);
            }
            webView.loadUrl(url);
            webView.setBackgroundColor(Color.TRANSPARENT);
            webView.onResume();
            webView.setFocusable(true);
            loadingType = 1;
        } catch (Throwable e) {
            // mWebView is reset so that dloadWebView's non-null guard does not return early, then
            // the system-based view is tried instead.
            mWebView = null;
            dloadWebView();

            LogHelper.e(TAG, "!! xloadWebView: " + e.getMessage());
        }
    }

    /**
     * Reschedules itself every 100 ms, each time requesting appPercent + 1, while appPercent is
     * below 100 and the loading view still exists.
     */
    private void fakeXWebViewProgress() {
        UIKit.postDelayed(100, new Runnable() {
            @Override
            public void run() {
                if (mLoadingView != null) {
                    updateXWebViewProgress(mLoadingView.appPercent + 1);
                    if (mLoadingView.appPercent < 100) {
                        fakeXWebViewProgress();
                        return;
                    }
                    LogHelper.log("fakeXWebViewProgress finish");
                }
            }
        });
    }

    /**
     * Returns false before any web view has been created.
     */
    public boolean isX5() {
        if (mWebView != null) {
            return mWebView.isX5();
        }
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Forwards pause to the web view; analytics pause is skipped on own-phone devices,
        // mirroring onResume.
        if (mWebView != null) {
            mWebView.onPause();
        }
        if (!EVHelper.isSFOwnPhone()) {
            MobclickAgent.onPause(this);
        }
    }

    private void hideSystemUI() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Hides the navigation and status bars in sticky immersive mode; onResume applies this
        // again on every later resume.
        params.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        // 适配刘海屏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            params.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        getWindow().setAttributes(params);
    }

    public boolean hasNewHome() {
        return hasNewHome;
    }

    /**
     * Called when a newer home page starts downloading; the flags make updateH5Loading keep the
     * loading view at 100.
     */
    public void onStartDownloadHome() {
        LogHelper.e(TAG, "onStartDownloadHome");
        hasNewHome = true;
        isNeedWaiting = true;
        if (isMandatoryUpdate) return;//强更不需要处理等待超时
        // 最长等待20s
        UIKit.postDelayed(20 * 1000, () -> {
            if (isNeedWaiting) {
                isNeedWaiting = false;
                hasNewHome = false;
                if (isCanShowHome) {
                    LogHelper.e(TAG, "time out 20");
                    hideLogoView();
                }
            }
        });
    }

    /**
     * On the UI thread it clears waiting, reloads from the newly computed home path and switches
     * to phase 2, so the next 100 hides the loading view; if loading was already removed, nothing
     * is reloaded.
     */
    public void onHomeDownloadSuccess() {
        LogHelper.e(TAG, "onHomeDownloadSuccess");
        UIKit.post(() -> {
            isNeedWaiting = false;
            if (mLoadingView != null) {
                restartCommon();
                onSecondLoadStart();
            } else {
                LogHelper.e(TAG, "!! mLoadingView null");
            }
        });
    }

    /**
     * Ignored while an APK force update is pending; under a mandatory update the user must retry,
     * otherwise the same cleanup as the 20 s timeout runs.
     */
    public void onHomeDownloadFail() {
        LogHelper.e(TAG, "onHomeDownloadFail");
        if (isForceApkUpdate) return;
        UIKit.post(() -> {
            // 强制更新时弹窗让用户重试
            if (isMandatoryUpdate) {
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                builder.setTitle("提示");
                builder.setMessage("当前网络不可用，请确认是否连接了可用的Wifi或移动网络，再点击重试~~");
                builder.setCancelable(false);
                builder.setPositiveButton("重试", (dialog, id) -> {
                    dialog.dismiss();
                    try {
                        JavaScriptSupport.get().update(retryUpdateInfo);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                });
                builder.show();
            } else {
                isNeedWaiting = false;
                hasNewHome = false;
                if (isCanShowHome) {
                    hideLogoView();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The first resume after onCreate starts permission checks and web-core loading; every
        // later resume restores the UI state instead.
        if (!webViewInited) {
            webViewInited = true;
            checkPermission();
        } else {
            hideSystemUI();
            if (mWebView != null) {
                // loading已移除但webview仍不可见时，重新显示webview
                if (mLoadingView == null && !mWebView.isShown()) {
                    mWebView.setVisibility(View.VISIBLE);
                }
                mWebView.onResume();
            }

            // Utils.isSocial is set while a share has left the app; 200 ms after coming back, if
            // no share callback has fired, the JS callback gets a fail result once, guarded by
            // isSocialCB.
            if (Utils.isSocial) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!Utils.isSocialCB && Utils.getCalback() != null) {///防止qq分享回调多次
                            Utils.isSocialCB = true;
                            Utils.isSocial = false;
                            LogHelper.log("qq onResume");
                            JavaScriptSupport.get().doJavaScript(Utils.getCalback(), "{\"r\":\"fail\"}");
                        }
                    }
                }, 200);
            }

            LogHelper.log(" onResume: isForceApkUpdate->" + isForceApkUpdate);
            if (isForceApkUpdate) {
                // The server version is read from entry 5 of the array and defaults to 0 when the
                // array has five or fewer entries, which clears the flag; with version code 10 and
                // entry 5 at 12, update runs again, and with entry 5 at 10 the flag is cleared.
                int serverVersion = 0;
                if (retryUpdateApkInfo != null && retryUpdateApkInfo.length() > 5) {
                    serverVersion = retryUpdateApkInfo.optInt(5, 0);
                }
                if (XFramework.getVersionCode() < serverVersion) {
                    try {
                        JavaScriptSupport.get().update(retryUpdateApkInfo);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    isForceApkUpdate = false;
                }

            }
        }

        // Analytics resume runs on every resume, the first included, except on own-phone devices.
        if (!EVHelper.isSFOwnPhone()) {
            MobclickAgent.onResume(this);
        }
    }

    /**
     * No-op before a web view exists.
     */
    public void loadURLCommon(String url) {
        if (mWebView != null) {
            mWebView.loadUrl(url);
        }
    }

    /**
     * XFramework.onRestart runs at once on the calling thread, while the web view restart is
     * posted to the UI thread with the home path computed again, so a newly downloaded home is
     * picked up.
     */
    public void restartCommon() {
        LogHelper.log("restartCommon");
        XFramework.onRestart();
        UIKit.post(() -> {
            if (mWebView != null) {
                DAManager.getInstance().onRestart();
                mWebView.restart(XGPathHelper.getHomePath("file:///android_asset/app/index.html", true));
            }
        });
    }

    public void onSecondLoadStart() {
        // Phase 2 makes updateH5Loading hide the loading view at 100 even while hasNewHome is
        // still true.
        loadingType = 2;
    }


    /**
     * True until the X5 callback, the timeout or the own-phone path clears it; whichever comes
     * first chooses the web view.
     */
    private boolean waitX5Init = true;

    @Override
    public void onViewInitFinished(boolean isX) {
        // x5内核初始化完成的回调，为true表示x5内核加载成功，否则改用系统WebView
        LogHelper.log("process x5 onViewInitFinished:" + isX + " waitX5Init:" + waitX5Init);
        // A callback after the timeout fallback is ignored; otherwise the view type follows the
        // result, after the loading view is told the core is ready and progress jumps to 30.
        if (waitX5Init) {
            waitX5Init = false;
            UIKit.post(() -> {
                mLoadingView.onWebViewInited();
                updateXWebViewProgress(30);
                if (isX) {
                    xloadWebView();
                } else {
                    dloadWebView();
                }
            });
        }
    }

    @Override
    public void onCoreInitFinished() {

    }

    private static final int SHARE_REQ = 1000;

    /**
     * Returns true on API 23 and above when at least one listed permission is not granted; below
     * that it returns false, and any exception is swallowed and also yields false.
     */
    public static boolean shouldAskStoragePermission(Activity context, final String[] permissions) {
        try {

            if (Build.VERSION.SDK_INT

                    > Build.VERSION_CODES.LOLLIPOP_MR1) {
                final List<String> needList = new ArrayList<>();
                for (int i = 0; i < permissions.length; i++) {
                    String permission = permissions[i];
                    if (ActivityCompat.checkSelfPermission(context, permission)

                            != PackageManager.PERMISSION_GRANTED) {
                        needList.add(permission);
                    }
                }

                if (needList.size() > 0) {
                    return true;
                }
            }
        } catch (Throwable e) {
        }
        return false;
    }

    public static void requestStoragePermissions(Activity context) {
        // Always requests the full PERMISSIONS_STORAGE list, whatever array was passed to the
        // check.
        ActivityCompat.requestPermissions(context, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Startup continues whether or not the permissions were granted; grantResults is not
        // inspected.
        if (requestCode == REQUEST_EXTERNAL_STORAGE) {
            // 将广告SDK需要的权限传递给SDK
            TTAdSdk.getAdManager().requestPermissionIfNecessary(MainActivity.this);

            // 开启外部资源加载
            startLoadX5Core();
        }
    }


    // 打开相册
    public void lauchGallery() {
        // The chosen image comes back to onActivityResult under SHARE_REQ.
        Intent i = new Intent(Intent.ACTION_PICK, null);
        i.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(i, SHARE_REQ);
    }

    /**
     * Latest share event taken from the bus; it stays set after use, so a later SHARE_REQ result
     * reuses it.
     */
    private Events.WXShareEvent event = null;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // On own-phone devices both the image share and the social result forwarding are skipped.
        if (!EVHelper.isSFOwnPhone()) {
            if (resultCode == Activity.RESULT_OK) {
                if (requestCode == SHARE_REQ && data != null) {
                    try {
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), data.getData());
                        if (event != null && bitmap != null) {
                            // Type 1 goes to wxShareImageImpl and type 2 to wxShareImageTimeLine;
                            // other types are dropped without a callback.
                            if (event.type == 1) {
                                JavaScriptSupport.get().getSocialJSDelegate().wxShareImageImpl(bitmap, event.callback);
                            } else if (event.type == 2) {
                                JavaScriptSupport.get().getSocialJSDelegate().wxShareImageTimeLine(bitmap, event.callback);
                            }
                        }
                    } catch (Throwable e) {
                        // Failure to decode or share the image reports JavaScriptSupport.fail to
                        // the event's callback.
                        if (event != null) {
                            JavaScriptSupport.get().doJavaScriptSafe(event.callback, JavaScriptSupport.fail);
                        }
                    }
                }
            }
            // Every result, not only RESULT_OK, is passed on to SocialHandler.
            SocialHandler.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        if (!EVHelper.isSFOwnPhone()) {
            SocialHandler.onNewIntent(intent);
        }
        super.onNewIntent(intent);
    }

    private Disposable busDisposable = null;

    private void init() {
        // Bus events are delivered on the main thread; only WXShareEvent is handled, storing the
        // event and opening the gallery.
        busDisposable = RxBus.getInstance().toObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object -> {
                    if (object instanceof Events.WXShareEvent) {
                        event = (Events.WXShareEvent) object;
                        lauchGallery();
                    }
                });
    }

    public static void safeExit() {
        // Finishes whichever instance is currently stored in mainActivity, on the UI thread.
        UIKit.post(() -> MainActivity.getMainActivity().finish());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops logcat capture unconditionally, even if debug logging never started it.
        LogcatManager.getInstance().stopLogcat();
        if (busDisposable != null) {
            busDisposable.dispose();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only logs the new orientation; layout changes are left to the web page.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            LogHelper.log("onConfigurationChanged land");
        } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            LogHelper.log("onConfigurationChanged port");
        }
    }

    public void updateOrientation(int orientation) {
        // Requests a change only when it differs from the current orientation; any value other
        // than landscape maps to portrait.
        if (orientation != this.getResources().getConfiguration().orientation) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    @Override
    public void onBackPressed() {
        LogHelper.log("back onBackPressed");
        // Back does not close the activity; the event is handed to the page through
        // JavaScriptSupport.
        JavaScriptSupport.get().eventBack();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch is passed to PPC.dt before normal dispatch.
        PPC.dt(ev);
        return super.dispatchTouchEvent(ev);
    }


    public void addAdView(View view, ViewGroup.LayoutParams params) {
        // Added on top of the web view, which sits at index 0 of the same frame.
        webViewframeLayout.addView(view, params);
    }

    /**
     * Shows a non-cancelable dialog built from the page's arguments; a button is added only for
     * non-empty text, and the callback receives r = ok or r = cancel.
     */
    public void onShowDialog(final String callback, String title, String message, final String positiveText, final String negativeText) {
        UIKit.post(() -> {
            if (!isFinishing()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                if (!TextUtils.isEmpty(title)) {
                    builder.setTitle(title);
                }
                builder.setMessage(message);
                if (!TextUtils.isEmpty(positiveText)) {
                    builder.setPositiveButton(positiveText, (dialog, id) -> {
                        dialog.dismiss();
                        JavaScriptSupport.get().doJavaScript(callback, "{\"r\":\"ok\"}");
                    });
                }
                if (!TextUtils.isEmpty(negativeText)) {
                    builder.setNegativeButton(negativeText, (dialog, id) -> {
                        dialog.dismiss();
                        JavaScriptSupport.get().doJavaScript(callback, "{\"r\":\"cancel\"}");
                    });
                }
                builder.setCancelable(false);
                builder.show();
            }
        });
    }
}
