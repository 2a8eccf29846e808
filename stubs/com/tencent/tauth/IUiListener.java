// Stand-in for QQ's SDK (com.tencent.tauth.IUiListener): receives QQ's answer to a login or share.
package com.tencent.tauth;

import org.json.JSONObject;

public interface IUiListener {
    void onComplete(JSONObject response);

    void onError(UiError error);

    void onCancel();
}
