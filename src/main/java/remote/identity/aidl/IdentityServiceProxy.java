package remote.identity.aidl;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class IdentityServiceProxy implements IdentityService {
    private IBinder remote;

    IdentityServiceProxy(IBinder binder) {
        this.remote = binder;
    }

    @Override
    public IBinder asBinder() {
        return this.remote;
    }

    @Override
    public String getSessionId() throws RemoteException {
        return call(1);
    }

    @Override
    public String getDeviceId() throws RemoteException {
        return call(2);
    }

    @Override
    public String getToken() throws RemoteException {
        return call(3);
    }

    // 发出无参的事务 code，读回字符串结果
    private String call(int code) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(IdentityServiceStub.DESCRIPTOR);
            this.remote.transact(code, data, reply, 0);
            reply.readException();
            return reply.readString();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
