package com.sf.flat.http;

import android.os.Handler;

/**
 * 在指定 handler 上通知监听: android.os.Handler 则 post 过去, 否则(XFramework.ANY_HANDLER)直接在当前线程调用
 */
public class DownloadTaskStatusListenerInvoker {
	private final IDownloadTaskStatusListener listener;
	private final Object handler;

	public DownloadTaskStatusListenerInvoker(IDownloadTaskStatusListener listener, Object handler) {
		this.listener = listener;
		this.handler = handler;
	}

	public void invoke(final IDownloadTask task, final DownloadTaskStatus status, final Object data) {
		if (listener == null) {
			return;
		}
		if (handler instanceof Handler) {
			((Handler) handler).post(new Runnable() {
				public void run() {
					listener.onDownloadTaskStatusChanged(task, status, data);
				}
			});
		}
		else {
			listener.onDownloadTaskStatusChanged(task, status, data);
		}
	}
}
