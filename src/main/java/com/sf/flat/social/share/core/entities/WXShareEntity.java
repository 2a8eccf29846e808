package com.sf.flat.social.share.core.entities;

import android.graphics.Bitmap;

/**
 * 微信好友 / 朋友圈的分享内容
 */
public class WXShareEntity {

    public static ShareEntity createImageInfo(Bitmap image) {
        return ShareEntity.createImageInfo(ShareEntity.TARGET_WX, image);
    }

    public static ShareEntity createImageInfoToWXTimeLine(Bitmap image) {
        return ShareEntity.createImageInfo(ShareEntity.TARGET_WX_TIMELINE, image);
    }

    public static ShareEntity createWebInfo(String title, String desc, String url, Bitmap thumb) {
        return ShareEntity.createWebInfo(ShareEntity.TARGET_WX, title, desc, url, thumb);
    }

    public static ShareEntity createWebInfoToWXTimeLine(String title, String desc, String url, Bitmap thumb) {
        return ShareEntity.createWebInfo(ShareEntity.TARGET_WX_TIMELINE, title, desc, url, thumb);
    }
}
