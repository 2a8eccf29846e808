/*
 * Decides by URL whether it can handle a download, then builds an IDownloadTask from a definition.
 */
package com.sf.flat.http;

import java.io.IOException;
import java.net.MalformedURLException;

public interface IDownloadServiceProvider {
	boolean isSupported(String url);

	IDownloadTask createTask(DownloadTaskDefinition definition)
			throws MalformedURLException, IOException;

}
