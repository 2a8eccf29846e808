package com.sf.flat;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.util.Base64;
import android.webkit.WebView;

import com.sf.flat.support.utils.LogHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Plays the phone's part for the app under Robolectric: starts it from its launcher, hands the web
 * view's client the page's bridge URLs, and reads back what the app sends to the page.
 */
public class AppHost {
    private static final String LOAD = "WebView loadUrl:";
    private static final Pattern B64 = Pattern.compile("'\\$B64\\$([A-Za-z0-9+/=]*)'");
    private static int seenLogs;
    private static int seenDialogs;
    public static ActivityController<MainActivity> controller;

    /** Grants the permissions as a user would and starts MainActivity through onCreate and onResume. */
    public static MainActivity start() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(MainActivity.PERMISSIONS_STORAGE);
        seenLogs = 0;
        seenDialogs = 0;
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return MainActivity.getMainActivity();
    }

    /**
     * The system web view the page runs in: DWebView, or the one inside X5's web view, which the X5 SDK
     * uses once its init has run in this process (as on a phone without the X5 core).
     */
    public static WebView webView() {
        IWebView w = MainActivity.getMainActivity().mWebView;
        return (WebView) (w instanceof XWebView ? ((XWebView) w).getView() : w);
    }

    /** The page calls the bridge: sfgamecenter:{"functionName":...,"arguments":[...]}. */
    public static void bridge(String url) {
        shadowOf(webView()).getWebViewClient().shouldOverrideUrlLoading(webView(), url);
        idle();
    }

    public static void idle() {
        ShadowLooper.idleMainLooper();
    }

    /** Lets background threads finish for up to ms, running what they post to the main looper
     * and, as the main looper's clock moves on by the time waited, what falls due. */
    public static void settle(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 50) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
    }

    /** Every URL the app loaded into the web view since the last call, $B64$ arguments decoded. */
    public static List<String> loads() {
        List<String> out = new ArrayList<>();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(LogHelper.TAG);
        for (; seenLogs < logs.size(); seenLogs++) {
            String msg = logs.get(seenLogs).msg;
            int i = msg.indexOf(LOAD);
            if (i >= 0) {
                Matcher m = B64.matcher(msg.substring(i + LOAD.length()));
                StringBuffer sb = new StringBuffer();
                while (m.find()) {
                    String arg = new String(Base64.decode(m.group(1), Base64.NO_WRAP));
                    m.appendReplacement(sb, Matcher.quoteReplacement("'" + arg + "'"));
                }
                m.appendTail(sb);
                out.add(sb.toString());
            }
        }
        return out;
    }

    /** The javascript: calls among loads(). */
    public static List<String> jsCalls() {
        List<String> out = new ArrayList<>();
        for (String url : loads()) {
            if (url.startsWith("javascript:")) {
                out.add(url);
            }
        }
        return out;
    }

    /** Dialogs shown since the last call, as "title: message". */
    public static List<AlertDialog> dialogs() {
        List<AlertDialog> out = new ArrayList<>();
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (; seenDialogs < shown.size(); seenDialogs++) {
            if (shown.get(seenDialogs) instanceof AlertDialog) {
                out.add((AlertDialog) shown.get(seenDialogs));
            }
        }
        return out;
    }
}
