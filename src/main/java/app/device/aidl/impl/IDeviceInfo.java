package app.device.aidl.impl;

import android.os.IInterface;
import android.os.RemoteException;

public interface IDeviceInfo extends IInterface
{
    String getBrandName() throws RemoteException;
    
    String getDeviceId() throws RemoteException;
    
    String getModelName() throws RemoteException;
    
    String getVersionName() throws RemoteException;
    
    boolean isTrackingLimited() throws RemoteException;
}
