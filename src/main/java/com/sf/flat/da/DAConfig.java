/*
 * Shared constants for ad type codes, SDK ids and event types, plus mutable static screen metrics
 * and a dp-to-pixel helper.
 */
package com.sf.flat.da;

public class DAConfig {
    /**
     * DABaseDelegate maps only banner, splash and native express among these to view containers.
     */
    public static final int DaTypeSplash = 4;
    public static final int DaTypeNativeExpress = 10;
    public static final int DaTypeBanner = 2;
    public static final int DaTypeInteraction = 3;
    public static final int DaTypeRewardVideo = 5;
    public static final int DaTypeFullVideo = 6;
    public static final int DaTypeDrawFeedVideo = 7;
    public static final int DaTypeRewardVideoLandscape = 8;
    public static final int DaTypeFullVideoLandscape = 9;

    public static final int YMSDK = 2;
    public static final int CSJSDK = 1;
    public static final int DAViewSDK = 3;
    public static final int TencentSDK = 4;
    public static final int UnitySDK = 6;
    public static final int BaiduSDK = 5;
    public static final int KuaishouSDK = 13;
    public static final int TouKeSDK = 16;
    public static final int HongYiSDK = 17;
    public static final int JiaSDK = 19;

    public static final int IFlySDK = 18;
    public static final int SigmobSDK = 12;
    public static final int MintegralSDK = 8;

    public static final int EVT_TYPE_CLICK = 1;
    public static final int EVT_TYPE_CLICK_DISLIKE = 2;
    public static final int EVT_TYPE_DOWNLOAD = 3;
    public static final int EVT_TYPE_DOWNLOADED = 4;
    public static final int EVT_TYPE_INSTALL = 5;
    public static final int EVT_TYPE_INSTALLED = 6;
    public static final int EVT_TYPE_DOWNLOAD_FAILED = 7;

    /**
     * The pixel and dp defaults stay in effect until other code assigns these public fields.
     */
    public static int screenWidth = 1080;
    public static int screenHigh = 1920;
    public static int screenWidthDp = 360;
    public static int screenHighDp = 640;
    public static float mDensity; //dp与px的比率
    /**
     * The result is truncated toward zero, e.g. density 2.75 and dp 15 give 41.25, so 41; until
     * mDensity is set it is 0.0f and every result is 0.
     */
    public static int dpToPx(int dp){
        return (int)(mDensity * dp);
    }
}
