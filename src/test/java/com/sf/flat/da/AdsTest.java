package com.sf.flat.da;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;

import com.ga.flat.LoadingView;
import com.sf.flat.AppHost;
import com.sf.flat.JavaScriptSupport;
import com.sf.flat.MainActivity;
import com.sf.flat.support.utils.LogHelper;
import com.sf.flat.support.utils.ReflectUtils;
import com.sf.flat.support.utils.XFramework;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The "D" ad bridge calls over the four ad SDKs, and the splash list played at start. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    private static String call(String fn, Object... args) throws Exception {
        return "sfgamecenter:" + new JSONObject().put("functionName", fn).put("arguments", new JSONArray(Arrays.asList(args)));
    }

    /** What the page's callback cb got since the last look, one JSON per call. */
    private static List<JSONObject> answers(String cb) throws Exception {
        List<JSONObject> out = new ArrayList<>();
        String head = "javascript:" + cb + "('";
        for (String js : AppHost.jsCalls()) {
            if (js.startsWith(head)) {
                out.add(new JSONObject(js.substring(head.length(), js.length() - 2)));
            }
        }
        return out;
    }

    @Test
    public void rewardVideoPreloadThenPlayReportsLoadShowAndRewardedClose() throws Exception {
        AppHost.start();
        JavaScriptSupport sfImp = (JavaScriptSupport) shadowOf(AppHost.webView()).getJavascriptInterface("sfImp");
        // sdk id, slot id (Kuaishou's is a number), the close message carrying the reward status
        Object[][] sdks = {{1, "csj-r", "[2]"}, {4, "gdt-r", "[2]"}, {12, "sig-r", ""}, {13, "5001", "[2]"}};
        for (Object[] s : sdks) {
            AppHost.bridge(call("DdaInit", s[0], 10, -1));
            String slot = s[0] + ".5." + s[1];
            assertEquals("false", sfImp.getProperty("sys.prop.daIsPreload." + slot));
            assertEquals("0", sfImp.getProperty("sys.prop.daBidEcpm." + slot));
            AppHost.bridge(call("DdaPreload", "pre", s[0], s[1], 5, ""));
            List<JSONObject> got = answers("pre");
            assertEquals("sdk " + s[0] + " " + got, 1, got.size());
            assertEquals(2, got.get(0).getInt("r"));
            assertEquals("sdk " + s[0], "true", sfImp.getProperty("sys.prop.daIsPreload." + slot));
            if (s[0].equals(4)) {// Tencent bids: the price of the loaded ad
                assertEquals("100", sfImp.getProperty("sys.prop.daBidEcpm." + slot));
            }

            AppHost.bridge(call("DdaPlay", "play", s[0], s[1], 5, ""));
            got = answers("play");
            assertEquals("sdk " + s[0] + " " + got, 2, got.size());
            assertEquals(9, got.get(0).getInt("r"));
            assertEquals(2, got.get(1).getInt("r"));
            assertEquals("sdk " + s[0], s[2], got.get(1).getString("msg"));
        }
    }

    @Test
    public void unsupportedAdTypeOrSdkAnswersNotSupport() throws Exception {
        AppHost.start();
        AppHost.bridge(call("DdaInit", 12, 10, -1));
        // Sigmob has no banner (type 2); sdk 99 is not registered
        AppHost.bridge(call("DdaPreload", "pre", 12, "sig-b", 2, ""));
        assertEquals("[{\"r\":4,\"msg\":\"not support\"}]", answers("pre").toString());
        AppHost.bridge(call("DdaPlay", "play", 12, "sig-b", 2, ""));
        assertEquals("[{\"r\":8,\"msg\":\"not support\"}]", answers("play").toString());
        AppHost.bridge(call("DdaPlay", "play", 99, "x", 5, ""));
        assertEquals("[{\"r\":4,\"msg\":\"not support\"}]", answers("play").toString());
    }

    @Test
    public void loadWithEmptySlotIdReportsOutOfAdWithSdkMessage() throws Exception {
        AppHost.start();
        AppHost.bridge(call("DdaInit", 1, 10, -1));
        AppHost.bridge(call("DdaPreload", "pre", 1, "", 5, ""));
        assertEquals("[{\"r\":4,\"msg\":\"code id is empty\"}]", answers("pre").toString());
    }

    @Test
    public void kuaishouVideoLoadAndPlayErrorsReachThePageAsJson() throws Exception {
        AppHost.start();
        AppHost.bridge(call("DdaInit", 13, 10, -1));
        // slot 0 gets the SDK's load error; a play error comes as the SDK calls the ad's listener
        AppHost.bridge(call("DdaPreload", "pre", 13, "0", 5, ""));
        AppHost.bridge(call("DdaPreload", "pre", 13, "0", 6, ""));
        new DAKuaiShouEvtJHelper.KsEvtRewardAdInteractionListener(5, "5001").onVideoPlayError(1, 2);
        new DAKuaiShouEvtJHelper.KsEvtFullScreenVideoAdInteractionListener(6, "5001").onVideoPlayError(1, 2);
        AppHost.idle();
        List<String> got = new ArrayList<>();
        for (JSONObject e : answers("if(window['_$CB$daEvent']) _$CB$daEvent")) {
            got.add(e.getString("kind") + " " + e.getInt("code") + " " + new JSONObject(e.getString("msg")));
        }
        String err = "{\"code\":40003,\"msg\":\"posId is 0\"}", playErr = "{\"code\":1,\"extra\":2}";
        assertEquals(Arrays.asList("ksRewardVideo 1 " + err, "ksFullVideo 1 " + err,
                "ksRewardVideo 7 " + playErr, "ksFullVideo 7 " + playErr), got);
    }

    @Test
    public void preInitSdkAnswersWhenNoListedSdkIsLeftToInit() throws Exception {
        AppHost.start();
        AppHost.bridge(call("DdaInit", 13, 10, -1));
        AppHost.bridge(call("MpreInitSDK", new JSONArray("[{\"aid\":13}]"), "pre"));
        assertEquals("[{\"r\":\"ok\"}]", answers("pre").toString());
        // a listed SDK the page has switched off
        AppHost.bridge(call("MenSigmob", false));
        AppHost.bridge(call("MpreInitSDK", new JSONArray("[{\"aid\":12}]"), "pre"));
        AppHost.bridge(call("MenSigmob", true));
        assertEquals("[{\"r\":\"ok\"}]", answers("pre").toString());
    }

    @Test
    public void dropStopsTheCallbackOfADroppedPreload() throws Exception {
        AppHost.start();
        Object[][] sdks = {{1, "csj-d"}, {4, "gdt-d"}, {12, "sig-d"}, {13, "5002"}};
        for (Object[] s : sdks) {
            AppHost.bridge(call("DdaInit", s[0], 10, -1));
            // the page drops the preload before the SDK answers (no looper turn in between)
            shadowOf(AppHost.webView()).getWebViewClient()
                    .shouldOverrideUrlLoading(AppHost.webView(), call("DdaPreload", "pre", s[0], s[1], 5, ""));
            AppHost.bridge(call("DdaDrop", s[0], s[1], 5));
            assertEquals("sdk " + s[0], Collections.emptyList(), answers("pre"));
        }
    }

    /** An entry whose SDK the page switched off fails like one that can't load, and the list goes on. */
    @Test
    public void splashListGoesOnPastFailedAndSwitchedOffEntriesAndReportsEach() throws Exception {
        List<String> reports = Collections.synchronizedList(new ArrayList<>());
        HttpServer srv = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        srv.createContext("/das/a/b/", ex -> {
            reports.add(new String(ex.getRequestBody().readAllBytes()));
            byte[] ok = "{\"r\":\"OK\"}".getBytes();
            ex.sendResponseHeaders(200, ok.length);
            ex.getResponseBody().write(ok);
            ex.close();
        });
        srv.start();
        try {
            XFramework.setJSData("prop.da.srv", "http://localhost:" + srv.getAddress().getPort());
            DAManager.getInstance().enSigmob(false);
            XFramework.setJSData("cmd.da.nextSplash2", "[{\"aid\":1,\"cid\":7,\"code\":\"\"},"
                    + "{\"aid\":12,\"cid\":9,\"code\":\"sig-s\"},{\"aid\":1,\"cid\":8,\"code\":\"csj-s\"}]");
            MainActivity act = AppHost.start();
            for (int i = 0; i < 100 && reports.size() < 3; i++) {
                AppHost.settle(50);
            }
            assertEquals(reports.toString(), 3, reports.size());
            JSONObject first = new JSONObject(reports.get(0));
            JSONObject off = new JSONObject(reports.get(1));
            JSONObject second = new JSONObject(reports.get(2));
            // first: load failed (4) with the SDK's message; second: shown, then closed (2) when its time ran out
            assertEquals(7, first.getInt("pac"));
            assertEquals(4, first.getJSONObject("ed").getInt("s"));
            assertEquals("code id is empty", first.getJSONObject("ed").getString("v"));
            assertEquals(9, off.getInt("pac"));
            assertEquals("not support", off.getJSONObject("ed").getString("v"));
            assertEquals(8, second.getInt("pac"));
            assertEquals(2, second.getJSONObject("ed").getInt("s"));
            assertEquals("timeover", second.getJSONObject("ed").getString("v"));
            assertEquals(View.VISIBLE, loadingView(act.findViewById(android.R.id.content)).getVisibility());
        } finally {
            srv.stop(0);
            DAManager.getInstance().enSigmob(true);
        }
    }

    static class Node {
        Node next;
    }

    /** The delegates read SDK ad objects by reflection; a dump of such a graph with no depth limit stops at a back reference. */
    @Test
    public void unlimitedReflectionDumpStopsAtBackReference() {
        Node a = new Node();
        a.next = new Node();
        a.next.next = a;
        ReflectUtils.dumpField(a, "a", 0, 0);
        assertTrue(ShadowLog.getLogsForTag(LogHelper.TAG).stream().anyMatch(l -> l.msg.contains("a.next(Node).next(Node).!!same obj")));
    }

    private static View loadingView(View v) {
        if (v instanceof LoadingView) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = loadingView(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
