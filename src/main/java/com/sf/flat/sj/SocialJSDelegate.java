/*
 * Routes social actions that arrive from JavaScript, each as an action name plus a JSONArray, to
 * QQ and WX login, QQ logout, sharing, album saving and group joining. Most handlers report their
 * outcome back to a JavaScript callback. onSocial is the entry point: it matches the action
 * against names built by getSocialFunctionName. Handlers read the callback id from args[0] and any
 * JSON parameters from args[1], and answer through invokeJavaScript with small status objects such
 * as {"r":"ok"}, {"r":"fail"} or {"r":"cancel"}, or with a Gson-serialized login result. Share
 * builds its entity on an RxJava io thread and calls ShareGo on the Android main thread.
 */
package com.sf.flat.sj;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.google.gson.Gson;
import com.sf.flat.JavaScriptSupport;
import com.sf.flat.MainActivity;
import com.sf.flat.social.auth.core.AuthGo;
import com.sf.flat.social.auth.core.callback.SocialLoginCallback;
import com.sf.flat.social.share.core.ShareGo;
import com.sf.flat.social.share.core.callback.SocialShareCallback;
import com.sf.flat.social.share.core.entities.ShareEntity;
import com.sf.flat.social.share.core.entities.WXShareEntity;
import com.sf.flat.social.share.utils.ShareUtils;
import com.sf.flat.support.utils.AppIconHelper;
import com.sf.flat.support.utils.LogHelper;
import com.sf.flat.support.utils.Utils;
import com.sf.flat.support.utils.XFramework;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SocialJSDelegate {
    private void LoginQQ(JSONArray args) throws JSONException {
        // Only the callback id is read; a missing args[0] throws JSONException, which reaches
        // onSocial's caller.
        final String callBack = args.getString(0);

        AuthGo.getInstance().loginQQ(MainActivity.getMainActivity(), new SocialLoginCallback() {
            @Override
            public void fail(int code, String message) {
                invokeJavaScript(callBack, "{\"r\":\"fail\"}");
            }

            @Override
            public void cancel() {
                invokeJavaScript(callBack, "{\"r\":\"cancel\"}");
            }

            @Override
            public void success(Object data) {
                // Success passes the login result object to JavaScript in its Gson JSON form. Fail
                // and cancel send fixed status objects, and the fail code and message are not
                // forwarded.
                String json = new Gson().toJson(data);
                invokeJavaScript(callBack, json);
            }
        });
    }

    private void LoginWX(JSONArray args) throws JSONException {
        final String callBack = args.getString(0);
        // Unlike LoginQQ, this also stores the callback id through Utils.setCalback before the
        // login starts.
        Utils.setCalback(callBack);
        AuthGo.getInstance().loginWX(MainActivity.getMainActivity(), new SocialLoginCallback() {
            @Override
            public void fail(int code, String message) {
                invokeJavaScript(callBack, "{\"r\":\"fail\"}");
            }

            @Override
            public void cancel() {
                invokeJavaScript(callBack, "{\"r\":\"cancel\"}");
            }

            @Override
            public void success(Object data) {
                String json = new Gson().toJson(data);
                invokeJavaScript(callBack, json);
            }
        });
    }

    private void LogoutQQ(JSONArray args) throws JSONException {
        final String callBack = args.getString(0);
        AuthGo.getInstance().logout(MainActivity.getMainActivity(), 3);
        // The callback gets {"r":"ok"} as soon as logout returns; nothing from the logout call is
        // checked.
        invokeJavaScript(callBack, "{\"r\":\"ok\"}");
    }

    private void ShareQQ(final JSONArray args) throws JSONException {
    }

    private void Share(final JSONArray args) throws JSONException {
        LogHelper.log("Share args:" + args.toString());

        final String callBack = args.getString(0);
        Utils.setCalback(callBack);
        // args[1] is itself a JSON string and must hold an int target and a data object, otherwise
        // JSONException is thrown before any background work starts. For example,
        // '{"target":1,"data":{"shareType":4,"title":"hi"}}' gives target 1 and a text share.
        final JSONObject json = new JSONObject(args.getString(1));
        final int target = json.getInt("target");
        final JSONObject sharedata = json.getJSONObject("data");

        // Entity creation may load or decode bitmaps, so it runs on the io scheduler, and the
        // result is delivered on the main thread. If createShareEntity returns null, RxJava 2
        // refuses the null item and sends a NullPointerException to onError, so JavaScript
        // receives {"r":"fail"}. An exception thrown inside subscribe takes the same path.
        Observable.create(new ObservableOnSubscribe<ShareEntity>() {
            @Override
            public void subscribe(ObservableEmitter<ShareEntity> e) throws Exception {
                e.onNext(createShareEntity(target, sharedata, callBack));
            }
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<ShareEntity>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ShareEntity shareEntity) {
                LogHelper.log("onNext");
                SocialJSDelegate.this.Share(target, shareEntity, callBack);
            }

            @Override
            public void onError(Throwable e) {
                LogHelper.log("onError");
                invokeJavaScript(callBack, "{\"r\":\"fail\"}");
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void Share(int target, ShareEntity shareEntity, final String callBack) {
        // Only a nonzero target reaches ShareGo; with target 0 nothing is shared and the callback
        // is not invoked.
        if (target != 0) {
            ShareGo.getInstance().share(MainActivity.getMainActivity(), shareEntity, new SocialShareCallback() {
                @Override
                public void fail(int code, String message) {
                    invokeJavaScript(callBack, "{\"r\":\"fail\"}");
                }

                @Override
                public void cancel() {
                    invokeJavaScript(callBack, "{\"r\":\"cancel\"}");
                }

                @Override
                public void success() {
                    invokeJavaScript(callBack, "{\"r\":\"ok\"}");
                }
            });
        }
    }

    /**
     * Returns null when data is missing, when a required field cannot be read or decoded, or when
     * the shareType and imageType combination is not handled.
     */
    private ShareEntity createShareEntity(int target, JSONObject json, String callBack) {
        if (json == null)
            return null;

        ShareEntity shareEntity = null;
        // optInt yields 0 when shareType is absent or not numeric, which falls to default and
        // returns null.
        int shareType = json.optInt("shareType");
        // 1: web page, 2/3: image, 4: text
        switch (shareType) {
            case 4:
                String title = "";
                try {
                    title = json.getString("title");
                    // The title arrives URL-encoded, so "hello%20world" becomes "hello world". A
                    // missing title or a malformed escape returns null.
                    title = URLDecoder.decode(title, "UTF-8");
                } catch (Exception e) {
                    return null;
                }
                shareEntity = ShareEntity.createTextInfo(target, title);
                break;
            case 2:
            case 3:
                // imageType 0 shares the app icon, and 2 decodes the imageBitmap string through
                // Utils.stringToBitmap. Any other value, or a decode that throws, leaves the
                // entity null.
                int iamgeType = json.optInt("imageType", 0);
                String imgBase64 = json.optString("imageBitmap");
                if (iamgeType == 0) {
                    shareEntity = ShareEntity.createImageInfo(target, AppIconHelper.getBitmap(XFramework.getApplicationContext()));
                } else if (iamgeType == 2) {
                    try {
                        Bitmap imgBitmap = Utils.stringToBitmap(imgBase64);
                        if (imgBitmap == null) {
                            return null;
                        }

                        LogHelper.e("test", "--imgBitmap w:" + imgBitmap.getWidth());
                        shareEntity = ShareEntity.createImageInfo(target, imgBitmap);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 1:
                String url = json.optString("link");
                String description = null;
                String appName = null;
                try {
                    description = URLDecoder.decode(json.optString("desc"), "UTF-8");
                    // title defaults to Utils.getApkName when absent, and a missing desc or link
                    // becomes an empty string. Only UnsupportedEncodingException is caught here; a
                    // malformed escape throws IllegalArgumentException, which ends in Share's
                    // onError.
                    appName = URLDecoder.decode(json.optString("title", Utils.getApkName(XFramework.getApplicationContext())), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    return null;
                }

                // The thumbnail comes from Utils.getShareBitmap, not from the request data.
                shareEntity = ShareEntity.createWebInfo(target, appName, description, url, Utils.getShareBitmap());
                break;
            default:
                break;
        }

        return shareEntity;
    }

    /**
     * Sends a prebuilt WXShareEntity through ShareGo.shareWX and maps its outcomes to the same
     * status JSON as Share. The four public helpers below only choose which WXShareEntity factory
     * builds the entity.
     */
    public void shareWX(ShareEntity wx, final String callBack) {
        ShareGo.getInstance().shareWX(MainActivity.getMainActivity(), wx, new SocialShareCallback() {
            @Override
            public void fail(int code, String message) {
                invokeJavaScript(callBack, "{\"r\":\"fail\"}");
            }

            @Override
            public void cancel() {
                invokeJavaScript(callBack, "{\"r\":\"cancel\"}");
            }

            @Override
            public void success() {
                invokeJavaScript(callBack, "{\"r\":\"ok\"}");
            }
        });
    }

    public void wxShareImageImpl(Bitmap imgBitmap, String callBack) {
        shareWX(WXShareEntity.createImageInfo(imgBitmap), callBack);
    }

    /**
     * Same bitmap path as wxShareImageImpl, but the entity comes from the timeline factory.
     */
    public void wxShareImageTimeLine(Bitmap imgBitmap, String callBack) {
        shareWX(WXShareEntity.createImageInfoToWXTimeLine(imgBitmap), callBack);
    }

    public void wxShareWeb(String title, String description,
                           String url, String callBack) {
        shareWX(WXShareEntity.createWebInfo(title, description, url, null), callBack);
    }

    public void wxShareWebTimeLine(String title, String description,
                                   String url, String callBack) {
        // Timeline counterpart of wxShareWeb; the last factory argument is null here as well.
        shareWX(WXShareEntity.createWebInfoToWXTimeLine(title, description, url, null), callBack);
    }

    private void saveAlbum(final JSONArray args) throws JSONException {
        LogHelper.log("saveAlbum args:" + args.toString());

        // Unlike Share, this runs synchronously on the calling thread.
        String callBack = args.getString(0);
        Utils.setCalback(callBack);
        JSONObject json = new JSONObject(args.getString(1));
        // Follows the same imageType rules as createShareEntity: 0 uses the app icon and 2 decodes
        // imageBitmap. Any other value, or a failed decode, leaves imgBitmap null, and the reply
        // then rests on what ShareUtils.saveAlbum returns.
        int iamgeType = json.optInt("imageType", 0);
        String imgBase64 = json.optString("imageBitmap");
        Bitmap imgBitmap = null;
        if (iamgeType == 0) {
            imgBitmap = AppIconHelper.getBitmap(XFramework.getApplicationContext());
        } else if (iamgeType == 2) {
            try {
                imgBitmap = Utils.stringToBitmap(imgBase64);
                if (imgBitmap != null) {
                    LogHelper.e("test", "--imgBitmap w:" + imgBitmap.getWidth());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The boolean from ShareUtils.saveAlbum picks between the ok and fail replies.
        if (ShareUtils.saveAlbum(MainActivity.getMainActivity(), imgBitmap)) {
            invokeJavaScript(callBack, "{\"r\":\"ok\"}");
        } else {
            invokeJavaScript(callBack, "{\"r\":\"fail\"}");
        }
    }

    public boolean joinQQGroup(JSONArray array) {
        try {
            // The key comes from args[1] and is appended unescaped to the end of the fixed URI. No
            // JavaScript callback is invoked; the boolean goes back to onSocial's caller instead.
            String key = array.getString(1);
            Intent intent = new Intent();
            intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
            // The flag starts the target activity in a new task. If no activity handles the URI,
            // startActivity throws ActivityNotFoundException, which is caught below and returns
            // false.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MainActivity.getMainActivity().startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Adds a "login" array to the caller's json listing "qq" and/or "wx" by support. For example,
     * {"login":["qq","wx"]} when both checks pass, or an empty array when neither does. Any
     * Throwable is swallowed, leaving json without the key.
     */
    public void initSupport(JSONObject json) {
        try {
            JSONArray support = new JSONArray();

            if (AuthGo.getInstance().isSupportQQ(MainActivity.getMainActivity())) {
                support.put("qq");
            }

            if (AuthGo.getInstance().isSupportWX(MainActivity.getMainActivity())) {
                support.put("wx");
            }

            json.put("login", support);
        } catch (Throwable tr) {

        }
    }

    /**
     * Prefixes the method with "S", so "share" becomes "Sshare", the action name JavaScript must
     * send.
     */
    private String getSocialFunctionName(String method) {
        StringBuilder functionName = new StringBuilder();
        functionName.append("S");
        functionName.append(method);
        return functionName.toString();
    }

    /*
     * args[0] is callback function,the other are function param
     */
    public boolean onSocial(final String action, final JSONArray args) throws JSONException {
        // A matched action returns true to mark it handled. joinQQGroup instead returns its own
        // success flag, and an unmatched action returns false. JSONException from a handler
        // propagates to the caller.
        if (action.equals(getSocialFunctionName("loginQQ"))) {
            LoginQQ(args);
            return true;
        }

        if (action.equals(getSocialFunctionName("loginWX"))) {
            LoginWX(args);
            return true;
        }

        if (action.equals(getSocialFunctionName("loginWB"))) {

            return true;
        }

        if (action.equals(getSocialFunctionName("logoutQQ"))) {
            LogoutQQ(args);
            return true;
        }

        if (action.equals(getSocialFunctionName("logoutWX"))) {

            return true;
        }

        if (action.equals(getSocialFunctionName("logoutWB"))) {

            return true;
        }

        if (action.equals(getSocialFunctionName("share"))) {
            Share(args);
            return true;
        }

        if (action.equals(getSocialFunctionName("joinQQGroup"))) {
            return joinQQGroup(args);
        } else if (action.equals(getSocialFunctionName("saveAlbum"))) {
            saveAlbum(args);
            return true;
        }

        return false;
    }

    private void invokeJavaScript(String id, Object... args) {
        // Every JavaScript reply goes through JavaScriptSupport.doJavaScriptSafe, with the
        // callback id first and the payload passed as varargs.
        JavaScriptSupport.get().doJavaScriptSafe(id, args);
    }
}
