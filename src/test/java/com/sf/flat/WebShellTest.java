package com.sf.flat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.ga.flat.LoadingView;
import com.sf.flat.support.utils.StringHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WebShellTest {

    private static String fetch(String url, int[] status, String[] type) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        status[0] = c.getResponseCode();
        type[0] = c.getContentType();
        try (InputStream in = status[0] == 200 ? c.getInputStream() : c.getErrorStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }

    private static boolean hasLoadingView(ViewGroup g) {
        for (int i = 0; i < g.getChildCount(); i++) {
            if (g.getChildAt(i) instanceof LoadingView) return true;
        }
        return false;
    }

    @Test
    public void startsFromLauncherAndServesHomeFromLocalServer() throws Exception {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());

        AppHost.start();
        String home = shadowOf(AppHost.webView()).getLastLoadedUrl();
        assertTrue(home, home.matches("http://localhost:\\d+/file:///android_asset/app/index.html"));
        // script of a file page may not read other files or other origins
        assertFalse(AppHost.webView().getSettings().getAllowFileAccessFromFileURLs());
        assertFalse(AppHost.webView().getSettings().getAllowUniversalAccessFromFileURLs());
        int[] status = new int[1];
        String[] type = new String[1];
        assertTrue(fetch(home, status, type).contains("MupdateH5Loading"));
        assertEquals(200, status[0]);
        assertEquals("text/html", type[0]);
    }

    @Test
    public void pageAt100PercentHidesLoadingAndShowsWebView() {
        MainActivity act = AppHost.start();
        ViewGroup root = (ViewGroup) act.findViewById(android.R.id.content);
        ViewGroup rootView = (ViewGroup) root.getChildAt(0);
        assertTrue(hasLoadingView(rootView));
        assertEquals(View.INVISIBLE, AppHost.webView().getVisibility());

        AppHost.bridge("sfgamecenter:{\"functionName\":\"MupdateH5Loading\",\"arguments\":[100]}");
        AppHost.idle();
        assertFalse(hasLoadingView(rootView));
        assertEquals(View.VISIBLE, AppHost.webView().getVisibility());
    }

    @Test
    public void backPauseAndResumeReachThePage() {
        MainActivity act = AppHost.start();
        AppHost.jsCalls();
        act.onBackPressed();
        AppHost.controller.pause();
        AppHost.controller.resume();
        List<String> calls = AppHost.jsCalls();
        assertTrue(calls.toString(), calls.get(0).endsWith("_$CB$onBack()"));
        assertTrue(calls.toString(), calls.get(1).endsWith("_$CB$onPause()"));
        assertTrue(calls.toString(), calls.get(calls.size() - 1).endsWith("_$CB$onResume()"));
    }

    @Test
    public void propertiesAreStoredAndSysPropsComeFromTheShell() {
        AppHost.start();
        JavaScriptSupport sfImp = (JavaScriptSupport) shadowOf(AppHost.webView()).getJavascriptInterface("sfImp");
        sfImp.setProperty("uid", "u42");
        assertEquals("u42", sfImp.getProperty("uid"));
        assertEquals("1", sfImp.getProperty("sys.prop.vc"));
        Integer.parseInt(sfImp.getProperty("sys.prop.dv"));
        assertEquals("{\"hit\":false}", sfImp.getProperty("sys.prop.pkgStatus.com.absent.app"));
        assertNull(sfImp.getProperty("sys.prop.unknown"));
    }

    @Test
    public void fileServerServesAssetsAndGameFilesElse404() throws Exception {
        AppHost.start();
        String base = shadowOf(AppHost.webView()).getLastLoadedUrl().replace("file:///android_asset/app/index.html", "");
        File f = new File(XGPathHelper.getUnzipDirPath(1, 0), "v.txt");
        f.getParentFile().mkdirs();
        StringHelper.writeFileAsString(f.getAbsolutePath(), "{\"v\":1}", true);
        File outside = new File(XGPathHelper.getDownLoadPath(), "0_1.txt");
        StringHelper.writeFileAsString(outside.getAbsolutePath(), "{\"v\":1}", true);
        int[] status = new int[1];
        String[] type = new String[1];

        assertEquals("{\"v\":1}", fetch(base + "file://" + f.getAbsolutePath(), status, type));
        assertEquals(200, status[0]);
        assertEquals("text/plain", type[0]);
        fetch(base + "file:///android_asset/app/none.html", status, type);
        assertEquals(404, status[0]);
        fetch(base + "file://" + outside.getAbsolutePath(), status, type);
        assertEquals(404, status[0]);
        fetch(base + "elsewhere/index.html", status, type);
        assertEquals(404, status[0]);
    }

    @Test
    public void analyticsReachUmengAndTheGameEventHookButNotOnOwnPhones() {
        AppHost.start();
        AppHost.jsCalls();
        AppHost.bridge("sfgamecenter:{\"functionName\":\"AonEvent\",\"arguments\":[\"lv1\"]}");
        AppHost.bridge("sfgamecenter:{\"functionName\":\"AregisterPreProperties\",\"arguments\":[{\"ch\":\"a1\"}]}");
        AppHost.bridge("sfgamecenter:{\"functionName\":\"AgetPreProperties\",\"arguments\":[\"cb\"]}");
        List<String> calls = AppHost.jsCalls();
        assertTrue(calls.toString(), calls.get(0).contains("_$CB$daEvent('{\"kind\":\"onEvent\",\"code\":0,\"msg\":\"[\\\"lv1\\\"]\"}')"));
        assertTrue(calls.toString(), calls.get(1).startsWith("javascript:cb('{") && calls.get(1).contains("\"ch\":\"a1\""));

        ShadowBuild.setBrand("SF");
        AppHost.bridge("sfgamecenter:{\"functionName\":\"AregisterPreProperties\",\"arguments\":[{\"own\":\"b2\"}]}");
        AppHost.bridge("sfgamecenter:{\"functionName\":\"AgetPreProperties\",\"arguments\":[\"cb\"]}");
        calls = AppHost.jsCalls();
        assertFalse(calls.toString(), calls.get(calls.size() - 1).contains("own"));
    }
}
