/*
 * Obtains device-risk tokens from two security SDKs and hands them to JavaScript callbacks. init
 * starts both providers once, and each provider caches its token when its SDK reports it
 * asynchronously. getSession routes a request by numeric type to the matching provider. That
 * provider answers the callback with the cached token, refreshes the token first when forced, or
 * polls every two seconds until a token appears.
 */
package com.sf.flat.da;

import android.content.Context;
import android.text.TextUtils;

import cn.zenbedex.android.shell.FMAgent;

import com.sf.flat.JavaScriptSupport;
import com.sf.flat.MainActivity;
import com.sf.flat.support.utils.LogHelper;
import com.sf.flat.support.utils.UIKit;
import com.sf.flat.support.utils.Utils;

import net.security.device.api.SecurityDevice;
import net.security.device.api.SecuritySession;

import org.json.JSONArray;
import org.json.JSONObject;

public class DefendHelper {
    private static final int SAF_Ali = 1;
    private static final int SAF_ZenbeDex = 2;
    private static final int SAF_Du = 3;

    private static DefendHelper _instance = new DefendHelper();

    public static DefendHelper instance() {
        return _instance;
    }

    private final AliyunDefend _aliyunDef = new AliyunDefend();
    private final ZenbedexDefend _zenbedexDef = new ZenbedexDefend();

    /**
     * Writes an empty "saf" array into out; any JSON failure is swallowed, leaving out unchanged.
     */
    public static void initSupport(JSONObject out) {
        try {
            out.put("saf", new JSONArray());
        } catch (Throwable ignore) {
        }
    }

    public void init(Context ctx) {
        _aliyunDef.init(ctx);
        _zenbedexDef.init(ctx);
    }

    /**
     * clearCache becomes the provider's force flag; a type other than 1 or 2, including SAF_Du,
     * matches no case and the callback is never invoked.
     */
    public void getSession(int type, String callbackId, boolean clearCache) {
        switch (type) {
            case SAF_Ali:
                _aliyunDef.getSession(callbackId, clearCache);
                break;

            case SAF_ZenbeDex:
                _zenbedexDef.getSession(callbackId, clearCache);
                break;
        }
    }

    /**
     * _session stays null until a background fetch succeeds; _retryCnt is never reset, so all
     * pending requests together get at most 19 delayed retries.
     */
    static class AliyunDefend {
        private boolean _inited = false;
        String _session = null;
        private int _retryCnt = 0;

        void init(Context ctx) {
            // The flag is set before the app key check, so a later call does nothing even when the
            // first had no key.
            if (!_inited) {
                _inited = true;
                String appKey = Utils.getString(ctx, "aliyun_appkey");
                if (!TextUtils.isEmpty(appKey)) {
                    SecurityDevice.getInstance().init(ctx, appKey, null);
                    final Thread initSessionThd = new Thread() {
                        @Override
                        public void run() {
                            SecuritySession session = SecurityDevice.getInstance().getSession();
                            // Only a result whose code equals 10000 replaces the cached session.
                            if (session != null && 10000 == session.code) {
                                _session = session.session;
                            }
                        }
                    };

                    // The first fetch runs on a new thread, started two seconds after SDK init.
                    UIKit.postDelayed(2000, () -> {
                        initSessionThd.start();
                    });
                }
            }
        }

        void getSession(String cb, boolean force) {
            if (_session != null) {
                if (force) {
                    // A forced refresh fetches off the UI thread, then posts a non-forced call
                    // that delivers the new session, or the old one if the fetch failed.
                    new Thread() {
                        @Override
                        public void run() {
                            SecuritySession session = SecurityDevice.getInstance().getSession();
                            if (session != null && 10000 == session.code) {
                                LogHelper.log("ali sess:" + _session);
                                _session = session.session;
                            }
                            UIKit.post(() -> {
                                getSession(cb, false);
                            });
                        }
                    }.start();

                } else {
                    JavaScriptSupport.get().doJavaScriptSafe(cb, _session);
                }
            } else {
                // session not ready yet, retry a limited number of times
                if (++_retryCnt < 20) {
                    UIKit.postDelayed(2000, () -> {
                        getSession(cb, false);
                    });
                }
            }
        }
    }

    static class ZenbedexDefend {
        private boolean _inited = false;
        private String _blackbox = null;
        private int _retryCnt = 0;

        /**
         * _blackbox is filled in by the SDK callback, not by this method's return.
         */
        void init(Context ctx) {
            if (!_inited) {
                _inited = true;
                FMAgent.initWithCallback(ctx, FMAgent.ENV_PRODUCTION, blackbox -> {
                    LogHelper.log("td init finish:" + blackbox);
                    this._blackbox = blackbox;
                });
            }
        }

        void getSession(String cb, boolean force) {
            if (_blackbox != null) {
                if (force) {
                    // This refresh runs on the caller's thread, and whatever onEvent returns is
                    // cached and delivered.
                    _blackbox = FMAgent.onEvent(MainActivity.getMainActivity());
                }
                JavaScriptSupport.get().doJavaScript(cb, _blackbox);
            } else {
                // blackbox not ready yet, retry a limited number of times
                if (++_retryCnt < 20) {
                    UIKit.postDelayed(2000, () -> {
                        getSession(cb, false);
                    });
                }
            }
        }
    }
}
