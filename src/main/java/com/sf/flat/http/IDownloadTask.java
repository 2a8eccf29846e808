/*
 * Contract for controlling and querying one download: start, stop and cancel, byte counters,
 * status, response values by key, and a future-based alternative. The four constants are the keys
 * getResponse accepts for response code, content type, content encoding and last-modified time.
 */
package com.sf.flat.http;

public interface IDownloadTask {

	String HTTP_RESPONSE_CODE = new String(new byte[] { 64, 72, 84, 84, 80,
			95, 82, 69, 83, 80, 79, 78, 83, 69, 95, 67, 79, 68, 69 });
	String HTTP_CONTENT_TYPE = new String(new byte[] { 64, 72, 84, 84, 80, 95,
			67, 79, 78, 84, 69, 78, 84, 95, 84, 89, 80, 69 });
	String HTTP_CONTENT_ENCODING = new String(new byte[] { 64, 72, 84, 84, 80,
			95, 67, 79, 78, 84, 69, 78, 84, 95, 69, 78, 67, 79, 68, 73, 78, 71 });
	String HTTP_LAST_MODIFIED = new String(new byte[] { 64, 72, 84, 84, 80,
			95, 76, 65, 83, 84, 95, 77, 79, 68, 73, 70, 73, 69, 68 });

	void start();

	void stop();

	void cancel(boolean mayInterruptIfRunning);

	long getTotalSize();

	long getCurrentSize();

	DownloadTaskStatus getStatus();

	<T> T getResponse(String key);

	/**
	 * In HttpDownloadTask, this swaps the status listener for a future and does not start the
	 * transfer.
	 */
	DownloadTaskFuture startForsFuture();
}
