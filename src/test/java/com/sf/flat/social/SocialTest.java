package com.sf.flat.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Base64;

import com.sf.flat.AppHost;
import com.sf.flat.JavaScriptSupport;
import com.sf.flat.MainActivity;
import com.tencent.tauth.Tencent;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class SocialTest {
    private static final Pattern CB = Pattern.compile("javascript:(if\\(window\\['cb'\\]\\) )?cb\\('(.*)'\\)");

    private static void bridge(String function, String... args) throws Exception {
        StringBuilder a = new StringBuilder("\"cb\"");
        for (String arg : args) {
            a.append(',').append(JSONObject.quote(arg));
        }
        AppHost.bridge("sfgamecenter:{\"functionName\":\"" + function + "\",\"arguments\":[" + a + "]}");
        AppHost.settle(300);
    }

    /** The page's callback got exactly one answer since the last look: its argument. */
    private static String answer() {
        List<String> answers = new ArrayList<>();
        for (String js : AppHost.jsCalls()) {
            Matcher m = CB.matcher(js);
            if (m.matches()) {
                answers.add(m.group(2));
            }
        }
        assertEquals(answers.toString(), 1, answers.size());
        return answers.get(0);
    }

    private static byte[] png() {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        return png.toByteArray();
    }

    private static void installQQ(Activity act) {
        PackageInfo qq = new PackageInfo();
        qq.packageName = Tencent.QQ_PACKAGE;
        shadowOf(act.getPackageManager()).installPackage(qq);
    }

    /** QQ answers the request the app started, as Android hands it back. */
    private static void qqAnswers(MainActivity act, int request, int resultCode, Intent data) {
        IntentForResult started = shadowOf(act).getNextStartedActivityForResult();
        assertEquals(Tencent.QQ_PACKAGE, started.intent.getPackage());
        assertEquals(request, started.requestCode);
        shadowOf(act).receiveResult(started.intent, resultCode, data);
        AppHost.idle();
    }

    @Test
    public void loginQQ_failsWithoutQQ_andPassesQQsLoginDataWhenInstalled() throws Exception {
        MainActivity act = AppHost.start();
        AppHost.jsCalls();
        bridge("SloginQQ");
        assertEquals("{\"r\":\"fail\"}", answer());

        installQQ(act);
        bridge("SloginQQ");
        qqAnswers(act, Tencent.REQUEST_LOGIN, Activity.RESULT_OK,
                new Intent().putExtra(Tencent.KEY_RESPONSE, "{\"openid\":\"O1\",\"access_token\":\"T1\"}"));
        JSONObject data = new JSONObject(answer());
        assertEquals("O1", data.getString("openid"));
        assertEquals("T1", data.getString("access_token"));
    }

    @Test
    public void loginWX_failsWhenWeChatIsNotFound() throws Exception {
        AppHost.start();
        AppHost.jsCalls();
        bridge("SloginWX");
        assertEquals("{\"r\":\"fail\"}", answer());
    }

    @Test
    public void textShareToQQ_cancelledCallsBackCancelOnly() throws Exception {
        MainActivity act = AppHost.start();
        installQQ(act);
        AppHost.jsCalls();
        bridge("Sshare", "{\"target\":3,\"data\":{\"shareType\":4,\"title\":\"hi\"}}");
        AppHost.controller.pause().stop();
        qqAnswers(act, Tencent.REQUEST_QQ_SHARE, Activity.RESULT_CANCELED, null);
        AppHost.controller.restart().resume();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertEquals("{\"r\":\"cancel\"}", answer());
    }

    @Test
    public void saveAlbum_okForAnImage_failForUndecodable() throws Exception {
        AppHost.start();
        AppHost.jsCalls();
        String img = Base64.encodeToString(png(), Base64.NO_WRAP);
        bridge("SsaveAlbum", "{\"imageType\":2,\"imageBitmap\":\"" + img + "\"}");
        assertEquals("{\"r\":\"ok\"}", answer());

        bridge("SsaveAlbum", "{\"imageType\":2,\"imageBitmap\":\"iVBORw0KG\"}");
        assertEquals("{\"r\":\"fail\"}", answer());
    }

    @Test
    public void socialIsSupport_listsOnlyInstalledApps() throws Exception {
        MainActivity act = AppHost.start();
        assertEquals(0, new JSONObject(JavaScriptSupport.get().socialIsSupport()).getJSONArray("login").length());
        installQQ(act);
        assertEquals("[\"qq\"]", new JSONObject(JavaScriptSupport.get().socialIsSupport()).getJSONArray("login").toString());
    }

    @Test
    public void galleryShare_opensPickerAndSharesThePickedImageToWeChat() throws Exception {
        MainActivity act = AppHost.start();
        AppHost.jsCalls();
        AppHost.bridge("sfgamecenter:{\"functionName\":\"MwxShareGallery\",\"arguments\":[\"cb\",1]}");
        AppHost.settle(300);
        IntentForResult pick = shadowOf(act).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(act.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png()));
        shadowOf(act).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        AppHost.idle();
        // 微信未安装：分享选中的图片回调失败（未选图则无回调）
        assertEquals("{\"r\":\"fail\"}", answer());
    }

    /** After the activity is recreated only the new one opens the picker. */
    @Test
    public void galleryShare_afterRecreateOnlyTheNewActivityOpensThePicker() throws Exception {
        AppHost.start();
        AppHost.controller.pause().stop().destroy();
        MainActivity act = AppHost.start();
        AppHost.bridge("sfgamecenter:{\"functionName\":\"MwxShareGallery\",\"arguments\":[\"cb\",1]}");
        AppHost.settle(300);
        assertEquals(Intent.ACTION_PICK, shadowOf(act).getNextStartedActivityForResult().intent.getAction());
        assertNull(shadowOf(act).getNextStartedActivityForResult());
    }
}
