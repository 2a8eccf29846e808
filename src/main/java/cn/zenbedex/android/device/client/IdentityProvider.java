package cn.zenbedex.android.device.client;

import android.content.Context;

import cn.zenbedex.android.binding.service.BaseCollector;
import cn.zenbedex.android.binding.service.ConnectionListener;

public class IdentityProvider extends BaseCollector {

    private final ReflectiveIdentityProvider delegate;

    public IdentityProvider(Context context, ConnectionListener listener) {
        super(context, listener);
        delegate = new ReflectiveIdentityProvider(context, listener);
    }

    @Override
    public String getSessionId() {
        return null == delegate ? null : delegate.getSessionId();
    }

    @Override
    public String getDeviceId() {
        return null == delegate ? null : delegate.getDeviceId();
    }

    @Override
    public String getToken() {
        return null == delegate ? null : delegate.getToken();
    }
}
