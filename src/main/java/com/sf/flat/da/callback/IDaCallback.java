package com.sf.flat.da.callback;

import org.json.JSONObject;

/**
 * 广告加载/播放回调
 */
public interface IDaCallback {
    void onLoadSuccess(JSONObject extra, JSONObject cc_callback);

    void onLoadFail(String error, JSONObject cc_callback);

    void onStartPlay();

    void onStartPlayAgain();

    void onClick();

    void onClose(int status, String data, JSONObject cc_callback);

    void onLoadNativeBaDataSuccess(String res);
}
