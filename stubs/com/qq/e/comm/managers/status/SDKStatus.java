// Stand-in for Tencent's GDT ad SDK (com.qq.e): SDK version (three numbers, as the delegate parses it).
package com.qq.e.comm.managers.status;

public class SDKStatus {
    public static String getIntegrationSDKVersion() {
        return "4.600.1470";
    }
}
