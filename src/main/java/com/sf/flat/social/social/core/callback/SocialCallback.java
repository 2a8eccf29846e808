/*
 * Receives cancel and fail outcomes. It also carries an integer target that the platform classes
 * set: 1 for WeChat, 3 for QQ.
 */
package com.sf.flat.social.social.core.callback;

public abstract class SocialCallback {

    private int target;

    public void setTarget(int target) {
        this.target = target;
    }

    public int getTarget() {
        return target;
    }

    public abstract void cancel();

    public abstract void fail(int code, String message);
}
