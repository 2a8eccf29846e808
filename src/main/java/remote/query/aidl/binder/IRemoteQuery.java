package remote.query.aidl.binder;

import android.os.IInterface;
import android.os.RemoteException;

public interface IRemoteQuery extends IInterface {
    String getName() throws RemoteException;

    String lookupName(String value) throws RemoteException;

    String queryValue(String value) throws RemoteException;
}
