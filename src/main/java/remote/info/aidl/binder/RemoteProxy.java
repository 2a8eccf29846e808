package remote.info.aidl.binder;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import cn.zenbedex.android.shell.util.StringDecoder;

class RemoteProxy implements IRemoteInfo {
    public static IRemoteInfo sDefaultImpl;
    private IBinder remote;

    RemoteProxy(IBinder binder) {
        this.remote = binder;
    }

    @Override
    public IBinder asBinder() {
        return this.remote;
    }

    @Override
    public String getName() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(StringDecoder.decode("RS43CjM7Bi1VbzVUIzoGIVAoOUFoNQsgSm8VVCM6JiFQKDlBDzAHKlIoPE0jJjEhVDczRyM=", "&AZ$FTbD", "XGiCwaCc"));
            // Falls back to the default implementation when the remote side does not handle the call
            if (this.remote.transact(1, data, reply, 0) || RemoteStub.getDefaultImpl() == null) {
                reply.readException();
                return reply.readString();
            }
            return RemoteStub.getDefaultImpl().getName();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public boolean isEnabled() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(StringDecoder.decode("CBoHSwUbQAUYWwUVFRpACR0cCQBeFU0IB1slFRUaYAkdHAkAORBBAh8cDAwVBncJGQMDBhU=", "kujept$l", "e@pA-ARj"));
            if (this.remote.transact(2, data, reply, 0) || RemoteStub.getDefaultImpl() == null) {
                reply.readException();
                return reply.readInt() != 0;
            }
            return RemoteStub.getDefaultImpl().isEnabled();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
