package app.config.aidl;

import android.os.IInterface;
import android.os.RemoteException;

public interface IConfig extends IInterface
{
    String getStatus() throws RemoteException;
    
    String lookupValue(final String key) throws RemoteException;
    
    String queryConfig(final String key) throws RemoteException;
}
