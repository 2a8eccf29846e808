package com.sf.flat;

import com.sf.flat.dl.JSAppHelper;
import com.sf.flat.http.DownloadTaskDefinition;
import com.sf.flat.http.DownloadTaskStatus;
import com.sf.flat.http.HttpDownloadServiceProvider;
import com.sf.flat.http.IDownloadTaskStatusListener;
import com.sf.flat.support.utils.LogHelper;
import com.sf.flat.support.utils.UIKit;
import com.sf.flat.support.utils.XFramework;
import com.sf.flat.support.utils.ZipUtil;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Gupdate: "1" 下载 APK 并调起安装; "2" 下载游戏包, 解压后切换首页
 */
public class UpdateHelper {
    public static final String TAG = "UpdateHelper";

    private static UpdateHelper instance = new UpdateHelper();

    public static UpdateHelper get() {
        return instance;
    }

    public void start(String updateType, String url, int priority, final String jsCallback, final int version) {
        LogHelper.d(TAG, "start type:" + updateType + " priority:" + priority + " version:" + version);
        if ("2".equals(updateType)) {
            MainActivity.getMainActivity().onStartDownloadHome();
            final String zip = XGPathHelper.getFullPath(version, XGPathHelper.GameID);
            download(url, zip, jsCallback, true, () -> {
                String dir = XGPathHelper.getUnzipDirPath(version, XGPathHelper.GameID);
                ZipUtil.unZipFile(zip, dir);
                String index = XGPathHelper.getLocalIndexHtml(version, XGPathHelper.GameID);
                if (index == null) {// 包内没有启动页, 按更新失败处理
                    throw new FileNotFoundException("no .html in " + dir);
                }
                XGPathHelper.updateHome("homepath", "file://" + index);
                MainActivity.getMainActivity().onHomeDownloadSuccess();
            });
        } else if ("1".equals(updateType)) {
            final File apk = new File(XGPathHelper.getApkLoadPath(), version + ".apk");
            download(url, apk.getAbsolutePath(), jsCallback, false, () -> JSAppHelper.install(apk));
        }
    }

    private interface Done {
        void run() throws Exception;
    }

    // 下载线程上回调(ANY_HANDLER); 界面和页面回调转到主线程
    private void download(String url, String dest, final String jsCallback, final boolean home, final Done done) {
        IDownloadTaskStatusListener listener = (task, status, data) -> {
            if (status == DownloadTaskStatus.Progressing) {
                if (home) {
                    UIKit.post(() -> MainActivity.getMainActivity().downloadH5Progress((Integer) data));
                }
            } else if (status == DownloadTaskStatus.Finished) {
                try {
                    done.run();
                    answer(jsCallback, JavaScriptSupport.success);
                } catch (Throwable e) {
                    LogHelper.e(TAG, "update err:" + e);
                    failed(jsCallback, home);
                }
            } else if (status == DownloadTaskStatus.Error) {
                failed(jsCallback, home);
            }
        };
        try {
            new HttpDownloadServiceProvider().createTask(
                    new DownloadTaskDefinition(url, dest, listener, XFramework.ANY_HANDLER)).start();
        } catch (Throwable e) {
            LogHelper.e(TAG, "download err:" + e);
            failed(jsCallback, home);
        }
    }

    private void failed(String jsCallback, boolean home) {
        if (home) {
            MainActivity.getMainActivity().onHomeDownloadFail();
        }
        answer(jsCallback, JavaScriptSupport.fail);
    }

    private void answer(final String jsCallback, final String result) {
        UIKit.post(() -> JavaScriptSupport.get().doJavaScript(jsCallback, result));
    }
}
