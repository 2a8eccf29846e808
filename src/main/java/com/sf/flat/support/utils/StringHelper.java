/*
 * Static helpers for parsing signed decimal or "0x"-prefixed hex numbers, splitting delimited text
 * into trimmed parts and numeric arrays, reading and writing files as text, converting strings to
 * and from bytes, parsing "host:port" addresses, and converting 64-bit ids to and from a braced
 * "{HHHHHHHH-LLLLLLLL}" hex form. parseInt and parseLong strip an optional sign and hex prefix,
 * then pass the remaining start index to the matching hex or decimal body parser. The array
 * parsers run splitAndTrim first and then parseInt or parseLong on each part. The only shared
 * state is the static charset field.
 */
package com.sf.flat.support.utils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.util.Locale;

public class StringHelper {
    /**
     * UTF-8 charset looked up by name once, when the class loads.
     */
    public static Charset charsetUTF8 = Charset.forName("UTF-8");

    /**
     * Parses str from index i to the end as unsigned hex, shifting the running value left four
     * bits per digit and OR-ing in the digit; e.g. "1aF" gives ((1<<4|10)<<4)|15 = 431. It throws
     * if i equals the length or if any char is not 0-9, a-f or A-F. With more than eight digits,
     * the earliest digits are shifted out of the int.
     */
    public static int parseHexInt(String str, int i) throws NumberFormatException {
        int length = str.length();
        if (length == i) {
            throw new NumberFormatException("empty hex body");
        }
        int value = 0;
        while (i < length) {
            int c = str.charAt(i);
            value <<= 4;
            if (0x30 <= c && c <= 0x39) {
                c -= 0x30;
            } else if (0x61 <= c && c <= 0x66) {
                c -= 0x61;
                c += 10;
            } else if (0x41 <= c && c <= 0x46) {
                c -= 0x41;
                c += 10;
            } else {
                throw new NumberFormatException("bad hex number '" + (char) c + "'");
            }
            value |= c;
            ++i;
        }
        return value;
    }

    /**
     * Accumulates base-10 digits left to right as value*10 + digit; e.g. "407" gives 4, then 40,
     * then 407. A sign or any other non-digit throws, so callers must skip the sign first. Values
     * past the int range wrap without an exception.
     */
    public static int parseDecInt(String str, int i) throws NumberFormatException {
        int length = str.length();
        if (length == i) {
            throw new NumberFormatException("empty dec body");
        }
        int value = 0;
        while (i < length) {
            int c = str.charAt(i);
            value *= 10;
            if (0x30 <= c && c <= 0x39) {
                c -= 0x30;
            } else {
                throw new NumberFormatException("bad hex number '" + (char) c + "'");
            }
            value += c;
            ++i;
        }
        return value;
    }

    /**
     * Accepts an optional leading '-' or '+', then either "0x"/"0X" followed by hex digits or
     * plain decimal digits; e.g. "-0x1F" sets sign to -1 and i to 3, parseHexInt returns 31, and
     * the result is -31. A lone sign, or "0x" with nothing after it, throws "empty ... body" from
     * the body parser.
     */
    public static int parseInt(String str) throws NumberFormatException {
        if (str == null) {
            throw new NumberFormatException("null");
        }
        if (str.length() == 0) {
            throw new NumberFormatException("empty");
        }
        int i = 0;
        int sign = 1;

        char c = str.charAt(i);
        if (c == '-') {
            sign = -1;
            ++i;
        } else if (c == '+') {
            ++i;
        }

        // The offset in startsWith looks for the prefix only right after any sign, so "+0x10" is
        // hex 16, while "10x" fails on 'x' as a bad digit.
        if (str.startsWith("0x", i) || str.startsWith("0X", i)) {
            i += 2;
            return parseHexInt(str, i) * sign;
        } else {
            return parseDecInt(str, i) * sign;
        }
    }

    /**
     * Same digit loop as parseHexInt but into a long, so up to 16 digits fit; the 16th digit can
     * set the sign bit, e.g. "FFFFFFFFFFFFFFFF" returns -1.
     */
    public static long parseHexLong(String str, int i) throws NumberFormatException {
        int length = str.length();
        if (length == i) {
            throw new NumberFormatException("empty hex body");
        }
        long value = 0;
        while (i < length) {
            int c = str.charAt(i);
            value <<= 4;
            if (0x30 <= c && c <= 0x39) {
                c -= 0x30;
            } else if (0x61 <= c && c <= 0x66) {
                c -= 0x61;
                c += 10;
            } else if (0x41 <= c && c <= 0x46) {
                c -= 0x41;
                c += 10;
            } else {
                throw new NumberFormatException("bad hex number '" + (char) c + "'");
            }
            value |= c;
            ++i;
        }
        return value;
    }

