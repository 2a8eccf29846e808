package cn.zenbedex.android.binding;

import cn.zenbedex.android.binding.service.ConnectionListener;
import cn.zenbedex.android.binding.service.InfoSource;

class CallbackForwarder implements ConnectionListener {

    final ReportSession owner;

    CallbackForwarder(ReportSession owner) {
        this.owner = owner;
    }

    @Override
    public void onConnectionFailed(InfoSource source) {
        ReportSession.access$3800(owner, source);
    }

    @Override
    public void onConnectionReady(InfoSource source) {
        ReportSession.access$3900(owner, source);
    }

}
