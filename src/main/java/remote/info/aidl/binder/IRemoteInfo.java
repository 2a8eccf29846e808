package remote.info.aidl.binder;

import android.os.IInterface;
import android.os.RemoteException;

public interface IRemoteInfo extends IInterface {
    String getName() throws RemoteException;

    boolean isEnabled() throws RemoteException;
}
