package com.sf.flat.http;

/**
 * 等待任务结束(Finished/Canceled/Error/Stopped), 返回最终状态
 */
public class DownloadTaskFuture implements IDownloadTaskStatusListener, IFuture<DownloadTaskStatus> {
	private DownloadTaskStatus status;
	private boolean done;

	public DownloadTaskFuture(DownloadTaskStatus status) {
		this.status = status;
	}

	public synchronized void onDownloadTaskStatusChanged(IDownloadTask task,
			DownloadTaskStatus status, Object data) {
		if (done) {
			return;
		}
		this.status = status;
		done = status != DownloadTaskStatus.Started && status != DownloadTaskStatus.Progressing;
		notifyAll();
	}

	public synchronized DownloadTaskStatus waitForComplete() {
		while (!done) {
			try {
				wait();
			}
			catch (InterruptedException e) {
				break;
			}
		}
		return status;
	}
}
