// Stand-in for Tencent's GDT ad SDK (com.qq.e): the size asked of an express ad; the blank placeholder ignores it.
package com.qq.e.ads.nativ;

public class ADSize {
    public ADSize(int width, int height) {
    }
}
