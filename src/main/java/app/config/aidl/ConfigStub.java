package app.config.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import cn.zenbedex.android.shell.ooxxox0xoxoxx0o.xx0oooo;

public abstract class ConfigStub extends Binder implements IConfig
{
    private static final String DESCRIPTOR = xx0oooo.ooxxox0xoxoxx0o("FwELWDleHW8QCxAfIE4dJQcLFAAqSBFvPSoDACpIESgQJwgCJlkSIBcL", "tnfvC+tA", "IVkHK&$u");
    
    public static IConfig getDefaultImpl() {
        return ConfigProxy.sDefaultImpl;
    }
    
    public static IConfig asInterface(final IBinder binder) {
        if (binder == null) {
            return null;
        }
        final IInterface queryLocalInterface = binder.queryLocalInterface(xx0oooo.ooxxox0xoxoxx0o("CzkFbR0vL2sMMx4qBD8vIRszGjUOOSNrIRINNQ45IywMHwY3AiggJAsz", "hVhCgZFE", "ZJHIxkUd"));
        if (queryLocalInterface != null && queryLocalInterface instanceof IConfig) {
            return (IConfig)queryLocalInterface;
        }
        return new ConfigProxy(binder);
    }
    
    @Override
    public boolean onTransact(final int n, final Parcel parcel, final Parcel parcel2, final int n2) throws RemoteException {
        final String descriptor = xx0oooo.ooxxox0xoxoxx0o("FhUsaTAQKHkRHzcuKQAoMwYfMzEjBiR5PD4kMSMGJD4RMy8zLxcnNhYf", "uzAGJeAW", "wNBhitGw");
        String s = null;
        switch (n) {
            default: {
                return super.onTransact(n, parcel, parcel2, n2);
            }
            case 1598968902: {
                parcel2.writeString(descriptor);
                return true;
            }
            case 3: {
                parcel.enforceInterface(descriptor);
                s = this.queryConfig(parcel.readString());
                break;
            }
            case 2: {
                parcel.enforceInterface(descriptor);
                s = this.lookupValue(parcel.readString());
                break;
            }
            case 1: {
                parcel.enforceInterface(descriptor);
                s = this.getStatus();
                break;
            }
        }
        parcel2.writeNoException();
        parcel2.writeString(s);
        return true;
    }
}