    /**
     * Long version of parseDecInt, with the same digit rules and empty-body check.
     */
    public static long parseDecLong(String str, int i) throws NumberFormatException {
        int length = str.length();
        if (length == i) {
            throw new NumberFormatException("empty dec body");
        }
        long value = 0;
        while (i < length) {
            int c = str.charAt(i);
            value *= 10;
            if (0x30 <= c && c <= 0x39) {
                c -= 0x30;
            } else {
                throw new NumberFormatException("bad hex number '" + (char) c + "'");
            }
            value += c;
            ++i;
        }
        return value;
    }

    /**
     * Long version of parseInt; the sign is applied by multiplying after the body is parsed.
     */
    public static long parseLong(String str) throws NumberFormatException {
        if (str == null) {
            throw new NumberFormatException("null");
        }
        if (str.length() == 0) {
            throw new NumberFormatException("empty");
        }
        int i = 0;
        int sign = 1;

        char c = str.charAt(i);
        if (c == '-') {
            sign = -1;
            ++i;
        } else if (c == '+') {
            ++i;
        }

        if (str.startsWith("0x", i) || str.startsWith("0X", i)) {
            i += 2;
            return parseHexLong(str, i) * sign;
        } else {
            return parseDecLong(str, i) * sign;
        }
    }

    /**
     * Decodes the whole file in the given encoding one char at a time. The buffer size is the file
     * length, capped at maxLen when maxLen is positive; maxLen sizes only the buffer and does not
     * limit how much text is read. Any exception, such as an unknown encoding or a missing file,
     * makes the method return null.
     */
    public static String readFileAsString(File file, String encode, int maxLen) {
        InputStream is = null;
        Reader reader = null;
        try {
            is = new BufferedInputStream(new FileInputStream(file),
                    (int) (maxLen > 0 ? Math.min(file.length(), maxLen) : file.length()));
            reader = new InputStreamReader(is, encode);
            int ch = -1;
            StringBuffer sb = new StringBuffer();
            while ((ch = reader.read()) != -1) {
                sb.append((char) ch);
            }
            return sb.toString();
        } catch (Exception ex) {
        } finally {
            // Each close sits in its own try, so a failure closing the reader still lets the
            // stream close.
            try {
                if (reader != null) reader.close();
            } catch (Exception e) {
            }
            try {
                if (is != null) is.close();
            } catch (Exception e) {
            }
        }
        return null;
    }

    /**
     * True when any element equals dest. The == test lets a null dest match a null element, which
     * equals could never do because s is null. A null array gives false.
     */
    public static boolean containes(String[] srcStrArray, String dest) {
        if (srcStrArray == null) return false;
        for (String s : srcStrArray) {
            if (s == dest || (s != null && s.equals(dest))) return true;
        }
        return false;
    }

    /**
     * Same as containes, but compares with equalsIgnoreCase.
     */
    public static boolean containesIgnoreCase(String[] srcStrArray, String dest) {
        if (srcStrArray == null) return false;
        for (String s : srcStrArray) {
            if (s == dest || (s != null && s.equalsIgnoreCase(dest))) return true;
        }
        return false;
    }

    /**
     * split takes a regular expression, so separators such as "." or "|" need escaping. Trailing
     * empty parts are dropped and leading ones kept; e.g. ",a, b," split on "," gives ["", "a",
     * "b"] after trimming. Null input gives null.
     */
    public static String[] splitAndTrim(String srcStr, String spilter) {
        if (srcStr == null) return null;
        String[] strs = srcStr.split(spilter);
        for (int i = 0; i < strs.length; ++i) {
            if (strs[i] != null)
                strs[i] = strs[i].trim();
        }
        return strs;
    }

    /**
     * Each part goes through parseInt, so signed and hex items work; e.g. "1, 0x10, -2" gives [1,
     * 16, -2]. A part that fails either rethrows or, when failedTreatedAsDefaultValue is true,
     * becomes defaultValue. An empty part, such as the leading one in ",5", counts as a failure.
     */
    public static int[] parseStringAsIntArray(String srcStr, String spilter,
                                              boolean failedTreatedAsDefaultValue, int defaultValue) {
        String[] strs = splitAndTrim(srcStr, spilter);
        if (strs == null) return null;
        int[] destIntArray = new int[strs.length];
        for (int i = 0; i < strs.length; ++i) {
            try {
                destIntArray[i] = parseInt(strs[i]);
            } catch (RuntimeException ex) {
                if (!failedTreatedAsDefaultValue)
                    throw ex;
                else
                    destIntArray[i] = defaultValue;
            }
        }
        return destIntArray;
    }

