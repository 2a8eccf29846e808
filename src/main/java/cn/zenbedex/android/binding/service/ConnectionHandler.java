package cn.zenbedex.android.binding.service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class ConnectionHandler implements ServiceConnection {

    final BoundServiceClient owner;

    ConnectionHandler(BoundServiceClient owner) {
        this.owner = owner;
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        try {
            owner.onConnected(componentName, iBinder);
        }
        catch (Throwable e) {
            if (owner.listener != null) {
                owner.listener.onConnectionFailed(owner);
            }
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
    }
}
