package com.sf.flat.sj;

import android.content.Context;

import com.sf.flat.JavaScriptSupport;
import com.sf.flat.MainActivity;
import com.sf.flat.XGPathHelper;
import com.sf.flat.da.DAManager;
import com.sf.flat.event.Events;
import com.sf.flat.support.utils.LogHelper;
import com.sf.flat.support.utils.RxBus;
import com.sf.flat.support.utils.Utils;
import com.sf.flat.support.utils.XFramework;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * "M" 系统调用与页面属性（sfImp.getProperty / setProperty）
 */
public class SystemJSDelegate {
    public static final String TAG = "SystemJSDelegate";
    public static final String SYS_PROP = "sys.prop.";

    public boolean onSys(String functionName, JSONArray args) throws JSONException {
        Context ctx = XFramework.getApplicationContext();
        MainActivity act = MainActivity.getMainActivity();
        DAManager da = DAManager.getInstance();
        switch (functionName) {
            case "MupdateH5Loading":
                act.updateH5Loading(args.getInt(0));
                break;
            case "MupdateOrientation":
                act.updateOrientation(args.getInt(0));
                break;
            case "MforceUsedX5":
                act.forceUsedX5();
                break;
            case "MCMDVibrator":
                XFramework.CMDVibrator(args.getLong(0));
                break;
            case "MclearCache":
                XGPathHelper.clearCache(ctx);
                break;
            case "MclearAll":
                XGPathHelper.clearAll(ctx);
                break;
            case "MclearData":
                XGPathHelper.clearData(ctx, args.getString(0));
                break;
            case "MpreInit":
                da.preInit();
                break;
            case "MpreInitSDK":
                final String cb = args.optString(1, null);
                da.preInitSDK(ctx, args.getJSONArray(0), cb == null ? null
                        : () -> JavaScriptSupport.get().doJavaScript(cb, JavaScriptSupport.success));
                break;
            case "MenCSJ":
                da.enCSJ(args.getBoolean(0));
                break;
            case "MenSigmob":
                da.enSigmob(args.getBoolean(0));
                break;
            case "MenKuaiShou":
                da.enKuaiShou(args.getBoolean(0));
                break;
            case "MenTencent":
                da.enTencent(args.getBoolean(0));
                break;
            case "MwxShareGallery":
                // 从相册选图分享到微信：[callback, type(1 会话, 2 朋友圈)]
                RxBus.getInstance().post(new Events.WXShareEvent(args.getInt(1), args.getString(0)));
                break;
            default:
                LogHelper.e(TAG, "not support " + functionName);
                return false;
        }
        return true;
    }

    /**
     * sys.prop.* 由壳层提供，其他从 JS 数据读取
     */
    public String getProperty(String key) {
        if (!key.startsWith(SYS_PROP)) {
            return XFramework.getJSData(key, null);
        }
        String name = key.substring(SYS_PROP.length());
        String arg = null;
        int dot = name.indexOf('.');
        if (dot > 0) {// 带参数的属性：name.arg
            arg = name.substring(dot + 1);
            name = name.substring(0, dot);
        }
        Context ctx = XFramework.getApplicationContext();
        MainActivity act = MainActivity.getMainActivity();
        DAManager da = DAManager.getInstance();
        Object v;
        switch (name) {
            case "dv":
                v = XGPathHelper.getHomeVerEx();
                break;
            case "ver":
                v = XFramework.getVersionName();
                break;
            case "vc":
                v = XFramework.getVersionCode();
                break;
            case "uuid":
                v = XFramework.getDeviceUUID();
                break;
            case "uuid2":
                v = XFramework.getDeviceUUID2();
                break;
            case "androidId":
                v = Utils.getAndroidId(ctx);
                break;
            case "imei":
                v = Utils.getIMEI(ctx);
                break;
            case "imei2":
                v = Utils.getIMEI2(ctx);
                break;
            case "pw":
                v = XFramework.getPhysicalWidth();
                break;
            case "ph":
                v = XFramework.getPhysicalHeight();
                break;
            case "isTest":
                v = XFramework.isTest();
                break;
            case "restartCnt":
                v = XFramework.restartCnt();
                break;
            case "sign":
                v = XFramework.sign();
                break;
            case "accDetail":
                v = XFramework.accDetail();
                break;
            case "pkgStatus":
                v = XFramework.pkgStatus(arg);
                break;
            case "isX5":
                v = act != null && act.isX5();
                break;
            case "hasNewHome":
                v = act != null && act.hasNewHome();
                break;
            case "homeVer":
                v = XGPathHelper.getHomeVerEx();
                break;
            case "updateHomeVer":
                v = XGPathHelper.getUpdateHomeVer();
                break;
            case "daList":
                v = DAJSDelegate.getList();
                break;
            case "daVer":
                v = da.getVer(Integer.parseInt(arg));
                break;
            case "daBuyerId":
                v = da.getBuyerId(Integer.parseInt(arg));
                break;
            case "daPrePT":
                v = da.getPrePT();
                break;
            case "daBidEcpm":
            case "daIsPreload": {// 参数：sdk id.type.slot id
                String[] a = arg.split("\\.", 3);
                int aid = Integer.parseInt(a[0]), pt = Integer.parseInt(a[1]);
                v = name.equals("daBidEcpm") ? da.getBidEcpm(aid, pt, a[2]) : da.isPreload(aid, pt, a[2]);
                break;
            }
            default:
                return null;
        }
        return v == null ? null : String.valueOf(v);
    }

    public void setProperty(String key, String value) {
        XFramework.setJSData(key, value);
    }
}
