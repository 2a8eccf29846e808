package app.device.aidl.impl;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import cn.zenbedex.android.shell.ooxxox0xoxoxx0o.xx0oooo;

class DeviceInfoProxy implements IDeviceInfo
{
    public static IDeviceInfo sDefaultImpl;
    private IBinder mRemote;
    
    DeviceInfoProxy(final IBinder mRemote) {
        this.mRemote = mRemote;
    }
    
    @Override
    public IBinder asBinder() {
        return this.mRemote;
    }
    
    @Override
    public String getBrandName() throws RemoteException {
        final Parcel obtain = Parcel.obtain();
        final Parcel obtain2 = Parcel.obtain();
        try {
            obtain.writeInterfaceToken(xx0oooo.ooxxox0xoxoxx0o("GSIefTM9OCtUIAAyfB04KAohFj43IDk5CDQ3GhZgBBwTKTI6NiIENg4oATUzLSg=", "zMsSRNMX", "bRIlV!Dm"));
            if (!this.mRemote.transact(4, obtain, obtain2, 0)) {
                final IDeviceInfo sDefaultImpl = DeviceInfoStub.getDefaultImpl();
                if (sDefaultImpl != null) {
                    return sDefaultImpl.getBrandName();
                }
            }
            obtain2.readException();
            return obtain2.readString();
        }
        finally {
            obtain2.recycle();
            obtain.recycle();
        }
    }
    
    @Override
    public String getDeviceId() throws RemoteException {
        final Parcel obtain = Parcel.obtain();
        final Parcel obtain2 = Parcel.obtain();
        try {
            obtain.writeInterfaceToken(xx0oooo.ooxxox0xoxoxx0o("ME4fXxs9NSN9TAEQVB01ICNNFxwfIDQxIVg2OD5gCRQ6RTMYHiIJPidEABcbLSU=", "S!rqzN@P", "wu$XfbjG"));
            if (!this.mRemote.transact(2, obtain, obtain2, 0)) {
                final IDeviceInfo sDefaultImpl = DeviceInfoStub.getDefaultImpl();
                if (sDefaultImpl != null) {
                    return sDefaultImpl.getDeviceId();
                }
            }
            obtain2.readException();
            return obtain2.readString();
        }
        finally {
            obtain2.recycle();
            obtain.recycle();
        }
    }
    
    @Override
    public String getModelName() throws RemoteException {
        final Parcel obtain = Parcel.obtain();
        final Parcel obtain2 = Parcel.obtain();
        try {
            obtain.writeInterfaceToken(xx0oooo.ooxxox0xoxoxx0o("JBo6YDUZFx5pGCQvejkXHTcZMiMxBBYMNQwTBxBEKykuERYnMAYrAzMQJSg1CQc=", "GuWNTjbm", "DoRdMkM!"));
            if (!this.mRemote.transact(3, obtain, obtain2, 0)) {
                final IDeviceInfo sDefaultImpl = DeviceInfoStub.getDefaultImpl();
                if (sDefaultImpl != null) {
                    return sDefaultImpl.getModelName();
                }
            }
            obtain2.readException();
            return obtain2.readString();
        }
        finally {
            obtain2.recycle();
            obtain.recycle();
        }
    }
    
    @Override
    public String getVersionName() throws RemoteException {
        final Parcel obtain = Parcel.obtain();
        final Parcel obtain2 = Parcel.obtain();
        try {
            obtain.writeInterfaceToken(xx0oooo.ooxxox0xoxoxx0o("LCEgSQwqGSZhIz4GQwoZJT8iKAoINxg0PTcJLil3JREmKgwOCTUlOzsrPwEMOgk=", "ONMgmYlU", "eEm@jZwA"));
            if (!this.mRemote.transact(5, obtain, obtain2, 0)) {
                final IDeviceInfo sDefaultImpl = DeviceInfoStub.getDefaultImpl();
                if (sDefaultImpl != null) {
                    return sDefaultImpl.getVersionName();
                }
            }
            obtain2.readException();
            return obtain2.readString();
        }
        finally {
            obtain2.recycle();
            obtain.recycle();
        }
    }
    
    @Override
    public boolean isTrackingLimited() throws RemoteException {
        final Parcel obtain = Parcel.obtain();
        final Parcel obtain2 = Parcel.obtain();
        try {
            obtain.writeInterfaceToken(xx0oooo.ooxxox0xoxoxx0o("AgUDbBk4EB5PBx0jVhgQHREGCy8dJREMExMqCzxlLCkIDi8rHCcsAxUPHCQZKAA=", "ajnBxKem", "CDdiZmAY"));
            if (!this.mRemote.transact(1, obtain, obtain2, 0)) {
                final IDeviceInfo sDefaultImpl = DeviceInfoStub.getDefaultImpl();
                if (sDefaultImpl != null) {
                    return sDefaultImpl.isTrackingLimited();
                }
            }
            obtain2.readException();
            return obtain2.readInt() != 0;
        }
        finally {
            obtain2.recycle();
            obtain.recycle();
        }
    }
}
