package cn.zenbedex.android.shell.ooxxox0xoxoxx0o;

import cn.zenbedex.android.shell.util.StringDecoder;

/**
 * 同 {@link StringDecoder}。
 */
public class xx0oooo {

    public static String ooxxox0xoxoxx0o(String data, String key, String unused) {
        return StringDecoder.decode(data, key, unused);
    }
}
