package com.sf.flat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.webkit.JsResult;
import android.webkit.WebView;

import com.sf.flat.http.DownloadTaskDefinition;
import com.sf.flat.http.DownloadTaskFuture;
import com.sf.flat.http.DownloadTaskStatus;
import com.sf.flat.http.HttpDownloadServiceProvider;
import com.sf.flat.http.IDownloadTask;
import com.sf.flat.support.utils.MD5Util;
import com.sf.flat.support.utils.StreamHelper;
import com.sf.flat.support.utils.XFramework;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The page's "G" bridge calls: updates, dialogs, cross-promotion, uploads, and the error report.
 */
@RunWith(RobolectricTestRunner.class)
public class GBridgeTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Map<String, String> posted = new ConcurrentHashMap<>();
    private HttpServer server;
    private String base;

    /** Local server: /game.zip a zip holding main.html, /app.apk some bytes, POSTs recorded by path and
     * answered "ok" (deflated for /deflate), else 404. */
    @Before
    public void serve() throws Exception {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(zip)) {
            z.putNextEntry(new ZipEntry("main.html"));
            z.write("<html>v7</html>".getBytes());
        }
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            byte[] body = path.equals("/game.zip") ? zip.toByteArray() : path.equals("/app.apk") ? new byte[4096] : null;
            if ("POST".equals(ex.getRequestMethod())) {
                posted.put(path, new String(ex.getRequestBody().readAllBytes(), "UTF-8"));
                body = "ok".getBytes();
            }
            if (path.equals("/deflate")) {
                ex.getResponseHeaders().add("Content-Encoding", "deflate");
                ByteArrayOutputStream deflated = new ByteArrayOutputStream();
                try (DeflaterOutputStream d = new DeflaterOutputStream(deflated)) {
                    d.write(body);
                }
                body = deflated.toByteArray();
            }
            ex.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) {
                ex.getResponseBody().write(body);
            }
            ex.close();
        });
        server.start();
        base = "http://localhost:" + server.getAddress().getPort();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private static String g(String fn, String args) {
        return "sfgamecenter:{\"functionName\":\"G" + fn + "\",\"arguments\":[" + args + "]}";
    }

    /** Idles until a javascript: call arrives (bounded), returning the loads seen. */
    private static List<String> awaitCallback(List<String> loads) throws InterruptedException {
        for (int i = 0; i < 100 && loads.stream().noneMatch(u -> u.startsWith("javascript:cb(")); i++) {
            AppHost.settle(50);
            loads.addAll(AppHost.loads());
        }
        return loads;
    }

    @Test
    public void gameUpdateUnzipsAndRestartsOnTheNewHome() throws Exception {
        AppHost.start();
        File old = new File(XGPathHelper.getUnzipDirPath(3, XGPathHelper.GameID));
        old.mkdirs();
        AppHost.loads();
        AppHost.bridge(g("update", "\"cb\",\"2\",0,\"" + base + "/game.zip\",7"));
        List<String> loads = awaitCallback(AppHost.loads());
        AppHost.idle();
        loads.addAll(AppHost.loads());

        File index = new File(XGPathHelper.getUnzipDirPath(7, XGPathHelper.GameID), "main.html");
        assertTrue(loads.toString(), loads.contains("javascript:cb('{\"r\":\"ok\"}')"));
        assertTrue(loads.toString(), loads.get(loads.size() - 1).matches("http://localhost:\\d+/file://" + Pattern.quote(index.getAbsolutePath())));
        assertFalse(old.exists());
    }

    /** A mandatory game update (info[5] == info[4]) that fails answers fail and offers a retry, which downloads again. */
    @Test
    public void failedMandatoryGameUpdateOffersRetry() throws Exception {
        AppHost.start();
        AppHost.loads();
        AppHost.dialogs();
        AppHost.bridge(g("update", "\"cb\",\"2\",0,\"" + base + "/none.zip\",8,8"));
        assertTrue(awaitCallback(AppHost.loads()).contains("javascript:cb('{\"r\":\"fail\"}')"));
        List<AlertDialog> shown = AppHost.dialogs();
        assertEquals(1, shown.size());

        shown.get(0).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.idle();
        assertTrue(awaitCallback(AppHost.loads()).contains("javascript:cb('{\"r\":\"fail\"}')"));
        assertEquals(1, AppHost.dialogs().size());
    }

    @Test
    public void apkUpdateOpensTheInstaller() throws Exception {
        AppHost.start();
        AppHost.loads();
        AppHost.bridge(g("update", "\"cb\",\"1\",0,\"" + base + "/app.apk\",2"));
        assertTrue(awaitCallback(AppHost.loads()).contains("javascript:cb('{\"r\":\"ok\"}')"));
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().toString(), install.getData().toString().endsWith("/2.apk"));
    }

    /** Download file helpers: a file's MD5 keeps its leading zero; a known length reads whole when no limit (-1) is set. */
    @Test
    public void fileMd5KeepsLeadingZeroAndKnownLengthReadsWithNoLimit() throws Exception {
        File f = new File(app.getFilesDir(), "v6.txt");
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write("v6".getBytes());
        }
        assertEquals("0af45c99beb7a9afc9192665c4a05cd3", MD5Util.MD5File(f));
        assertEquals("abc", new String(StreamHelper.dumpStreamAsByteArray(new ByteArrayInputStream("abc".getBytes()), 3, 4096, -1, null)));
    }

    /** Empty content shows nothing; a full dialog answers ok / cancel from its buttons. */
    @Test
    public void showDialogNeedsContentAndAnswersItsButtons() {
        AppHost.start();
        AppHost.dialogs();
        AppHost.jsCalls();
        AppHost.bridge(g("showDialog", "\"cb\",\"T\",\"\",\"OK\",\"No\""));
        assertEquals(0, AppHost.dialogs().size());

        AppHost.bridge(g("showDialog", "\"cb\",\"T\",\"Sure%3F\",\"OK\",\"No\""));
        AppHost.bridge(g("showDialog", "\"cb\",\"T\",\"Sure%3F\",\"OK\",\"No\""));
        List<AlertDialog> shown = AppHost.dialogs();
        assertEquals("Sure?", shadowOf(shown.get(0)).getMessage().toString());
        shown.get(0).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shown.get(1).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AppHost.idle();
        assertEquals(List.of("javascript:cb('{\"r\":\"ok\"}')", "javascript:cb('{\"r\":\"cancel\"}')"), AppHost.jsCalls());
    }

    /** GappUploadEvent posts the event to the page's URL; an alert from the page is reported to prop.errc.url. */
    @Test
    public void uploadEventAndErrorReportReachTheirServers() throws Exception {
        AppHost.start();
        XFramework.setJSData("prop.errc.url", base + "/errc");
        AppHost.bridge(g("appUploadEvent", "\"lv up\",\"{\\\"n\\\":3}\",\"" + base + "/ev\""));
        WebView web = AppHost.webView();
        JsResult result = ReflectionHelpers.callConstructor(JsResult.class, ClassParameter.from(
                JsResult.ResultReceiver.class, Proxy.newProxyInstance(getClass().getClassLoader(),
                        new Class<?>[]{JsResult.ResultReceiver.class}, (p, m, a) -> null)));
        assertTrue(shadowOf(web).getWebChromeClient().onJsAlert(web, "", "Uncaught TypeError: x is null\nat main.js:3", result));

        for (int i = 0; i < 100 && posted.size() < 2; i++) {
            AppHost.settle(50);
        }
        assertEquals("event=lv+up&optional=%7B%22n%22%3A3%7D", posted.get("/ev"));
        String err = posted.get("/errc");
        assertTrue(err, err.contains("\"e\":4") && err.contains("\"m\":\"at main.js:3\""));
    }

    /** A POST's answer, read as GappUploadEvent's task reads it: a deflated one arrives inflated, a plain
     * one gives its length as the total size. */
    @Test
    public void postAnswerIsInflatedAndPlainAnswerHasItsSize() throws Exception {
        for (String path : new String[]{"/deflate", "/plain"}) {
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            DownloadTaskDefinition def = new DownloadTaskDefinition(base + path, answer, null, XFramework.ANY_HANDLER);
            def.parameters.put("@DATA", "event=x".getBytes());
            IDownloadTask task = new HttpDownloadServiceProvider().createTask(def);
            DownloadTaskFuture future = task.startForsFuture();
            task.start();
            assertEquals(DownloadTaskStatus.Finished, future.waitForComplete());
            assertEquals("ok", answer.toString("UTF-8"));
            if (path.equals("/plain")) {
                assertEquals(2, task.getTotalSize());
            }
        }
    }

    /** GhutuiAct type 1: an installed app is opened, one not installed is queued in the system DownloadManager. */
    @Test
    public void hutuiOpensInstalledAppElseDownloadsIt() {
        ComponentName main = new ComponentName("com.promo.app", "com.promo.app.Main");
        PackageInfo pkg = new PackageInfo();
        pkg.packageName = main.getPackageName();
        shadowOf(app.getPackageManager()).installPackage(pkg);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
        AppHost.start();
        shadowOf(app).clearNextStartedActivities();

        AppHost.bridge(g("hutuiAct", "\"" + base + "/promo.apk\",1,\"Promo\",\"com.promo.app\""));
        assertEquals(main, shadowOf(app).getNextStartedActivity().getComponent());

        AppHost.bridge(g("hutuiAct", "\"" + base + "/other.apk\",1,\"Other\",\"com.other.app\""));
        ShadowDownloadManager dm = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, dm.getRequestCount());
        DownloadManager.Request req = dm.getRequest(0);
        assertEquals(base + "/other.apk", shadowOf(req).getUri().toString());
        assertEquals("Other", shadowOf(req).getTitle().toString());
    }
}
