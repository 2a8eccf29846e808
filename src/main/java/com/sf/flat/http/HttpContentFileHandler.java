package com.sf.flat.http;

import com.sf.flat.support.utils.StreamHelper;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;

public class HttpContentFileHandler extends AbstractHttpContentHandler {
	private final File file;
	private final IDownloadProgress progress;
	private long totalFileSize = -1;
	private long currentFileSize;

	public HttpContentFileHandler(File file, IDownloadProgress progress) {
		this.file = file;
		this.progress = progress;
	}

	public void handleContent(HttpURLConnection connection) throws Exception {
		totalFileSize = connection.getContentLength();
		currentFileSize = 0;
		file.getParentFile().mkdirs();
		InputStream is = connection.getInputStream();
		try {
			StreamHelper.dumpStreamToFile(is, totalFileSize, file, HttpDownloadTask.BUFFERSIZE,
					new StreamHelper.SizeUpdater() {
						public void updateSize(long size) {
							currentFileSize += size;
							// 长度未知时没有百分比
							if (totalFileSize > 0) {
								progress.updateSize();
							}
						}
					});
		}
		finally {
			is.close();
		}
	}

	public long getTotalSize() {
		return totalFileSize;
	}

	public long getCurrentSize() {
		return currentFileSize;
	}
}
