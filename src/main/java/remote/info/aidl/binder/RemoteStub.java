package remote.info.aidl.binder;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import cn.zenbedex.android.shell.util.StringDecoder;

public abstract class RemoteStub extends Binder implements IRemoteInfo {
    private static final String DESCRIPTOR = StringDecoder.decode(
            "TigpZwUIJU9eaSs5FQklQ1suJyxeBihCQWkLORUJBUNbLicsOQMkSFkuIiAVFRJDXzEtKhU=", "-GDIpgA&", "QGrYfvEM");

    public static IRemoteInfo asInterface(IBinder binder) {
        if (binder == null) return null;
        IInterface localInterface = binder.queryLocalInterface(StringDecoder.decode("OjxOSBYbCCcqfUwWBhoIKy86QANNFQUqNX1sFgYaKCsvOkADKhAJIC06RQ8GBj8rKyVKBQY=", "YS#fctlN", "P$A#dQJ+"));
        if ((localInterface instanceof IRemoteInfo)) return (IRemoteInfo) localInterface;
        return new RemoteProxy(binder);
    }

    public static IRemoteInfo getDefaultImpl() {
        return RemoteProxy.sDefaultImpl;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        String descriptor = StringDecoder.decode("Gzo4aAAVNhgLezo2EBQ2FA48NiNbGzsVFHsaNhAUFhQOPDYjPB43Hww8My8QCAEUCiM8JRA=",
                "xUUFuzRq", "qWMCGsy$");
        switch (code) {
            case 1:
                data.enforceInterface(descriptor);
                String name = this.getName();
                reply.writeNoException();
                reply.writeString(name);
                return true;
            case 2:
                data.enforceInterface(descriptor);
                boolean enabled = this.isEnabled();
                reply.writeNoException();
                reply.writeInt(enabled ? 1 : 0);
                return true;
            case INTERFACE_TRANSACTION:
                reply.writeString(descriptor);
                return true;
            default:
                return super.onTransact(code, data, reply, flags);
        }
    }
}
