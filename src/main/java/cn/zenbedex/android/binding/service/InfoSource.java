package cn.zenbedex.android.binding.service;

public interface InfoSource {

    /**
     * The device id collected by each info source.
     *
     * @return Device id string.
     */
    public String getDeviceId();

    /**
     * The session id tracked by the info source.
     *
     * @return Session id string.
     */
    public String getSessionId();

    /**
     * The token provided by the info source.
     *
     * @return token string.
     */
    public String getToken();

    /**
     * The logs recorded by the info source.
     *
     * @return The log string.
     */
    public String getLogs();

    public void release();
}
