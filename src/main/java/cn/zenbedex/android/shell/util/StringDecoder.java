package cn.zenbedex.android.shell.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * 字面量解码：先 base64 解码，再把第 i 个字节与 key.charAt(i % key.length()) 异或。
 * 第三个参数不参与运算。
 */
public class StringDecoder {

    public static String decode(String data, String key, String unused) {
        byte[] bytes = Base64.decode(data, Base64.DEFAULT);
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] ^= key.charAt(i % key.length());
        }
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
