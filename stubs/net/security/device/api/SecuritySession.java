// Stand-in for Aliyun's device security SDK (net.security.device.api): the session result, a code
// (10000 = ready) and the session token.
package net.security.device.api;

public class SecuritySession {
    public int code;
    public String session;
}
