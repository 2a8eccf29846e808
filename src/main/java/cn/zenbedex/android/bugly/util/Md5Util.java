package cn.zenbedex.android.bugly.util;

import cn.zenbedex.android.shell.util.StringDecoder;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {

    public static String md5Short(String value) {
        return md5(value).substring(8, 24);
    }

    /**
     * Hex digest of the value, left-padded to 32 characters.
     */
    public static String md5(String value) {
        String digest = StringDecoder.decode("", "JFJ@kXsJ", "xLM!MVoj");

        try {
            MessageDigest digester = MessageDigest.getInstance(StringDecoder.decode("GjNX", "WwbiawJ+", "eRkRuPEc"));
            digester.reset();
            digester.update(value.getBytes(StringDecoder.decode("HwMQQVU=", "JWVlmHh$", "hsQypYnk")));

            byte[] b = digester.digest();
            BigInteger bigInt = new BigInteger(1, b);
            digest = bigInt.toString(16);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            digest = StringDecoder.decode("", "zttU-*fA", "kvNNtZBV");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            digest = StringDecoder.decode("", "asHsLPLg", "rrYbMFfC");
        }

        return padHexTo32(digest);
    }

    private static String padHexTo32(String digest) {
        if (digest.length() != 32) {
            return padHexTo32(StringDecoder.decode("ew==", "K&rfQNHP", "l@aQciZx") + digest);
        }
        return digest;
    }
}
