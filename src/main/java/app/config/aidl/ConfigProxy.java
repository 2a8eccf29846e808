package app.config.aidl;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import cn.zenbedex.android.shell.util.StringDecoder;

class ConfigProxy implements IConfig
{
    public static IConfig sDefaultImpl;
    private IBinder mRemote;
    
    ConfigProxy(final IBinder mRemote) {
        this.mRemote = mRemote;
    }
    
    @Override
    public IBinder asBinder() {
        return this.mRemote;
    }
    
    @Override
    public String getStatus() throws RemoteException {
        final Parcel data = Parcel.obtain();
        final Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(StringDecoder.decode("DRgUCDwFRG4KEg9PJRVEJB0SC1AvE0huJzMcUC8TSCkKPhdSIwJLIQ0S", "nwy&Fp-@", "FoYi-f#z"));
            if (!this.mRemote.transact(1, data, reply, 0)) {
                final IConfig sDefaultImpl = ConfigStub.getDefaultImpl();
                if (sDefaultImpl != null) {
                    return sDefaultImpl.getStatus();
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
    public String lookupValue(final String key) throws RemoteException {
        final Parcel data = Parcel.obtain();
        final Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(StringDecoder.decode("GgA6SCMfCFcdCiEPOg8IHQoKJRAwCQRXMCsyEDAJBBAdJjkSPBgHGBoK", "yoWfYjay", "zCB-gLv!"));
            data.writeString(key);
            if (!this.mRemote.transact(2, data, reply, 0)) {
                final IConfig sDefaultImpl = ConfigStub.getDefaultImpl();
                if (sDefaultImpl != null) {
                    return sDefaultImpl.lookupValue(key);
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
    public String queryConfig(final String key) throws RemoteException {
        final Parcel data = Parcel.obtain();
        final Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(StringDecoder.decode("AjstdgAhIQoFMTYxGTEhQBIxMi4TNy0KKBAlLhM3LU0FHS4sHyYuRQIx", "aT@XzTH$", "evOv*#Tf"));
            data.writeString(key);
            if (!this.mRemote.transact(3, data, reply, 0)) {
                final IConfig sDefaultImpl = ConfigStub.getDefaultImpl();
                if (sDefaultImpl != null) {
                    return sDefaultImpl.queryConfig(key);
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
}
