package cn.zenbedex.android.bugly.info;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import cn.zenbedex.android.shell.util.StringDecoder;

import java.util.Arrays;

public class AppInfo {

    private static String packageName = StringDecoder.decode("", "FWy&xiBR", "vlofSvfh");
    private static String versionName = StringDecoder.decode("", "uTGNCCWx", "UbGDL@Sc");
    private static String partnerId = StringDecoder.decode("", "UcztiKwX", "mg-nsosg");
    private static String channel = StringDecoder.decode("", "EM*Kn-k*", "NJgtXDsG");

    public static boolean isChannelMatched() {
        if (!TextUtils.isEmpty(channel) && channel.equals(packageName)) {
            return true;
        }
        return false;
    }

    public static int getMatchType() {
        if (isChannelMatched()) {
            return 1;
        } else {
            return 2;
        }
    }

    public static void init(Context context,String mChannel,String mPartnerId) {
        partnerId = mPartnerId;
        channel = mChannel;
        packageName = context.getPackageName();
        try {
            versionName = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static String getPackageName() {
        return packageName;
    }

    public static String getPartnerId() {
        return partnerId;
    }

    public static String getVersionName() {
        return versionName;
    }

    public static String getAbiList() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return Arrays.toString(Build.SUPPORTED_ABIS);
        } else {
            return Arrays.toString(new String[]{Build.CPU_ABI, Build.CPU_ABI2});
        }
    }

    public static String getChannel() {
        return channel;
    }

}
