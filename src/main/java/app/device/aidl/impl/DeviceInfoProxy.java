package app.device.aidl.impl;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import cn.zenbedex.android.shell.util.StringDecoder;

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
        final Parcel data = Parcel.obtain();
        final Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(StringDecoder.decode("GSIefTM9OCtUIAAyfB04KAohFj43IDk5CDQ3GhZgBBwTKTI6NiIENg4oATUzLSg=", "zMsSRNMX", "bRIlV!Dm"));
            if (!this.mRemote.transact(4, data, reply, 0)) {
                final IDeviceInfo sDefaultImpl = DeviceInfoStub.getDefaultImpl();
                if (sDefaultImpl != null) {
                    return sDefaultImpl.getBrandName();
                }
            }
            reply.readException();
            return reply.readString();
        }
        finally {
            reply.recycle();
            data.recycle();
        }
    }
    
    @Override
    public String getDeviceId() throws RemoteException {
        final Parcel data = Parcel.obtain();
        final Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(StringDecoder.decode("ME4fXxs9NSN9TAEQVB01ICNNFxwfIDQxIVg2OD5gCRQ6RTMYHiIJPidEABcbLSU=", "S!rqzN@P", "wu$XfbjG"));
            if (!this.mRemote.transact(2, data, reply, 0)) {
                final IDeviceInfo sDefaultImpl = DeviceInfoStub.getDefaultImpl();
                if (sDefaultImpl != null) {
                    return sDefaultImpl.getDeviceId();
                }
            }
            reply.readException();
            return reply.readString();
        }
        finally {
            reply.recycle();
            data.recycle();
        }
    }
    
    @Override
    public String getModelName() throws RemoteException {
        final Parcel data = Parcel.obtain();
        final Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(StringDecoder.decode("JBo6YDUZFx5pGCQvejkXHTcZMiMxBBYMNQwTBxBEKykuERYnMAYrAzMQJSg1CQc=", "GuWNTjbm", "DoRdMkM!"));
            if (!this.mRemote.transact(3, data, reply, 0)) {
                final IDeviceInfo sDefaultImpl = DeviceInfoStub.getDefaultImpl();
                if (sDefaultImpl != null) {
                    return sDefaultImpl.getModelName();
                }
            }
            reply.readException();
            return reply.readString();
        }
        finally {
            reply.recycle();
            data.recycle();
        }
    }
    
    @Override
    public String getVersionName() throws RemoteException {
        final Parcel data = Parcel.obtain();
        final Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(StringDecoder.decode("LCEgSQwqGSZhIz4GQwoZJT8iKAoINxg0PTcJLil3JREmKgwOCTUlOzsrPwEMOgk=", "ONMgmYlU", "eEm@jZwA"));
            if (!this.mRemote.transact(5, data, reply, 0)) {
                final IDeviceInfo sDefaultImpl = DeviceInfoStub.getDefaultImpl();
                if (sDefaultImpl != null) {
                    return sDefaultImpl.getVersionName();
                }
            }
            reply.readException();
            return reply.readString();
        }
        finally {
            reply.recycle();
            data.recycle();
        }
    }
    
    @Override
    public boolean isTrackingLimited() throws RemoteException {
        final Parcel data = Parcel.obtain();
        final Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(StringDecoder.decode("AgUDbBk4EB5PBx0jVhgQHREGCy8dJREMExMqCzxlLCkIDi8rHCcsAxUPHCQZKAA=", "ajnBxKem", "CDdiZmAY"));
            if (!this.mRemote.transact(1, data, reply, 0)) {
                final IDeviceInfo sDefaultImpl = DeviceInfoStub.getDefaultImpl();
                if (sDefaultImpl != null) {
                    return sDefaultImpl.isTrackingLimited();
                }
            }
            reply.readException();
            return reply.readInt() != 0;
        }
        finally {
            reply.recycle();
            data.recycle();
        }
    }
}
