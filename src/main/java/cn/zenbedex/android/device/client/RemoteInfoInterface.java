package cn.zenbedex.android.device.client;

import android.os.IInterface;

public interface RemoteInfoInterface extends IInterface {
}
