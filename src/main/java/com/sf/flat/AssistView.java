package com.sf.flat;

/**
 * 视频广告播放时是否拦截输入
 */
public class AssistView {
    private static boolean needBlock = false;

    public static void setNeedBlock(boolean block) {
        needBlock = block;
    }
}
