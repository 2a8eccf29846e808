package com.sf.flat.support.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;

public class AppInfoUtils {
    /**
     * 应用签名摘要（alg: MD5 / SHA1 ...），十六进制
     */
    public static String getSignInfo(Context ctx, String alg) {
        try {
            Signature[] signs = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(),
                    PackageManager.GET_SIGNATURES).signatures;
            if (signs == null || signs.length == 0) {
                return null;
            }
            byte[] digest = MessageDigest.getInstance(alg).digest(signs[0].toByteArray());
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Throwable e) {
            return null;
        }
    }
}
