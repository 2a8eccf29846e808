package cn.zenbedex.android.device.client;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

import cn.zenbedex.android.shell.util.StringDecoder;

public abstract class IdentityServiceStub extends Binder implements RemoteInfoInterface {

    public static RemoteInfoInterface asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }

        IInterface localInterface = binder.queryLocalInterface(
                StringDecoder.decode("GSoEbkUHFRAbNUcvXQcCDR5rIA9dBwItPg==", "zEi@-bld", "-JahXJdO"));

        return (localInterface != null && localInterface instanceof RemoteInfoInterface)
                ? (RemoteInfoInterface) localInterface
                : new RemoteInfoProxy(binder);
    }
}