    /**
     * Strict form: any part that does not parse throws NumberFormatException.
     */
    public static int[] parseStringAsIntArray(String srcStr, String spilter) {
        return parseStringAsIntArray(srcStr, spilter, false, 0);
    }

    /**
     * Boxed form of the int[] parser; every slot gets a value, so none is left null.
     */
    public static Integer[] parseStringAsIntObjectArray(String srcStr, String spilter,
                                                        boolean failedTreatedAsDefaultValue, int defaultValue) {
        String[] strs = splitAndTrim(srcStr, spilter);
        if (strs == null) return null;
        Integer[] destIntArray = new Integer[strs.length];
        for (int i = 0; i < strs.length; ++i) {
            try {
                destIntArray[i] = parseInt(strs[i]);
            } catch (RuntimeException ex) {
                if (!failedTreatedAsDefaultValue)
                    throw ex;
                else
                    destIntArray[i] = defaultValue;
            }
        }
        return destIntArray;
    }

    public static Integer[] parseStringAsIntObjectArray(String srcStr, String spilter) {
        return parseStringAsIntObjectArray(srcStr, spilter, false, 0);
    }

    /**
     * Long form using parseLong, so values beyond the int range parse.
     */
    public static long[] parseStringAsLongArray(String srcStr, String spilter,
                                                boolean failedTreatedAsDefaultValue, long defaultValue) {
        String[] strs = splitAndTrim(srcStr, spilter);
        if (strs == null) return null;
        long[] destLongArray = new long[strs.length];
        for (int i = 0; i < strs.length; ++i) {
            try {
                destLongArray[i] = parseLong(strs[i]);
            } catch (RuntimeException ex) {
                if (!failedTreatedAsDefaultValue)
                    throw ex;
                else
                    destLongArray[i] = defaultValue;
            }
        }
        return destLongArray;
    }

    public static long[] parseStringAsLongArray(String srcStr, String spilter) {
        return parseStringAsLongArray(srcStr, spilter, false, 0);
    }

    /**
     * Boxed long form; defaultValue is autoboxed into each slot whose part fails.
     */
    public static Long[] parseStringAsLongObjectArray(String srcStr, String spilter,
                                                      boolean failedTreatedAsDefaultValue, long defaultValue) {
        String[] strs = splitAndTrim(srcStr, spilter);
        if (strs == null) return null;
        Long[] destLongArray = new Long[strs.length];
        for (int i = 0; i < strs.length; ++i) {
            try {
                destLongArray[i] = parseLong(strs[i]);
            } catch (RuntimeException ex) {
                if (!failedTreatedAsDefaultValue)
                    throw ex;
                else
                    destLongArray[i] = defaultValue;
            }
        }
        return destLongArray;
    }

    public static Long[] parseStringAsLongObjectArray(String srcStr, String spilter) {
        return parseStringAsLongObjectArray(srcStr, spilter, false, 0);
    }

    /**
     * The String constructor without a charset argument decodes with the platform default charset.
     */
    public static String newStringUTF8(byte[] bytes) {
        if (bytes == null) return null;
        return new String(bytes, 0, bytes.length);
    }

    public static String newStringUTF8(byte[] bytes, int offset, int len) {
        if (bytes == null) return null;
        return new String(bytes, offset, len);
    }

    /**
     * offset and len count chars of content, not bytes; the substring is taken before encoding,
     * and out-of-range values throw from substring.
     */
    public static byte[] getBytesUTF8(String content, int offset, int len) {
        if (content == null) return null;
        return content.substring(offset, offset + len).getBytes();
    }

    public static byte[] getBytesUTF8(String content) {
        if (content == null) return null;
        return content.getBytes();
    }

