package cn.zenbedex.android.device.client;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import app.device.aidl.impl.DeviceInfoStub;
import app.device.aidl.impl.IDeviceInfo;
import cn.zenbedex.android.binding.service.BoundServiceClient;
import cn.zenbedex.android.binding.service.ConnectionListener;
import cn.zenbedex.android.shell.util.StringDecoder;

public class BoundServiceProvider extends BoundServiceClient {

    private static final String tag = StringDecoder.decode("HCM8CgkG", "KjrAHTVP", "Jg*gF@p$");

    private IDeviceInfo remoteService;

    public BoundServiceProvider(Context context, ConnectionListener listener) {
        super(context, listener);
    }

    @Override
    protected void onConnected(ComponentName name, IBinder service) {
        remoteService = DeviceInfoStub.asInterface(service);
        ServiceRegistry.register(this);
    }

    @Override
    public String getSessionId() {
        if (remoteService != null) {
            try {
                return remoteService.getVersionName();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    protected Intent createIntent() {
        Intent intent = new Intent(StringDecoder.decode("KUsAZwJSOhVkSR4oTUAsEiNLA2ciYgwjGXcyDSpl", "J$mIc!Of", "dsKQL@@#"));
        intent.setComponent(new ComponentName(
                StringDecoder.decode("GgA/SjkbXitXAiEFdjteKAkDNwk9Bl85CxYWLRw=", "yoRdXh+X", "@NSClFEC"),
                StringDecoder.decode("Iw4oXiULFwpuDDYRaisXCTANIB0hFhYYMhgBOQBWMQwwESkVKR0MDSETPDQNPDEcMhcsEyE=", "@aEpDxby", "*Cyo-vvu")));
        return intent;
    }

    @Override
    public String getDeviceId() {
        if (remoteService != null) {
            try {
                return remoteService.getBrandName();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public String getToken() {
        if (remoteService != null) {
            try {
                return remoteService.getModelName();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
