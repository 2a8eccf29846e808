package com.sf.flat.http;

import java.net.HttpURLConnection;
import java.net.URL;

public abstract class AbstractHttpContentHandler implements IHttpContentHandler {

	public void prepareContent(HttpURLConnection connection,
			DownloadTaskDefinition definition, URL targetURL) throws Exception {
	}
}
