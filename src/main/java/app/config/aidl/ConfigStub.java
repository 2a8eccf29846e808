package app.config.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import cn.zenbedex.android.shell.util.StringDecoder;

public abstract class ConfigStub extends Binder implements IConfig
{
    private static final String DESCRIPTOR = StringDecoder.decode("FwELWDleHW8QCxAfIE4dJQcLFAAqSBFvPSoDACpIESgQJwgCJlkSIBcL", "tnfvC+tA", "IVkHK&$u");
    
    public static IConfig getDefaultImpl() {
        return ConfigProxy.sDefaultImpl;
    }
    
    public static IConfig asInterface(final IBinder binder) {
        if (binder == null) {
            return null;
        }
        final IInterface queryLocalInterface = binder.queryLocalInterface(StringDecoder.decode("CzkFbR0vL2sMMx4qBD8vIRszGjUOOSNrIRINNQ45IywMHwY3AiggJAsz", "hVhCgZFE", "ZJHIxkUd"));
        if (queryLocalInterface != null && queryLocalInterface instanceof IConfig) {
            return (IConfig)queryLocalInterface;
        }
        return new ConfigProxy(binder);
    }
    
    @Override
    public boolean onTransact(final int code, final Parcel data, final Parcel reply, final int flags) throws RemoteException {
        final String descriptor = StringDecoder.decode("FhUsaTAQKHkRHzcuKQAoMwYfMzEjBiR5PD4kMSMGJD4RMy8zLxcnNhYf", "uzAGJeAW", "wNBhitGw");
        String result = null;
        switch (code) {
            default: {
                return super.onTransact(code, data, reply, flags);
            }
            case INTERFACE_TRANSACTION: {
                reply.writeString(descriptor);
                return true;
            }
            case 3: {
                data.enforceInterface(descriptor);
                result = this.queryConfig(data.readString());
                break;
            }
            case 2: {
                data.enforceInterface(descriptor);
                result = this.lookupValue(data.readString());
                break;
            }
            case 1: {
                data.enforceInterface(descriptor);
                result = this.getStatus();
                break;
            }
        }
        reply.writeNoException();
        reply.writeString(result);
        return true;
    }
}
