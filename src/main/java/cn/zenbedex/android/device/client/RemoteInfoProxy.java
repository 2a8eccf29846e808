package cn.zenbedex.android.device.client;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import cn.zenbedex.android.shell.util.StringDecoder;

class RemoteInfoProxy implements RemoteInfoInterface {

    public IBinder binder;

    RemoteInfoProxy(IBinder remote) {
        binder = remote;
    }

    @Override
    public IBinder asBinder() {
        return binder;
    }

    // Sends the three strings with transaction code 1 and returns the string reply.
    String callRemote(String pkg, String methodName, String value) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            String descriptor = StringDecoder.decode("FgVOaixBCRwUGg0rNEEeARFEags0QR4hMQ==", "uj#DD$ph", "uxM-WWIb");
            data.writeInterfaceToken(descriptor);
            data.writeString(pkg);
            data.writeString(methodName);
            data.writeString(value);
            binder.transact(1, data, reply, 0);
            reply.readException();
            return reply.readString();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
