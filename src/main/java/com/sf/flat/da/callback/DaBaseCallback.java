package com.sf.flat.da.callback;

import org.json.JSONObject;

/**
 * 空实现，按需覆盖
 */
public class DaBaseCallback implements IDaCallback {
    @Override
    public void onLoadSuccess(JSONObject extra, JSONObject cc_callback) {
    }

    @Override
    public void onLoadFail(String error, JSONObject cc_callback) {
    }

    @Override
    public void onStartPlay() {
    }

    @Override
    public void onStartPlayAgain() {
    }

    @Override
    public void onClick() {
    }

    @Override
    public void onClose(int status, String data, JSONObject cc_callback) {
    }

    @Override
    public void onLoadNativeBaDataSuccess(String res) {
    }
}
