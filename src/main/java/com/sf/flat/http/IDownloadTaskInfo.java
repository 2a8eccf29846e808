/*
 * Read-only byte counters for a transfer: the total size and the amount done so far.
 */
package com.sf.flat.http;

public interface IDownloadTaskInfo {

	long getTotalSize();

	long getCurrentSize();
}
