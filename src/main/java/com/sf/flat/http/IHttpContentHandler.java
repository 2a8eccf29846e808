/*
 * prepareContent configures the connection before connect, and handleContent then reads the
 * response body. The two size getters report progress to the task.
 */
package com.sf.flat.http;

import java.net.HttpURLConnection;
import java.net.URL;

public interface IHttpContentHandler {

	long getTotalSize();

	long getCurrentSize();

	void prepareContent(HttpURLConnection connection,
			DownloadTaskDefinition definition, URL targetURL) throws Exception;

	void handleContent(HttpURLConnection connection) throws Exception;
}
