package com.sf.flat.social.share.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.provider.MediaStore;

public class ShareUtils {

    /**
     * 图片存入系统相册
     */
    public static boolean saveAlbum(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            return false;
        }
        String title = "flat_" + System.currentTimeMillis();
        return MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, title, title) != null;
    }
}