    /**
     * Requires exactly one colon. "host:port" resolves the host, and ":8080" (empty host) gives a
     * wildcard address on port 8080. "host:" splits to a single part and gives null, as do extra
     * colons, a non-numeric port or an out-of-range port.
     */
    public static InetSocketAddress parseSocketAddress(String address) {
        if (address == null) return null;
        String[] addrs = address.split(":");
        if (addrs == null || addrs.length != 2 || addrs[0] == null || addrs[1] == null)
            return null;

        try {
            return (addrs[0] == null || addrs[0].length() == 0) ? new InetSocketAddress(Integer.parseInt(addrs[1].trim())) :
                    new InetSocketAddress(addrs[0].trim(), Integer.parseInt(addrs[1].trim()));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Strips braces and dashes, then reads the rest as hex. Fewer than 16 digits use one
     * Long.parseLong; otherwise only the first 16 digits are read, as two 8-digit halves joined by
     * shift and OR, e.g. "{00000001-00000002}" gives 0x100000002. Null returns 0, and invalid
     * digits throw NumberFormatException.
     */
    public static long parseHexToLong(String appId) {
        if (appId == null) return 0;
        appId = appId.replace("{", "");
        appId = appId.replace("}", "");
        appId = appId.replace("-", "");

        if (appId.length() < 16) {
            return Long.parseLong(appId, 16);
        } else {
            // high and low 32-bit halves are parsed separately to avoid signed overflow
            String hTemp = appId.substring(0, 8), lTemp = appId.substring(8, 16);
            long h = Long.parseLong(hTemp, 16), l = Long.parseLong(lTemp, 16);
            h <<= 32;
            l |= h;
            return l;
        }
    }

    /**
     * Writes the form that parseHexToLong and parseAppId read back. Each 32-bit half becomes hex,
     * left-padded to eight digits, and the two halves are joined by a dash, braced and
     * upper-cased; e.g. 0x100000002 gives "{00000001-00000002}".
     */
    public static String formatLongToHex(long appIdValue) {
        // Integer.toHexString reads the int as unsigned, so a half with its top bit set gives
        // eight digits with no minus sign.
        String h = Integer.toHexString((int) (appIdValue >>> 32));
        String l = Integer.toHexString((int) appIdValue);

        // The number of padding zeros is 8 minus the digit count, which is never more than 8.
        h = "00000000".substring(0, "00000000".length() - h.length()) + h;
        l = "00000000".substring(0, "00000000".length() - l.length()) + l;
        return ("{" + (h + "-" + l) + "}").toUpperCase(Locale.ENGLISH);
    }

    /**
     * Locale.ENGLISH makes the case mapping independent of the device locale, where rules such as
     * the Turkish dotted i would differ; null text throws.
     */
    public static String toLowerCase(String text) {
        return text.toLowerCase(Locale.ENGLISH);
    }

    /**
     * Decodes the bytes from ByteArrayHelper with the platform default charset; an IOException
     * gives null.
     */
    public static String loadFileAsString(File file) {
        try {
            return new String(ByteArrayHelper.loadFileAsByteArray(file));
        } catch (IOException ex) {
            return null;
        }
    }

    /**
     * The writer below opens in append mode, so content goes after what the file already holds.
     * When createFileIfNeed is true, the file is deleted and recreated empty first, so content
     * replaces it. Any exception gives false.
     */
    public static boolean writeFileAsString(String filePath, String content, boolean createFileIfNeed) {
        try {
            FileWriter writer;
            if (createFileIfNeed) {
                File file = new File(filePath);
                file.mkdir();

                if (file.exists())
                    file.delete();

                file.createNewFile();
            }
            writer = new FileWriter(filePath, true);
            try {
                writer.write(content);
            } finally {
                // Closing in finally releases the file even when write throws; that exception
                // still reaches the outer catch, which returns false.
                writer.close();
            }
        } catch (Exception ex) {
            return false;
        }
        return true;
    }

    /**
     * Lenient counterpart of parseHexToLong that returns null instead of throwing. It trims, drops
     * one leading "{" and one trailing "}", then either parses "high-low" hex halves, shifting the
     * high half up 32 bits, or parses the whole string as one hex number; e.g. "{1-2}" gives
     * 0x100000002.
     */
    public static Long parseAppId(String appId) {
        if (appId == null) return null;
        appId = appId.trim();
        if (appId.startsWith("{")) appId = appId.substring(1);
        if (appId.endsWith("}")) appId = appId.substring(0, appId.length() - 1);
        if (appId.contains("-")) {
            // split takes a regex, so the dash is escaped. More than one dash gives more than two
            // parts, and "1-" gives just one part; both return null.
            String[] strs = appId.split("\\-");
            if (strs.length != 2) return null;
            long value = 0;
            try {
                value = StringHelper.parseHexLong(strs[0], 0) << 32;
                value |= StringHelper.parseHexLong(strs[1], 0);
            } catch (Exception ex) {
                return null;
            }
            return value;
        } else {
            try {
                return StringHelper.parseHexLong(appId, 0);
            } catch (Exception ex) {
                return null;
            }
        }
    }

    /**
     * True for null, for empty text, and for text that trim reduces to empty, that is, only chars
     * up to U+0020.
     */
    public static boolean isEmptyContent(String content) {
        return content == null || content.isEmpty() || content.trim().isEmpty();
    }
}
