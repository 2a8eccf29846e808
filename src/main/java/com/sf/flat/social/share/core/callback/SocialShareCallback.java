package com.sf.flat.social.share.core.callback;

import com.sf.flat.social.social.core.callback.SocialCallback;

public abstract class SocialShareCallback extends SocialCallback {

    public abstract void success();
}
