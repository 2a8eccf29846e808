package cn.zenbedex.android.device.client;

import android.content.Context;
import cn.zenbedex.android.binding.service.BaseCollector;
import cn.zenbedex.android.binding.service.ConnectionListener;
import cn.zenbedex.android.binding.service.RemoteServiceClient;

public class ReaderDelegate extends BaseCollector {

    private final RemoteServiceClient delegate;

    public ReaderDelegate(Context context, ConnectionListener listener) {
        super(context, listener);
        String pkgName = resolvePackageName();
        RemoteServiceClient.startRemoteService(context, pkgName);
        delegate = new RemoteServiceClient(context, listener);
    }

    @Override
    public String getSessionId() {
        if (delegate != null) {
            return delegate.getSessionId();
        }
        return null;
    }

    @Override
    public String getDeviceId() {
        if (delegate != null) {
            return delegate.getDeviceId();
        }
        return null;
    }

    @Override
    public String getToken() {
        if (delegate != null) {
            return delegate.getToken();
        }
        return null;
    }
}
