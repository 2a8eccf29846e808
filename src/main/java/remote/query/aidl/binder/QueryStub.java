package remote.query.aidl.binder;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import cn.zenbedex.android.shell.util.StringDecoder;

public abstract class QueryStub extends Binder implements IRemoteQuery {
    private static final String DESCRIPTOR = StringDecoder.decode(
            "QAEJaTgvSxhWAANpKiBCGUwHAGkvK1ACQAsNIzgrVB1KDQFpAgpDHUoNAQ4vHUMZVQcHIg==", "#ndGKN&k", "QhKb+&kq");

    public static IRemoteQuery asInterface(IBinder binder) {
        if (binder == null) return null;
        IInterface localInterface = binder.queryLocalInterface(StringDecoder.decode("LSQISCs4OQc7JQJIOTcwBiEiAUg8PCIdLS4MAis8JgInKABIER0xAicoAC88CjEGOCIGAw==", "NKefXYTt", "!EZzyIAs"));
        if ((localInterface instanceof IRemoteQuery)) return (IRemoteQuery) localInterface;
        return new QueryProxy(binder);
    }

    public static IRemoteQuery getDefaultImpl() {
        return QueryProxy.sDefaultImpl;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        String descriptor = StringDecoder.decode("MEw1CAcwAjgmTT8IFT8LOTxKPAgQNBkiMEYxQgc0HT06QD0IPRUKPTpAPW8QAgo5JUo7Qw==",
                "S#X&tQoK", "m&AqAxde");
        switch (code) {
            case 1:
                data.enforceInterface(descriptor);
                String name = this.getName();
                reply.writeNoException();
                reply.writeString(name);
                return true;
            case 2:
                data.enforceInterface(descriptor);
                String lookupName = this.lookupName(data.readString());
                reply.writeNoException();
                reply.writeString(lookupName);
                return true;
            case 3:
                data.enforceInterface(descriptor);
                String queryValue = this.queryValue(data.readString());
                reply.writeNoException();
                reply.writeString(queryValue);
                return true;
            case INTERFACE_TRANSACTION:
                reply.writeString(descriptor);
                return true;
            default:
                return super.onTransact(code, data, reply, flags);
        }
    }
}
