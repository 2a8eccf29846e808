package cn.zenbedex.android.shell;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import java.io.File;
import java.util.Locale;

import cn.zenbedex.android.binding.ReportEvent;
import cn.zenbedex.android.binding.ReportSession;
import cn.zenbedex.android.binding.service.ConnectionListener;
import cn.zenbedex.android.bugly.AppContextHelper;
import cn.zenbedex.android.bugly.crashlog.CrashSaver;
import cn.zenbedex.android.bugly.crashlog.FileHelper;
import cn.zenbedex.android.bugly.info.AppInfo;
import cn.zenbedex.android.bugly.report.ReportSender;
import cn.zenbedex.android.bugly.util.Base64Codec;
import cn.zenbedex.android.device.client.BoundServiceProvider;
import cn.zenbedex.android.device.client.IdentityProvider;
import cn.zenbedex.android.device.client.ProviderInfoReader;
import cn.zenbedex.android.device.client.ReaderDelegate;
import cn.zenbedex.android.device.client.ServiceConnector;
import cn.zenbedex.android.device.client.ServiceRegistry;
import cn.zenbedex.android.device.client.SignatureIdentityProvider;

/**
 * SDK 入口：按厂商启动设备标识采集，用 ReportSession 计时，结果（ReportEvent）编码成 blackbox 交给回调；
 * 同时装上崩溃保存器，并把之前存下的崩溃日志发到上报地址。
 */
public class FMAgent {

    public static final String ENV_PRODUCTION = "production";

    // 崩溃日志的标记（异常信息或堆栈里带它的才保存），也是上报的 sdkName
    private static final String SDK_PACKAGE = "cn.zenbedex";
    private static final String SDK_VERSION = "1.0";
    // 上报地址：清单 <application> 下的 meta-data；没设就不上报
    private static final String REPORT_URL_KEY = "ZENBEDEX_REPORT_URL";

    public interface Callback {
        void onEvent(String blackbox);
    }

    private static ReportSession session;

    /** env 目前只有 ENV_PRODUCTION 一种。 */
    public static void initWithCallback(Context ctx, String env, Callback callback) {
        final Context app = ctx.getApplicationContext();
        AppContextHelper.setContext(app);
        AppInfo.init(app, SDK_PACKAGE, SDK_VERSION);
        installCrashSaver();
        new Thread(() -> sendSavedLogs(app)).start();

        session = new ReportSession(event -> callback.onEvent(toBlackbox(event)));
        ConnectionListener listener = session.getListener();
        ServiceRegistry.setListener(listener);
        startCollector(app, listener);
    }

    /** 重新读一遍 id，给出新的 blackbox；未初始化时为 null。 */
    public static String onEvent(Context ctx) {
        return session == null ? null : toBlackbox(session.refresh());
    }

    // 按厂商选采集来源，其余机型走 MSA 服务
    private static void startCollector(Context ctx, ConnectionListener listener) {
        switch (Build.MANUFACTURER.toUpperCase(Locale.ROOT)) {
            case "MEIZU":
                new ProviderInfoReader(ctx, listener);
                break;
            case "SAMSUNG":
                new ServiceConnector(ctx, listener);
                break;
            case "OPPO":
                new SignatureIdentityProvider(ctx, listener);
                break;
            case "ASUS":
                new BoundServiceProvider(ctx, listener);
                break;
            case "XIAOMI":
                new IdentityProvider(ctx, listener);
                break;
            default:
                new ReaderDelegate(ctx, listener);
        }
    }

    private static String toBlackbox(ReportEvent event) {
        return new String(Base64Codec.encode(event.toJson().toString().getBytes()));
    }

    // 未捕获的异常先交给 CrashSaver 保存，再交还原来的处理器
    private static void installCrashSaver() {
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        final CrashSaver saver = new CrashSaver();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            saver.save(e);
            if (previous != null) {
                previous.uncaughtException(thread, e);
            }
        });
    }

    // 把存下的崩溃日志发到上报地址，发送成功的删掉
    private static void sendSavedLogs(Context ctx) {
        String url = null;
        try {
            Bundle meta = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA).metaData;
            if (meta != null) {
                url = meta.getString(REPORT_URL_KEY);
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        for (Object f : FileHelper.listLogFiles(FileHelper.getCacheDirPath(ctx), AppInfo.getChannel())) {
            File file = (File) f;
            if (ReportSender.reportWithDefaultVersion(url, FileHelper.readFileLimited(file))) {
                file.delete();
            }
        }
    }
}
