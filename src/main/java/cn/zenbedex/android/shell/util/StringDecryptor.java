package cn.zenbedex.android.shell.util;

/**
 * 同 {@link StringDecoder}。
 */
public class StringDecryptor {

    public static String decrypt(String data, String key, String unused) {
        return StringDecoder.decode(data, key, unused);
    }
}
