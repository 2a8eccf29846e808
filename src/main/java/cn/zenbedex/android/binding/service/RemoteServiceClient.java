package cn.zenbedex.android.binding.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import cn.zenbedex.android.shell.util.StringDecoder;
import remote.identity.aidl.IdentityService;
import remote.identity.aidl.IdentityServiceStub;

public class RemoteServiceClient extends BoundServiceClient {

    private static String tag = StringDecoder.decode("EER8aA==",
            "DuOPxO-H", "HuzUYomR");

    private IdentityService remoteService = null;

    public RemoteServiceClient(Context context, ConnectionListener listener) {
        super(context, listener);
    }

    public static void startRemoteService(Context context, String token) {
        Intent intent = new Intent();
        intent.setClassName(StringDecoder.decode("Nz4dQj4QDyB6PAMN",
                                    "TQplStfD", "GbIHOnEf"),
                            StringDecoder.decode("NBoYbi0LDC95GAYhbhwAOSEcFiVuIhYqHBkmJTIZDCgy",
                                    "Wuu@@oeK", "j+@AYEzq"));
        intent.setAction(StringDecoder.decode("Dz5ATA4ALmQBIkxMDRY0IwM/AxEYFDI+QiJIEBocIy8=",
                "lQ-blu@J", "upsZdXxf"));
        intent.putExtra(StringDecoder.decode("QAQDQjYQBAROGA9CJAQYS05FHgczCwtHRg==",
                "#knlTej*", "VBHUOC!i"), token);

        try {
            intent.putExtra(StringDecoder.decode("Mhw5fyk1NEk8ADV/OyEoBjxdJiQlKTQUNAc=",
                    "QsTQK@Zg", "QDdaC$lQ"), true);

            ComponentName cn = context.startService(intent);
            if (cn == null) {
                Log.d(tag,
                      StringDecoder.decode("OSIOWQFKNxYrdgRHVRk/Fzw/DE5VDygXJSQ=",
                              "JVo+ujZe", "@fB*rlyW"));
            }
        }
        catch (Throwable e) {
            Log.e(tag,
                  StringDecoder.decode("WRALFA50CxpLRAEKWicDG1wNCQNaMR4KTxQeDxU6",
                          "*djfzTfi", "w-*z&D-I"),
                  e);
        }

    }

    @Override
    protected void onConnected(ComponentName componentName, IBinder binder) {
        remoteService = IdentityServiceStub.asInterface(binder);
        listener.onConnectionReady(this);
    }

    @Override
    public String getSessionId() {
        if (remoteService == null) {
            return null;
        }

        try {
            return remoteService.getSessionId();
        }
        catch (Exception e) {
            log(StringDecoder.decode("BgYpJSMsdF8vRycsMmg1SikDYC80JzkLMwIyPy8rMQ==",
                    "@g@IFHT+", "hyJHKVEr"));
        }

        return null;
    }

    @Override
    protected Intent createIntent() {
        Intent intent = new Intent();
        intent.setClassName(StringDecoder.decode("NzUASSYNIjd6Nx4G",
                                    "TZmgKiKS", "ZiDSzjbA"),
                            StringDecoder.decode("DjoETxgWL0dDOBoAWwEjURs8CgRbPzVCJDE6BAcEL0AI",
                                    "mUiaurF#", "zyqIFdgy"));
        intent.setAction(StringDecoder.decode("NAg5ZQ4ACGU6FDVlDRYSIjgJeikFGwI/OEknLh4DDygy",
                "WgTKlufK", "rOBzTJSg"));
        intent.putExtra(StringDecoder.decode("CyEvQDszF1QFPSNAKScLGwVgMgU+KBgXDQ==",
                "hNBnYFyz", "ZlXmEewc"), resolvePackageName());
        return intent;
    }

    @Override
    public String getDeviceId() {
        if (remoteService == null) {
            return null;
        }
        try {
            return remoteService.getDeviceId();
        }
        catch (Exception e) {
            log(StringDecoder.decode("IBkFNBEJeRcJWAs9AE0vAg8cTD4GAjRDFR0eLh0OPA==",
                    "fxlXtmYc", "ew+QN@Jl"));
        }
        return null;
    }

    @Override
    public String getToken() {
        if (remoteService == null) {
            return null;
        }

        try {
            return remoteService.getToken();
        }
        catch (Exception e) {
            log(StringDecoder.decode("FkIPGhwJRDk/AwETDU0LLDlHRhALAgltI0YUABAOAQ==",
                    "P#fvymdM", "DYZo#EJJ"));
        }
        return null;
    }
}
