package cn.zenbedex.android.device.client;

import cn.zenbedex.android.binding.service.ConnectionListener;

class InitThread extends Thread {
    final ReflectiveIdentityProvider owner;

    final ConnectionListener listener;

    InitThread(ReflectiveIdentityProvider owner, ConnectionListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.onConnectionReady(owner);
    }
}
