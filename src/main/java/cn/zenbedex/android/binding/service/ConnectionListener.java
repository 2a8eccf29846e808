package cn.zenbedex.android.binding.service;

public interface ConnectionListener {

    public void onConnectionFailed(InfoSource dataSource);

    public void onConnectionReady(InfoSource dataSource);
}
