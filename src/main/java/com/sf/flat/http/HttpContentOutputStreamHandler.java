/*
 * Copies an HTTP response body into a caller-supplied OutputStream, inflating gzip or deflate
 * content when asked, and counts the bytes written. prepareContent must run before handleContent
 * so that the "@DECOMPRESS" and "@CLOSE_STREAM" parameters of the task definition are applied.
 * handleContent then picks either the raw stream or a decompressing stream and pumps it through
 * StreamHelper, whose size callbacks add to currentFileSize. getTotalSize and getCurrentSize
 * expose these counters for progress reporting.
 */
package com.sf.flat.http;

import com.sf.flat.support.utils.StreamHelper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;
import java.util.zip.GZIPInputStream;

public class HttpContentOutputStreamHandler extends AbstractHttpContentHandler {
	private OutputStream targetOutputStream;
	/**
	 * -1 means the length is unknown; it becomes a real length only when the server declares one
	 * and the bytes are copied without decompression.
	 */
	private long totalFileSize = -1;
	/**
	 * Never reset here, so a second handleContent call on the same handler keeps adding to the
	 * earlier count.
	 */
	private long currentFileSize;
	private boolean decompress;
	private boolean closeStream;

	public HttpContentOutputStreamHandler(OutputStream targetOutputStream,
			boolean closeStream) {
		this.targetOutputStream = targetOutputStream;
		this.closeStream = closeStream;
	}

	@Override
	public void prepareContent(HttpURLConnection connection,
			DownloadTaskDefinition definition, URL targetURL) throws Exception {
		decompress = definition.getParameter("@DECOMPRESS", true);
		closeStream = definition.getParameter("@CLOSE_STREAM", closeStream);
	}

	/**
	 * Returns true for null or any value except the exact lowercase names; unlike handleContent,
	 * it does not trim or lowercase the value, so "GZIP" counts as identity here.
	 */
	public boolean isIdentifyContent(String contentEncoding) {
		return contentEncoding == null
				|| !contentEncoding.equals("gzip")
				&& !contentEncoding.equals("deflate")
				&& !contentEncoding.equals("compress");
	}

	@Override
	public void handleContent(HttpURLConnection connection) throws Exception {
		InputStream is = null;
		InputStream ris = null;
		long contentLength = -1;

		try {
			final String contentEncoding = connection.getContentEncoding();
			contentLength = connection.getContentLength();
			is = connection.getInputStream();
			// If the connection already returns a decompressing stream, it is used as is so that
			// no second inflating layer is added; the name test matches that exact class only, not
			// its subclasses.
			if (is instanceof GZIPInputStream
					|| is.getClass().getName()
							.equals("java.util.zip.InflaterInputStream")) {
				ris = is;
			}
			else if (null != contentEncoding) {
				// With decompression off, ris stays null and the compressed bytes are copied
				// exactly as received.
				if (decompress) {
					String contentType = contentEncoding.trim().toLowerCase(
							Locale.ENGLISH);

					if (contentType.equals("gzip")) {
						ris = new GZIPInputStream(is);
					}
					else if (contentType.equals("deflate")) {
						// The inflater is built by reflection, and any failure is rethrown as an
						// IOException that ends this attempt.
						try {
							ris = (InputStream) Class
									.forName(
											"java.util.zip.InflaterInputStream")
									.getConstructor(InputStream.class)
									.newInstance(is);
						}
						catch (Exception e) {
							throw new IOException("E1");
						}
					}
					else if (contentType.equals("compress")) {
						// The "compress" encoding is not supported, so it aborts with an
						// IOException.
						throw new IOException("E2");
					}

				}
			}
			// A declared length is used only when bytes are copied unchanged, because after
			// inflation it no longer matches the output. Example: Content-Length 1000 with gzip
			// takes the else branch, leaving the total at -1 while the current size grows by
			// inflated bytes.
			if (contentLength >= 0 && ris == null) {
				totalFileSize = contentLength;
				StreamHelper.dumpStreamToStream(is, contentLength,
						targetOutputStream, HttpDownloadTask.BUFFERSIZE, new StreamHelper.SizeUpdater() {
							public void updateSize(long size) {
								currentFileSize += size;
							}

						});
			}
			else {
				totalFileSize = -1;

				if (ris == null) {
					ris = is;
				}
				StreamHelper.dumpStreamToStream(ris, targetOutputStream,
						HttpDownloadTask.BUFFERSIZE, new StreamHelper.SizeUpdater() {
							public void updateSize(long size) {
								currentFileSize += size;
							}

						});
			}
		}
		finally {
			// The target is closed only when this handler owns it; close errors are swallowed so
			// the input stream below still gets closed.
			if (closeStream && targetOutputStream != null) {
				try {
					targetOutputStream.close();
				}
				catch (Exception e) {
				}
			}
			// Closing a wrapping stream also closes the stream it wraps; without a wrapper, the
			// raw stream is closed directly.
			if (ris == null) {
				ris = is;
			}
			if (ris != null) {
				try {
					ris.close();
				}
				catch (Exception e) {
				}
			}
		}
	}

	public long getTotalSize() {
		return totalFileSize;
	}

	public long getCurrentSize() {
		return currentFileSize;
	}

}
