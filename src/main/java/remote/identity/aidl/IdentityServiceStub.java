package remote.identity.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class IdentityServiceStub extends Binder implements IdentityService {
    static final String DESCRIPTOR = "remote.identity.aidl.IdentityService";

    public static IdentityService asInterface(IBinder binder) {
        if (binder == null) return null;
        IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
        if ((localInterface instanceof IdentityService)) return (IdentityService) localInterface;
        return new IdentityServiceProxy(binder);
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        String value;
        switch (code) {
            case 1:
                data.enforceInterface(DESCRIPTOR);
                value = this.getSessionId();
                break;
            case 2:
                data.enforceInterface(DESCRIPTOR);
                value = this.getDeviceId();
                break;
            case 3:
                data.enforceInterface(DESCRIPTOR);
                value = this.getToken();
                break;
            case INTERFACE_TRANSACTION:
                reply.writeString(DESCRIPTOR);
                return true;
            default:
                return super.onTransact(code, data, reply, flags);
        }
        reply.writeNoException();
        reply.writeString(value);
        return true;
    }
}
