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
        ReportSession.onSourceFailed(owner, source);
    }

    @Override
    public void onConnectionReady(InfoSource source) {
        ReportSession.onSourceReady(owner, source);
    }

}
