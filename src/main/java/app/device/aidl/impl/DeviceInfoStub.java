package app.device.aidl.impl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import cn.zenbedex.android.shell.util.StringDecoder;

public abstract class DeviceInfoStub extends Binder implements IDeviceInfo
{
    private static final String DESCRIPTOR = StringDecoder.decode("IB8HCig4JRFtHRlFZxglEjMcD0ksJSQDMQkubQ1lGSYqFCtNLScZDDcVGEIoKDU=", "Cpj$IKPb", "J&NsdeWr");
    
    public static IDeviceInfo getDefaultImpl() {
        return DeviceInfoProxy.sDefaultImpl;
    }
    
    public static IDeviceInfo asInterface(final IBinder binder) {
        if (binder == null) {
            return null;
        }
        final IInterface queryLocalInterface = binder.queryLocalInterface(StringDecoder.decode("RzooWhMnGiIKODYVXAcaIVQ5IBkXOhswViwBPTZ6JhVNMQQdFjgmP1AwNxITNwo=", "$UEtrToQ", "bks&ibW@"));
        if (queryLocalInterface != null && queryLocalInterface instanceof IDeviceInfo) {
            return (IDeviceInfo)queryLocalInterface;
        }
        return new DeviceInfoProxy(binder);
    }
    
    @Override
    public boolean onTransact(final int code, final Parcel data, final Parcel reply, final int flags) throws RemoteException {
        final String descriptor = StringDecoder.decode("Owk/QiIbMxx2CyENbTszHygKNwEmBjIOKh8WJQdGDysxAhMFJwQPASwDIAoiCyM=", "XfRlChFo", "+ULA+Kjm");
        String result = null;
        switch (code) {
            default: {
                return super.onTransact(code, data, reply, flags);
            }
            case INTERFACE_TRANSACTION: {
                reply.writeString(descriptor);
                return true;
            }
            case 5: {
                data.enforceInterface(descriptor);
                result = this.getVersionName();
                break;
            }
            case 4: {
                data.enforceInterface(descriptor);
                result = this.getBrandName();
                break;
            }
            case 3: {
                data.enforceInterface(descriptor);
                result = this.getModelName();
                break;
            }
            case 2: {
                data.enforceInterface(descriptor);
                result = this.getDeviceId();
                break;
            }
            case 1: {
                data.enforceInterface(descriptor);
                final boolean trackingLimited = this.isTrackingLimited();
                reply.writeNoException();
                reply.writeInt(trackingLimited ? 1 : 0);
                return true;
            }
        }
        reply.writeNoException();
        reply.writeString(result);
        return true;
    }
}
