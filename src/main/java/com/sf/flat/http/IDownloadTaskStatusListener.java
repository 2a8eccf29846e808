/*
 * Receives every status change of a task, with an optional value such as a progress percent.
 */
package com.sf.flat.http;

public interface IDownloadTaskStatusListener {
	public void onDownloadTaskStatusChanged(IDownloadTask task,
			DownloadTaskStatus status, Object data);
}
