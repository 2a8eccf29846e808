package cn.zenbedex.android.bugly.util;

import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import cn.zenbedex.android.bugly.AppContextHelper;
import cn.zenbedex.android.shell.util.StringDecoder;

import java.io.Closeable;
import java.io.IOException;

public class NetworkUtils {

    public static final String encodedText1 = StringDecoder.decode("BhwTHQ==", "quutlmMY", "DMCbcuHL");
    public static final String encodedText2 = StringDecoder.decode("fxU=", "KReMrNBV", "tiTUeYR+");
    public static final String encodedText3 = StringDecoder.decode("DBgMRjQ=", "cld#Fead", "k*sAXMzs");
    public static final String encodedText4 = StringDecoder.decode("GwcYHBw0", "vhzupQRf", "RAyJoQVb");
    public static final String encodedText5 = StringDecoder.decode("fhc=", "LPbYnYsz", "OWv+UGBr");
    public static final String encodedText6 = StringDecoder.decode("YQQ=", "RCFQ#UKE", "pe!bJDbW");

    public static String getNetworkType() {
        String networkTypeStr;
        if (AppContextHelper.getContext().checkCallingOrSelfPermission(StringDecoder.decode("BxYtUx0RFlcWHTtMGwsBEAkWZ2AxOzcqNScHZCYvPSstJxp1Myw3", "fxI!rxry", "jiPloOyu")) == PackageManager.PERMISSION_GRANTED) {
            ConnectivityManager manager = (ConnectivityManager) AppContextHelper.getContext().getSystemService(StringDecoder.decode("KzYvKQwbAh4+MDU+", "HYAGixvw", "gWyxb#Br"));
            NetworkInfo networkInfo = manager.getActiveNetworkInfo();
            if (networkInfo == null || !networkInfo.isAvailable()) {
                return StringDecoder.decode("DSA6ND8=", "bTRQMvaV", "KeGIauht");
            } else {
                if (ConnectivityManager.TYPE_WIFI == networkInfo.getType()) {
                    networkTypeStr = StringDecoder.decode("OjwnKQ==", "MUA@Efue", "zAxwpnke");
                } else {
                    int networkType = ((TelephonyManager) AppContextHelper.getContext().getSystemService(StringDecoder.decode("CT8pTwA=", "yWF!erEk", "ShTGawKz"))).getNetworkType();
                    switch (networkType) {
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                        case TelephonyManager.NETWORK_TYPE_GSM:
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                            networkTypeStr = StringDecoder.decode("Rg0=", "tJFodDAh", "vicBu&sm");
                            break;
                        case TelephonyManager.NETWORK_TYPE_LTE:
                            networkTypeStr = StringDecoder.decode("ciQ=", "Fc*UCnxr", "lbLStX&S");
                            break;
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                        case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                            networkTypeStr = StringDecoder.decode("HjU=", "-rVbTZ$v", "GTQUxih@");
                            break;
                        default:
                            networkTypeStr = StringDecoder.decode("JhkDOjgD", "KvaSTfaa", "*@#LCvF*");
                            break;
                    }
                }
            }
        } else {
            return StringDecoder.decode("DSA6ND8=", "bTRQMvaV", "KeGIauht");
        }
        return networkTypeStr;
    }

    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null)
                closeable.close();
        } catch (IOException ignored) {}
    }
}
