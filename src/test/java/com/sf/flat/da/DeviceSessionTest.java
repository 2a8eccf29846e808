package com.sf.flat.da;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import cn.zenbedex.android.bugly.util.Base64Codec;

import com.sf.flat.AppHost;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import remote.identity.aidl.IdentityServiceStub;

/**
 * The page's DdaDefSess (type 1 Aliyun, type 2 the bundled fingerprint agent cn.zenbedex), and the
 * agent's crash saver and report sender.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceSessionTest {
    private static final String MSA = "com.mdid.msa";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void freshHelper() throws Exception {
        // DefendHelper is a process-wide singleton that starts the sessions once: each start here is a new process
        Field f = DefendHelper.class.getDeclaredField("_instance");
        f.setAccessible(true);
        f.set(null, new DefendHelper());
    }

    /** No MSA service on the phone: the blackbox still comes, with the failure; Aliyun answers once ready, anew on refresh. */
    @Test
    public void blackboxWithoutIdServiceAndAliyunSession() throws Exception {
        shadowOf(app).declareComponentUnbindable(new ComponentName(MSA, MSA + ".service.MsaIdService"));
        AppHost.start();
        JSONObject bb = blackbox(ask("bb", 2, false, 0));
        assertEquals(1, bb.getInt("statusCode"));
        assertTrue(bb.getString("message"), bb.getString("message").contains("Service connection failed"));

        // the session is fetched 2 s after start; until then the helper asks again every 2 s
        String first = ask("ali", 1, false, 2000);
        assertNotNull(first);
        assertNotEquals(first, ask("ali", 1, true, 0));
    }

    @Test
    public void blackboxCarriesTheIdServiceIds() throws Exception {
        Intent bind = new Intent("com.bun.msa.action.bindto.service").setClassName(MSA, MSA + ".service.MsaIdService");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, bind.getComponent(), new IdentityServiceStub() {
            public String getSessionId() {
                return "the-aaid";
            }

            public String getDeviceId() {
                return "the-oaid";
            }

            public String getToken() {
                return "the-vaid";
            }

            public IBinder asBinder() {
                return this;
            }
        });
        AppHost.start();
        for (boolean refresh : new boolean[]{false, true}) {
            JSONObject bb = blackbox(ask("bb", 2, refresh, 0));
            assertEquals(0, bb.getInt("statusCode"));
            assertEquals("the-oaid", bb.getString("oaid"));
            assertEquals("the-aaid", bb.getString("aaid"));
            assertEquals("the-vaid", bb.getString("vaid"));
        }
    }

    /** Only crashes naming the SDK are kept; the next start posts them to the report address and removes them. */
    @Test
    public void sdkCrashIsSavedThenPostedOnNextStart() throws Exception {
        AppHost.start();
        File dir = new File(app.getCacheDir(), "TDCrash");
        crash(new RuntimeException("app"));
        assertEquals(0, saved(dir));
        RuntimeException sdk = new RuntimeException("sdk");
        sdk.setStackTrace(new StackTraceElement[]{new StackTraceElement("cn.zenbedex.android.shell.FMAgent", "onEvent", "FMAgent.java", 1)});
        crash(sdk);
        assertTrue(saved(dir) > 0);

        StringBuilder posted = new StringBuilder();
        HttpServer srv = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        srv.createContext("/", ex -> {
            posted.append(new String(ex.getRequestBody().readAllBytes()));
            ex.sendResponseHeaders(200, -1);
            ex.close();
        });
        srv.start();
        try {
            Bundle meta = new Bundle();
            meta.putString("ZENBEDEX_REPORT_URL", "http://localhost:" + srv.getAddress().getPort() + "/r");
            app.getApplicationInfo().metaData = meta;
            freshHelper();
            AppHost.start();
            for (int i = 0; i < 40 && saved(dir) > 0; i++) {
                AppHost.settle(50);
            }
        } finally {
            srv.stop(0);
        }
        assertEquals(0, saved(dir));
        Matcher m = Pattern.compile("errorMsg=([^&]*)").matcher(posted);
        assertTrue(posted.toString(), m.find());
        assertTrue(decode(URLDecoder.decode(m.group(1), "utf-8")).contains("FMAgent.onEvent"));
    }

    private static void crash(Throwable e) {
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
    }

    private static int saved(File dir) {
        return dir.exists() ? dir.list().length : 0;
    }

    /** The page calls DdaDefSess [cb, type, refresh]; returns cb's argument, moving the clock on by stepMs while waiting. */
    private static String ask(String cb, int type, boolean refresh, long stepMs) throws InterruptedException {
        AppHost.jsCalls();
        AppHost.bridge("sfgamecenter:{\"functionName\":\"DdaDefSess\",\"arguments\":[\"" + cb + "\"," + type + "," + refresh + "]}");
        Pattern call = Pattern.compile("javascript:(if\\(window\\['" + cb + "'\\]\\) )?" + cb + "\\('(.*)'\\)");
        for (int i = 0; i < 20; i++) {
            for (String js : AppHost.jsCalls()) {
                Matcher m = call.matcher(js);
                if (m.matches()) {
                    return m.group(2);
                }
            }
            ShadowLooper.idleMainLooper(stepMs, TimeUnit.MILLISECONDS);
            AppHost.settle(50);
        }
        return null;
    }

    private static JSONObject blackbox(String text) throws Exception {
        return new JSONObject(decode(text));
    }

    /** Undoes Base64Codec: its alphabet mapped back to the standard one. */
    private static String decode(String text) {
        String std = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
        String own = new String(Base64Codec.encode(Base64.getDecoder().decode(std)));
        StringBuilder sb = new StringBuilder();
        for (char c : text.toCharArray()) {
            sb.append(own.indexOf(c) < 0 ? c : std.charAt(own.indexOf(c)));
        }
        return new String(Base64.getMimeDecoder().decode(sb.toString()));
    }
}
