package com.sf.flat.social.share.core.entities;

import android.graphics.Bitmap;

/**
 * 分享内容：目标 + 类型（与页面的 shareType 一致）+ 内容
 */
public class ShareEntity {
    // 分享目标
    public static final int TARGET_WX = 1;          // 微信好友
    public static final int TARGET_WX_TIMELINE = 2; // 微信朋友圈
    public static final int TARGET_QQ = 3;          // QQ 好友

    // 分享类型
    public static final int TYPE_WEB = 1;
    public static final int TYPE_IMAGE = 2;
    public static final int TYPE_TEXT = 4;

    public final int target;
    public final int type;
    public final String title;
    public final String desc;
    public final String url;
    public final Bitmap image;

    private ShareEntity(int target, int type, String title, String desc, String url, Bitmap image) {
        this.target = target;
        this.type = type;
        this.title = title;
        this.desc = desc;
        this.url = url;
        this.image = image;
    }

    public static ShareEntity createTextInfo(int target, String text) {
        return new ShareEntity(target, TYPE_TEXT, text, null, null, null);
    }

    public static ShareEntity createImageInfo(int target, Bitmap image) {
        return new ShareEntity(target, TYPE_IMAGE, null, null, null, image);
    }

    public static ShareEntity createWebInfo(int target, String title, String desc, String url, Bitmap thumb) {
        return new ShareEntity(target, TYPE_WEB, title, desc, url, thumb);
    }
}
