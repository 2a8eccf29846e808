// Stand-in for Tencent's GDT ad SDK (com.qq.e): the error handed to a listener.
package com.qq.e.comm.util;

public class AdError {
    private final int code;
    private final String msg;

    AdError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getErrorCode() {
        return code;
    }

    public String getErrorMsg() {
        return msg;
    }
}
