package cn.zenbedex.android.binding;

import android.os.Build;

import cn.zenbedex.android.binding.service.ConnectionListener;
import cn.zenbedex.android.binding.service.InfoSource;

/**
 * 一次设备标识采集：从开始到来源就绪（或连接失败）计时，记下来源给出的各个 id，
 * 把结果作为 ReportEvent 交给 ResultListener。
 */
public class ReportSession {

    long startTime;
    long endTime;

    private final ResultListener resultListener;
    private final ConnectionListener connectionListener = new CallbackForwarder(this);
    private InfoSource source;
    private String logs;
    private String oaid;
    private String vaid;
    private String aaid;

    public ReportSession(ResultListener resultListener) {
        this.resultListener = resultListener;
        startTime = System.currentTimeMillis();
    }

    /** 交给采集来源的监听器。 */
    public ConnectionListener getListener() {
        return connectionListener;
    }

    // 以下四个对应 ReportEvent 的键：processName→oaid，stackTrace→aaid，deviceId→vaid，appVersion→brand
    public String getProcessName() {
        return oaid;
    }

    public String getStackTrace() {
        return aaid;
    }

    public String getDeviceId() {
        return vaid;
    }

    public String getAppVersion() {
        return Build.BRAND;
    }

    /** 重新计时并从已就绪的来源再读一遍 id；连接失败过则只有耗时和日志。 */
    public ReportEvent refresh() {
        startTime = System.currentTimeMillis();
        return finish();
    }

    private ReportEvent finish() {
        if (source == null) {
            endTime = System.currentTimeMillis();
            return ReportEvent.fromEvent(logs, endTime - startTime);
        }
        aaid = source.getSessionId();
        oaid = source.getDeviceId();
        vaid = source.getToken();
        endTime = System.currentTimeMillis();
        return ReportEvent.fromCrash(this, source.getLogs());
    }

    // 连接失败
    static void onSourceFailed(ReportSession session, InfoSource source) {
        session.logs = source.getLogs();
        session.resultListener.onReport(session.finish());
    }

    // 连接就绪
    static void onSourceReady(ReportSession session, InfoSource source) {
        session.source = source;
        session.resultListener.onReport(session.finish());
    }
}
