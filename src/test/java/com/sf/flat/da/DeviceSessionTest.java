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
import java.util.Base64;
import java.util.List;
import java.util.concurrent.TimeUnit;

import remote.identity.aidl.IdentityServiceStub;

/** DdaDefSess (Aliyun and the bundled fingerprint agent), and the agent's crash saver and report sender. */
@RunWith(RobolectricTestRunner.class)
public class DeviceSessionTest {
    private static final String MSA = "com.mdid.msa";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void freshHelper() throws Exception {
        // DefendHelper is a process-wide singleton that starts its sessions once: each test starts the app anew
        Field f = DefendHelper.class.getDeclaredField("_instance");
        f.setAccessible(true);
        f.set(null, new DefendHelper());
    }

    @Test
    public void blackboxWithoutIdServiceAndAliyunSessionWhenReady() throws Exception {
        shadowOf(app).declareComponentUnbindable(new ComponentName(MSA, MSA + ".service.MsaIdService"));
        AppHost.start();
        AppHost.jsCalls();
        JSONObject bb = blackbox(ask("bb", 2, false));
        assertEquals(1, bb.getInt("statusCode"));
        assertTrue(bb.getString("message"), bb.getString("message").contains("Service connection failed"));

        // the Aliyun session is fetched 2 s after start; until then the helper asks again every 2 s
        AppHost.bridge(defSess("ali", 1, false));
        List<String> calls = AppHost.jsCalls();
        for (int i = 0; i < 5 && calls.isEmpty(); i++) {
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
            AppHost.settle(100);
            calls = AppHost.jsCalls();
        }
        String first = arg(calls, "ali");
        assertTrue(first, first.matches("[0-9a-f-]{36}"));
        // a refresh answers with a new session
        AppHost.bridge(defSess("ali", 1, true));
        AppHost.settle(500);
        assertNotEquals(first, arg(AppHost.jsCalls(), "ali"));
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
        AppHost.jsCalls();
        for (boolean refresh : new boolean[]{false, true}) {
            JSONObject bb = blackbox(ask("bb", 2, refresh));
            assertEquals(0, bb.getInt("statusCode"));
            assertEquals("the-oaid", bb.getString("oaid"));
            assertEquals("the-aaid", bb.getString("aaid"));
            assertEquals("the-vaid", bb.getString("vaid"));
        }
    }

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
        assertTrue(posted.toString(), posted.toString().contains("sdkName=cn.zenbedex"));
    }

    private static void crash(Throwable e) {
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
    }

    private static int saved(File dir) {
        return dir.exists() ? dir.list().length : 0;
    }

    private static String defSess(String cb, int type, boolean refresh) {
        return "sfgamecenter:{\"functionName\":\"DdaDefSess\",\"arguments\":[\"" + cb + "\"," + type + "," + refresh + "]}";
    }

    private static String ask(String cb, int type, boolean refresh) {
        AppHost.bridge(defSess(cb, type, refresh));
        return arg(AppHost.jsCalls(), cb);
    }

    /** The single argument of the last call to cb among calls. */
    private static String arg(List<String> calls, String cb) {
        String js = calls.get(calls.size() - 1);
        assertTrue(js, js.matches("javascript:(if\\(window\\['" + cb + "'\\]\\) )?" + cb + "\\('.*'\\)"));
        return js.substring(js.indexOf(cb + "('") + cb.length() + 2, js.length() - 2);
    }

    /** Decodes a blackbox: Base64Codec's alphabet mapped back to the standard one. */
    private static JSONObject blackbox(String text) throws Exception {
        String std = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
        String own = new String(Base64Codec.encode(Base64.getDecoder().decode(std)));
        StringBuilder sb = new StringBuilder();
        for (char c : text.toCharArray()) {
            sb.append(own.indexOf(c) < 0 ? c : std.charAt(own.indexOf(c)));
        }
        return new JSONObject(new String(Base64.getMimeDecoder().decode(sb.toString())));
    }
}
