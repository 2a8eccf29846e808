package cn.zenbedex.android.binding.service;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import cn.zenbedex.android.shell.util.StringDecoder;

public abstract class BaseCollector implements InfoSource {

    private static final String tag = StringDecoder.decode("FBErBwc4",
            "CXeLFjgc", "tvtGgHJo");

    protected Context context;

    protected ConnectionListener listener;

    private List<String> logs = new ArrayList<>();

    public BaseCollector(Context context, ConnectionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    protected String resolvePackageName() {
        ApplicationInfo ai = context.getApplicationInfo();
        if (ai != null) {
            String rs = ai.packageName;
            if (!TextUtils.isEmpty(rs)) {
                return rs;
            }
        }
        return context.getPackageName();
    }

    /**
     * The logs recorded by this info source, one entry per line.
     * @return The log string.
     */
    @Override
    public String getLogs() {
        StringBuilder sb = new StringBuilder();
        for (String s : logs) {
            sb.append(s);
            sb.append('\n');
        }
        return sb.toString();
    }

    public void logError(Exception e) {
        logs.add(StringDecoder.decode("DTYsMSUzIykmdG8=",
                "HNOTUGJF", "@TUZcwDw") + e);
    }

    public void log(String error) {
        logs.add(error);
    }

    @Override
    public void release() {
        // Nothing by default.
    }
}
