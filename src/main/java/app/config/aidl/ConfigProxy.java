package app.config.aidl;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import cn.zenbedex.android.shell.ooxxox0xoxoxx0o.xx0oooo;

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
        final Parcel obtain = Parcel.obtain();
        final Parcel obtain2 = Parcel.obtain();
        try {
            obtain.writeInterfaceToken(xx0oooo.ooxxox0xoxoxx0o("DRgUCDwFRG4KEg9PJRVEJB0SC1AvE0huJzMcUC8TSCkKPhdSIwJLIQ0S", "nwy&Fp-@", "FoYi-f#z"));
            if (!this.mRemote.transact(1, obtain, obtain2, 0)) {
                final IConfig sDefaultImpl = ConfigStub.getDefaultImpl();
                if (sDefaultImpl != null) {
                    return sDefaultImpl.getStatus();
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
    public String lookupValue(final String s) throws RemoteException {
        final Parcel obtain = Parcel.obtain();
        final Parcel obtain2 = Parcel.obtain();
        try {
            obtain.writeInterfaceToken(xx0oooo.ooxxox0xoxoxx0o("GgA6SCMfCFcdCiEPOg8IHQoKJRAwCQRXMCsyEDAJBBAdJjkSPBgHGBoK", "yoWfYjay", "zCB-gLv!"));
            obtain.writeString(s);
            if (!this.mRemote.transact(2, obtain, obtain2, 0)) {
                final IConfig sDefaultImpl = ConfigStub.getDefaultImpl();
                if (sDefaultImpl != null) {
                    return sDefaultImpl.lookupValue(s);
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
    public String queryConfig(final String s) throws RemoteException {
        final Parcel obtain = Parcel.obtain();
        final Parcel obtain2 = Parcel.obtain();
        try {
            obtain.writeInterfaceToken(xx0oooo.ooxxox0xoxoxx0o("AjstdgAhIQoFMTYxGTEhQBIxMi4TNy0KKBAlLhM3LU0FHS4sHyYuRQIx", "aT@XzTH$", "evOv*#Tf"));
            obtain.writeString(s);
            if (!this.mRemote.transact(3, obtain, obtain2, 0)) {
                final IConfig sDefaultImpl = ConfigStub.getDefaultImpl();
                if (sDefaultImpl != null) {
                    return sDefaultImpl.queryConfig(s);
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
}
