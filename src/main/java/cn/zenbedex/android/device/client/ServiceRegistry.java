package cn.zenbedex.android.device.client;

import cn.zenbedex.android.binding.service.ConnectionListener;
import cn.zenbedex.android.binding.service.InfoSource;

/**
 * 绑定式来源（ASUS、OPPO）连上服务后在这里登记，由登记处转告当前会话的监听器。
 */
public class ServiceRegistry {

    private static ConnectionListener listener;

    public static void setListener(ConnectionListener l) {
        listener = l;
    }

    public static void register(InfoSource source) {
        if (listener != null) {
            listener.onConnectionReady(source);
        }
    }
}
