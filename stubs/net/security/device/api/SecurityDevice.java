// Stand-in for Aliyun's device security SDK (net.security.device.api): init with the app key, then
// getSession() gives a session with code 10000 and a fresh session token; before an init with a
// non-empty app key it gives an error code and no token.
package net.security.device.api;

import android.content.Context;
import android.text.TextUtils;

import java.util.UUID;

public class SecurityDevice {

    private static final int CODE_SUCCESS = 10000;
    private static final int CODE_NOT_INITED = -1;

    private static final SecurityDevice instance = new SecurityDevice();

    private String appKey;

    public static SecurityDevice getInstance() {
        return instance;
    }

    public void init(Context context, String appKey, SecurityInitListener listener) {
        this.appKey = appKey;
    }

    public SecuritySession getSession() {
        SecuritySession session = new SecuritySession();
        if (TextUtils.isEmpty(appKey)) {
            session.code = CODE_NOT_INITED;
        } else {
            session.code = CODE_SUCCESS;
            session.session = UUID.randomUUID().toString();
        }
        return session;
    }
}
