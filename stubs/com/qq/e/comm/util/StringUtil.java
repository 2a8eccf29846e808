// Stand-in for Tencent's GDT ad SDK (com.qq.e): string check.
package com.qq.e.comm.util;

public class StringUtil {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
