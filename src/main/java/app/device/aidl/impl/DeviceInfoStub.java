package app.device.aidl.impl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import cn.zenbedex.android.shell.ooxxox0xoxoxx0o.xx0oooo;

public abstract class DeviceInfoStub extends Binder implements IDeviceInfo
{
    private static final String DESCRIPTOR = xx0oooo.ooxxox0xoxoxx0o("IB8HCig4JRFtHRlFZxglEjMcD0ksJSQDMQkubQ1lGSYqFCtNLScZDDcVGEIoKDU=", "Cpj$IKPb", "J&NsdeWr");
    
    public static IDeviceInfo getDefaultImpl() {
        return DeviceInfoProxy.sDefaultImpl;
    }
    
    public static IDeviceInfo asInterface(final IBinder binder) {
        if (binder == null) {
            return null;
        }
        final IInterface queryLocalInterface = binder.queryLocalInterface(xx0oooo.ooxxox0xoxoxx0o("RzooWhMnGiIKODYVXAcaIVQ5IBkXOhswViwBPTZ6JhVNMQQdFjgmP1AwNxITNwo=", "$UEtrToQ", "bks&ibW@"));
        if (queryLocalInterface != null && queryLocalInterface instanceof IDeviceInfo) {
            return (IDeviceInfo)queryLocalInterface;
        }
        return new DeviceInfoProxy(binder);
    }
    
    @Override
    public boolean onTransact(final int n, final Parcel parcel, final Parcel parcel2, final int n2) throws RemoteException {
        final String descriptor = xx0oooo.ooxxox0xoxoxx0o("Owk/QiIbMxx2CyENbTszHygKNwEmBjIOKh8WJQdGDysxAhMFJwQPASwDIAoiCyM=", "XfRlChFo", "+ULA+Kjm");
        String s = null;
        switch (n) {
            default: {
                return super.onTransact(n, parcel, parcel2, n2);
            }
            case 1598968902: {
                parcel2.writeString(descriptor);
                return true;
            }
            case 5: {
                parcel.enforceInterface(descriptor);
                s = this.getVersionName();
                break;
            }
            case 4: {
                parcel.enforceInterface(descriptor);
                s = this.getBrandName();
                break;
            }
            case 3: {
                parcel.enforceInterface(descriptor);
                s = this.getModelName();
                break;
            }
            case 2: {
                parcel.enforceInterface(descriptor);
                s = this.getDeviceId();
                break;
            }
            case 1: {
                parcel.enforceInterface(descriptor);
                final boolean trackingLimited = this.isTrackingLimited();
                parcel2.writeNoException();
                int n3 = 0;
                if (trackingLimited) {
                    n3 = 1;
                }
                parcel2.writeInt(n3);
                return true;
            }
        }
        parcel2.writeNoException();
        parcel2.writeString(s);
        return true;
    }
}
