package cn.zenbedex.android.bugly.crashlog;

import android.content.Context;
import android.text.TextUtils;

import cn.zenbedex.android.bugly.AppContextHelper;
import cn.zenbedex.android.bugly.info.AppInfo;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * 主要用于保存日志到本地
 */
public class CrashSaver {

    /**
     * 保存异常文件到本地
     */
    public void save(Throwable throwable) {
        if (shouldSave(throwable)) saveToFile(throwable);
    }

    private boolean shouldSave(Throwable throwable) {
        return isAppChannelMatched() || hasChannelTag(throwable);
    }

    private void saveToFile(Throwable throwable) {
        Context context = AppContextHelper.getContext();
        FileHelper.createCacheDir(context);
        try {
            File logFile = FileHelper.createLogFile(context, AppInfo.getChannel());
            writeStackTrace(throwable, logFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void writeStackTrace(Throwable throwable, File file) throws IOException {
        FileWriter fw = new FileWriter(file);
        BufferedWriter bw = new BufferedWriter(fw);
        PrintWriter pw = new PrintWriter(bw);
        throwable.printStackTrace(pw);
        pw.flush();
        pw.close();
    }

    // 判断异常信息或堆栈中是否包含该标识
    private boolean hasChannelTag(Throwable throwable) {
        String message = throwable.getMessage();
        String channel = AppInfo.getChannel();
        if (!TextUtils.isEmpty(message) && message.contains(channel)) return true;

        StackTraceElement[] stackTraceElements = throwable.getStackTrace();
        for (int i = 0; i < stackTraceElements.length; i++) {
            final StackTraceElement stackTraceElement = stackTraceElements[i];
            if (stackTraceElement != null && stackTraceElement.toString().contains(channel)) return true;
        }
        return false;
    }

    private boolean isAppChannelMatched() {
        return AppInfo.isChannelMatched();
    }
}
