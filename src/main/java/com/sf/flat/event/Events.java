package com.sf.flat.event;

public class Events {
    /**
     * 从相册选图分享到微信
     */
    public static class WXShareEvent {
        public int type;// 1 会话，2 朋友圈
        public String callback;

        public WXShareEvent(int type, String callback) {
            this.type = type;
            this.callback = callback;
        }
    }
}
