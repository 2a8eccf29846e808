package cn.zenbedex.android.device.client;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import cn.zenbedex.android.binding.service.BoundServiceClient;
import cn.zenbedex.android.binding.service.ConnectionListener;
import cn.zenbedex.android.shell.util.StringDecoder;
import remote.query.aidl.binder.IRemoteQuery;
import remote.query.aidl.binder.QueryStub;

public class ServiceConnector extends BoundServiceClient {
    private IRemoteQuery remoteService;

    public ServiceConnector(Context context, ConnectionListener listener) {
        super(context, listener);
    }

    @Override
    protected void onConnected(ComponentName name, IBinder binder) {
        remoteService = QueryStub.asInterface(binder);
        listener.onConnectionReady(this);
    }

    @Override
    public String getSessionId() {
        if (remoteService != null) {
            String pkgName = context.getPackageName();
            try {
                return remoteService.queryValue(pkgName);
            } catch (Exception e) {
                log(StringDecoder.decode("HhQcISIyVRw3VRIoM3YUCTERVSs1ORhIKxAHOy41EA==", "XuuMGVuh", "+loZ@+Tk"));
            }
        }
        return null;
    }

    @Override
    protected Intent createIntent() {
        Intent intent = new Intent();
        String psnPkgName = StringDecoder.decode("DiAlbxwNPlgYIS9vDgI3WQImLG8LCSVCDiohJRwJIV0ELC0=", "mOHAolS+", "eTMLpZzk");
        String serviceClassName = StringDecoder.decode("CBUVZAUjODgeFB9kFywxOQQTHGQSJyMiCB8RLgUnJz0CGR1kMicjIggfMS4lJyc9Ahkd", "kzxJvBUK", "EQUXInqB");
        intent.setClassName(psnPkgName, serviceClassName);
        return intent;
    }

    @Override
    public String getDeviceId() {
        if (remoteService != null) {
            String pkgName = context.getPackageName();
            try {
                return remoteService.lookupName(pkgName);
            } catch (Exception e) {
                log(StringDecoder.decode("PhMQDyMcAVcXUh4GMlhXQhEWWQU0F0wDCxcLFS8bRA==", "xrycFx!#", "P&u$$MHq"));
            }
        }
        return null;
    }

    @Override
    public String getToken() {
        if (remoteService != null) {
            try {
                return remoteService.getName();
            } catch (Exception e) {
                log(StringDecoder.decode("JDsAJgcLVzENeg4vFk8YJAs+SSwQABplET8bPAsMEg==", "bZiJbowE", "C*aNSczx"));
            }
        }
        return null;
    }
}
