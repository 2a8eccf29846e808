package com.sf.flat.social.auth.core.callback;

import com.sf.flat.social.social.core.callback.SocialCallback;

public abstract class SocialLoginCallback extends SocialCallback {

    public abstract void success(Object data);
}
