// Stand-in for QQ's SDK (com.tencent.tauth.Tencent): login and share start QQ's activity and read
// QQ's answer from the activity result the app hands back; the stand-in makes no answer of its own.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import org.json.JSONObject;

public class Tencent {
    public static final String QQ_PACKAGE = "com.tencent.mobileqq";
    public static final String ACTION_AGENT = "com.tencent.mobileqq.action.OPEN_AGENT";
    public static final int REQUEST_LOGIN = 11101;
    public static final int REQUEST_QQ_SHARE = 10103;
    // QQ 回传结果的 extra
    public static final String KEY_RESPONSE = "key_response";
    public static final String KEY_ERROR_CODE = "key_error_code";
    public static final String KEY_ERROR_MSG = "key_error_msg";

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public boolean isQQInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void login(Activity activity, String scope) {
        Bundle params = new Bundle();
        params.putString("scope", scope);
        startQQ(activity, REQUEST_LOGIN, params);
    }

    public void logout(Context context) {
        // 替身不保存登录态，无需清理
    }

    public void shareToQQ(Activity activity, Bundle params) {
        startQQ(activity, REQUEST_QQ_SHARE, params);
    }

    private void startQQ(Activity activity, int requestCode, Bundle params) {
        Intent intent = new Intent(ACTION_AGENT).setPackage(QQ_PACKAGE).putExtra("appid", appId).putExtras(params);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * QQ 的回答：错误 extra → onError；RESULT_CANCELED → onCancel；RESULT_OK 带 JSON → onComplete
     */
    public void onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != REQUEST_LOGIN && requestCode != REQUEST_QQ_SHARE) {
            return;
        }
        if (data != null && data.hasExtra(KEY_ERROR_CODE)) {
            listener.onError(new UiError(data.getIntExtra(KEY_ERROR_CODE, -1), data.getStringExtra(KEY_ERROR_MSG)));
        } else if (resultCode == Activity.RESULT_CANCELED) {
            listener.onCancel();
        } else {
            JSONObject response;
            try {
                response = new JSONObject(data.getStringExtra(KEY_RESPONSE));
            } catch (Exception e) {
                listener.onError(new UiError(-4, "bad response: " + e));
                return;
            }
            listener.onComplete(response);
        }
    }
}
