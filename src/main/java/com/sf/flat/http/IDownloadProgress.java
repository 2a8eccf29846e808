/*
 * Callback that HttpDownloadTask passes to file handlers, answering each call by recomputing
 * progress.
 */
package com.sf.flat.http;

public interface IDownloadProgress {
	public void updateSize();
}
