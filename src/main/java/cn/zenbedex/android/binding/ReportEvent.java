package cn.zenbedex.android.binding;

import cn.zenbedex.android.shell.util.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportEvent {

    //进程名称
    public String processName;
    //事件名
    public String name;
    //堆栈信息
    public String stackTrace;
    //设备ID
    public String deviceId;
    //app版本
    public String appVersion;
    //耗时
    public long duration;
    //0 for crash; 1 for event
    public int type;

    private ReportEvent() {
    }

    public static ReportEvent fromCrash(ReportSession crash, String name) {
        ReportEvent crashEvent = new ReportEvent();
        crashEvent.processName = crash.getProcessName();
        crashEvent.stackTrace = crash.getStackTrace();
        crashEvent.deviceId = crash.getDeviceId();
        crashEvent.appVersion = crash.getAppVersion();
        crashEvent.duration = crash.endTime - crash.startTime;
        crashEvent.type = 0;
        crashEvent.name = name;
        return crashEvent;
    }

    public static ReportEvent fromEvent(String name, long duration) {
        ReportEvent event = new ReportEvent();
        event.type = 1;
        event.name = name;
        event.duration = duration;
        return event;
    }

    public JSONObject toJson() {
        try {
            JSONObject json = new JSONObject();
            json.put(StringDecoder.decode("Pi8cCw==", "QNuolygV", "M!slVhqD"), processName);
            json.put(StringDecoder.decode("DDQLNQ==", "mUbQNC&m", "jUaRXVlp"), stackTrace);
            json.put(StringDecoder.decode("NC84Hg==", "BNQzP#IU", "EPZQhNkz"), deviceId);
            json.put(StringDecoder.decode("JxglBCU=", "EjDjAtHw", "QCmkvPAk"), appVersion);
            json.put(StringDecoder.decode("PyE9NSoIBFU=", "KHPPigw!", "hf*sfSOu"), duration);
            json.put(StringDecoder.decode("NQUEOz8LByMiFA==", "FqeOJxDL", "kkPHWRJy"), type);
            json.put(StringDecoder.decode("AjwiBjYFHQ==", "oYQuWbx#", "Ny+cOiyM"), name);
            return json;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

}
