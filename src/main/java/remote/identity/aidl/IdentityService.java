package remote.identity.aidl;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * MSA 设备标识服务的接口。
 */
public interface IdentityService extends IInterface {
    // aaid
    String getSessionId() throws RemoteException;

    // oaid
    String getDeviceId() throws RemoteException;

    // vaid
    String getToken() throws RemoteException;
}
