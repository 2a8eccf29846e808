package cn.zenbedex.android.shell.common;

/**
 * 同 {@link cn.zenbedex.android.shell.util.StringDecoder}。
 */
public class StringDecoder {

    public static String decode(String data, String key, String unused) {
        return cn.zenbedex.android.shell.util.StringDecoder.decode(data, key, unused);
    }
}
