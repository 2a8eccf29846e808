package remote.query.aidl.binder;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import cn.zenbedex.android.shell.util.StringDecoder;

class QueryProxy implements IRemoteQuery {
    public static IRemoteQuery sDefaultImpl;
    private IBinder remote;

    QueryProxy(IBinder binder) {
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
            data.writeInterfaceToken(StringDecoder.decode("JiYjWTM4JgAwJylZITcvASogKlkkPD0aJiwnEzM8OQUsKitZCR0uBSwqKz4kCi4BMyAtEg==", "EINw@YKs", "piZpNDss"));
            // Falls back to the default implementation when the remote side does not handle the call
            if (this.remote.transact(1, data, reply, 0) || QueryStub.getDefaultImpl() == null) {
                reply.readException();
                return reply.readString();
            }
            return QueryStub.getDefaultImpl().getName();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public String lookupName(String value) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(StringDecoder.decode("FwEcYhkFGRsBABZiCwoQGhsHFWIOAQIBFwsYKBkBBh4dDRRiIyARHh0NFAUONxEaAgcSKQ==", "tnqLjdth", "Fzjn+efq"));
            data.writeString(value);
            if (this.remote.transact(2, data, reply, 0) || QueryStub.getDefaultImpl() == null) {
                reply.readException();
                return reply.readString();
            }
            return QueryStub.getDefaultImpl().lookupName(value);
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public String queryValue(String value) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(StringDecoder.decode("ERU+CBoXBhgHFDQICBgPGR0TNwgNEx0CER86QhoTGR0bGTYIIDIOHRsZNm8NJQ4ZBBMwQw==", "rzS&ivkk", "RtAMqjIx"));
            data.writeString(value);
            if (this.remote.transact(3, data, reply, 0) || QueryStub.getDefaultImpl() == null) {
                reply.readException();
                return reply.readString();
            }
            return QueryStub.getDefaultImpl().queryValue(value);
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
