/*
 * Claims URLs starting with the HTTP_PROTOCOL or HTTPS_PROTOCOL prefix and builds an
 * HttpDownloadTask from the definition.
 */
package com.sf.flat.http;

import java.io.IOException;
import java.net.MalformedURLException;

public class HttpDownloadServiceProvider implements IDownloadServiceProvider {
	public static final String HTTP_PROTOCOL = new String(new byte[] { 104,
			116, 116, 112, 58, 47, 47 });
	public static final String HTTPS_PROTOCOL = new String(new byte[] { 104,
			116, 116, 112, 115, 58, 47, 47 });

	public boolean isSupported(String url) {
		// The prefix match is case-sensitive, and a null url throws NullPointerException.
		return url.startsWith(HTTP_PROTOCOL) || url.startsWith(HTTPS_PROTOCOL);
	}

	public IDownloadTask createTask(DownloadTaskDefinition definition)
			throws MalformedURLException, IOException {
		return new HttpDownloadTask(definition);
	}

}
