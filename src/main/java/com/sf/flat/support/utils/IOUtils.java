package com.sf.flat.support.utils;

import android.os.Environment;

public class IOUtils {
    /**
     * 是否有可用的外部存储
     */
    public static boolean hasTFCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
