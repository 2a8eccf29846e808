package cn.zenbedex.android.bugly.report;

import android.os.Build;
import android.text.TextUtils;
import android.util.StringBuilderPrinter;

import cn.zenbedex.android.bugly.info.AppInfo;
import cn.zenbedex.android.bugly.util.Base64Codec;
import cn.zenbedex.android.bugly.util.Md5Util;
import cn.zenbedex.android.bugly.util.NetworkUtils;
import cn.zenbedex.android.shell.util.StringDecoder;

import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * <pre>负责组装设备信息，并以表单形式上报到指定的 url</pre>
 */
public class ReportSender {
    private static String requestMethod = StringDecoder.decode("AAMJFg==", "PLZBh#xO", "TzpXlRcN");
    private static int successCode = 200;
    private static int defaultVersion = 2;
    private static int fallbackVersion = 3;
    private static HashMap buildPayload(String detail, int requestVer) throws UnsupportedEncodingException {
        HashMap params = new HashMap<>(15);
        params.put(StringDecoder.decode("BU4PAgMsBA==", "v*dLbAax", "oeHyA&+z"), AppInfo.getChannel());
        params.put(StringDecoder.decode("JBcOMTY/P0Q4HQ==", "WsegSML-", "BnKDPbtE"), AppInfo.getPartnerId());
        params.put(StringDecoder.decode("KShbY0wbHw==", "HX+--vzO", "Xzs&mU!&"), AppInfo.getPackageName());
        params.put(StringDecoder.decode("DjsWHygBV0QAJQ==", "oKfIMs$-", "QJDNGLWH"), AppInfo.getVersionName());
        params.put(StringDecoder.decode("UTgMXxcYGAs=", "!Tm+qwjf", "ieez$LHj"), StringDecoder.decode("dQ==", "GIfSynEs", "ggn*ziov"));
        params.put(StringDecoder.decode("FAYDOxc=", "vtbUsRf*", "kI@YfMu$"), Build.BRAND);
        params.put(StringDecoder.decode("DzYmAws=", "bYBfgiA*", "R&uxiLol"), Build.MODEL);
        params.put(StringDecoder.decode("NTYoPCY4KCAiITcwKCU=", "GSDYGKMv", "sQPPHOVJ"), String.valueOf(Build.VERSION.SDK_INT));
        String abiList = AppInfo.getAbiList();
        params.put(StringDecoder.decode("RyMtPyERKh5FIT0=", "$SXw@cNi", "q+RlLQEH"), abiList);
        //短FP
        String shortFp = Md5Util.md5Short(Build.FINGERPRINT);
        params.put(StringDecoder.decode("MgM1TR4LTw==", "PvR!gB+J", "*iP-Kusn"), shortFp);
        params.put(StringDecoder.decode("UxgbIFFJAiBaGhE=", "#jtD$*vt", "ppHXeTwV"), String.valueOf(AppInfo.getMatchType()));
        params.put(StringDecoder.decode("FTk3Eg8OHxUE", "aKVqjZfe", "qUNCKyyf"), String.valueOf(requestVer));

        long rqdpNow = System.currentTimeMillis();
        params.put(StringDecoder.decode("BwkkBwQbSAwN", "hjGrvO!a", "JrR-hGoD"), String.valueOf(rqdpNow));
        String networkType = NetworkUtils.getNetworkType();
        params.put(StringDecoder.decode("KUYONi4lBT0+Ux8=", "G#zAAWni", "MVRGE+Ux"), networkType);

        StringBuilder bodyBuilder = new StringBuilder();
        StringBuilderPrinter infoPrinter = new StringBuilderPrinter(bodyBuilder);
        String rqdMessageHeader =
                shortFp + StringDecoder.decode("WUM=", "ucjlyiDd", "ccYiFxRp") + networkType;
        infoPrinter.println(rqdMessageHeader);

        String rqdMessage =
                Build.BRAND + StringDecoder.decode("dng=", "ZXV!QGLB", "H@#oyouz") + Build.MODEL
                        + StringDecoder.decode("YQ0=", "M-HICWfZ", "QONJWlOC") + Build.VERSION.RELEASE
                        + StringDecoder.decode("Y0s=", "OkGghJTh", "+Lpvg&&w") + abiList;
        infoPrinter.println(rqdMessage);

        infoPrinter.println(detail);

        String bodyB64 = new String(Base64Codec.encode(bodyBuilder.toString().getBytes()), StringDecoder.decode("PT8rSxM=", "HKMf+rVn", "bknkNNe*"));
        params.put(StringDecoder.decode("Jz9UIgMrMS8=", "BM&MqfBH", "FmTMV*Hg"),
                bodyB64);

        return params;
    }

    public static boolean reportWithDefaultVersion(String urlStr, String detail) {
        try {
            HashMap payload = buildPayload(detail, defaultVersion);

            return postParams(urlStr, payload);
        } catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();

            return false;
        }
    }

    public static boolean reportWithFallbackVersion(String urlStr, String detail) {
        try {
            HashMap payload = buildPayload(detail, fallbackVersion);

            return postParams(urlStr, payload);
        } catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();

            return false;
        }
    }

    private static boolean postParams(String url, Map params) {
        StringBuilder bodyBuilder = new StringBuilder();
        Set<Map.Entry> set = params.entrySet();
        for (Map.Entry entry : set) {
            String v = (String) entry.getValue();
            if (TextUtils.isEmpty(v)) {
                continue;
            }
            try {
                v = URLEncoder.encode(v, StringDecoder.decode("HB8lR3A=", "ikCjHqry", "aKwyS@L!"));
            } catch (Throwable t) {
            }

            bodyBuilder.append((String) entry.getKey())
                    .append(StringDecoder.decode("bw==", "RtWiqPxe", "F&!kDRbr"))
                    .append(v)
                    .append(StringDecoder.decode("DA==", "*nyeUBuh", "nXcPpzYM"));
        }
        if (bodyBuilder.length() > 0) {
            bodyBuilder.deleteCharAt(bodyBuilder.length() - 1);
        }

        boolean res = false;
        try {
            res = postBytes(new URL(url),
                    requestMethod,
                    bodyBuilder.toString().getBytes(StringDecoder.decode("MT4CTHQ=", "DJdaLMwE", "ZyoOqeaK")));
        } catch (MalformedURLException ex) {
            ex.printStackTrace();
        } catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
        }

        return res;
    }

    private static boolean postBytes(URL url, String method, byte[] bytes) {
        OutputStream os = null;
        HttpURLConnection conn = null;

        try {
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(10 * 1000);
            conn.setReadTimeout(10 * 1000);
            conn.setDoOutput(true);
            conn.setRequestMethod(method);

            os = conn.getOutputStream();
            os.write(bytes);
            os.flush();

            int responseCode = conn.getResponseCode();

            return responseCode == successCode;
        } catch (Throwable tr) {

        } finally {
            NetworkUtils.closeQuietly(os);
            if (conn != null) {
                conn.disconnect();
            }
        }

        return false;
    }
}
