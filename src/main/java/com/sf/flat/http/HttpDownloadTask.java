/*
 * Runs one HTTP transfer on a background thread with retries and redirect following, handing the
 * response to a content handler chosen from the destination object. start spawns a low-priority
 * thread that runs doTask, while stop and cancel change the status under statusRWLock and
 * disconnect the live connection. doTask checks that status before each attempt and after the body
 * is handled. Each attempt opens a connection, applies timeouts, method, handler setup, user
 * headers and request body, then branches on the response code. Listeners hear about start,
 * progress, stop, cancel and the final outcome.
 */
package com.sf.flat.http;

import com.sf.flat.support.utils.ByteBufferOutputStream;
import com.sf.flat.support.utils.LogHelper;
import com.sf.flat.support.utils.PacketWriter;
import com.sf.flat.support.utils.PacketWriterOutputStream;
import com.sf.flat.support.utils.StreamHelper;
import com.sf.flat.support.utils.XFramework;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.util.Iterator;

public class HttpDownloadTask implements IDownloadTask {
	private static final String CONTENT_LENGTH = new String(new byte[] { 67,
			111, 110, 116, 101, 110, 116, 45, 76, 101, 110, 103, 116, 104 });
	private static final String LOCATION = new String(new byte[] { 76, 111, 99,
			97, 116, 105, 111, 110 });
	
	/**
	 * Shared with HttpContentOutputStreamHandler as its copy buffer size.
	 */
	public static final int BUFFERSIZE = 32768;
	
	private static final String CMWAP_PROXY = new String(new byte[] { 49, 48,
			46, 48, 46, 48, 46, 49, 55, 50 });
	private static final String CMWAP = new String(new byte[] { 99, 109, 119,
			97, 112 });
	private static final String UNIWAP = new String(new byte[] { 117, 110, 105,
			119, 97, 112 });

	public DownloadTaskDefinition definition;
	/**
	 * Read and written through the synchronized getStatus and setStatus, because the download
	 * thread and callers of stop or cancel touch it concurrently.
	 */
	private DownloadTaskStatus status = DownloadTaskStatus.Stopped;
	private Object statusRWLock = new Object();

	private Integer responseCode;
	private URL currentURL;
	/**
	 * Counts failed attempts only; redirects are tracked separately in redirectCount.
	 */
	private int retryCount;

	/**
	 * These field defaults are always replaced in the constructor by the definition's values,
	 * which default to 3 and 100.
	 */
	private int retryLimit = 6;
	private int retryDelay = 1000;
	private int redirectCount;
	private int redirectLimit = 30;
	private boolean handleRedirect = true;

	private IHttpContentHandler contentHandler;
	private DownloadTaskStatusListenerInvoker listener;

	/**
	 * Holds the connection of the current attempt; stop and cancel disconnect it from other
	 * threads to break a blocking read.
	 */
	private HttpURLConnection connection;

	private Thread downloadThread;
	
	private void Log(String msg){
		LogHelper.log("[HTTP:"+Thread.currentThread().getPriority()+"]"+msg); 
	}

	public HttpDownloadTask(DownloadTaskDefinition definition)
			throws MalformedURLException, IOException {
		this.definition = definition;
		this.currentURL = new URL(definition.url);
		this.contentHandler = createContentHandler(this.definition);
		// A value of -1 makes doTask retry without limit.
		this.retryLimit = definition.getParameter("@RETRY", 3);
		this.retryDelay = definition.getParameter("@RETRY_DELAY", 100);
		this.redirectLimit = definition.getParameter("@REDIRECT_LIMIT",
				30);
		this.handleRedirect = definition.getParameter(
				"@HANDLE_REDIRECT", true);
		this.listener = new DownloadTaskStatusListenerInvoker(definition.listener,definition.handler);
	}

	private void setStatus(DownloadTaskStatus status) {
		synchronized (statusRWLock) {
			this.status = status;
		}
	}

	private int prevPercent = 0;

	/**
	 * Called through the file handler's progress callback; sends a Progressing event only when the
	 * integer percent changes, and needs a positive total size. Example: 512 of 2048 bytes gives
	 * 25, and later calls still at 25 send nothing.
	 */
	private void updateProgress() {
		long t = this.contentHandler.getTotalSize();
		long c = this.contentHandler.getCurrentSize();
		int percent = (int) (c * 100 / t);
		if (prevPercent != percent) {
			prevPercent = percent;
			if (listener != null) {
				listener.invoke(this, DownloadTaskStatus.Progressing,Integer.valueOf(prevPercent));
			}
		}
	}

	/**
	 * The destination decides the handler. A String path or File goes to a file handler that
	 * reports progress. A caller's OutputStream is left open, while PacketWriter, ByteBuffer and
	 * byte[] are wrapped in streams that are closed afterwards. A null or unknown type yields no
	 * handler, so the body is never read.
	 */
	public IHttpContentHandler createContentHandler(
			DownloadTaskDefinition definition) {
		IHttpContentHandler contentHandler = null;
		IDownloadProgress progress;
		String destFile;
		Object target = definition.destObject;
		if (target == null) {
			contentHandler = null;
		}
		else if (target instanceof String) {
			destFile = (String) target;
			contentHandler = new HttpContentFileHandler(new File(destFile),
					new IDownloadProgress() {
						public void updateSize() {
							HttpDownloadTask.this.updateProgress();
						}
					});
		}
		else if (target instanceof File) {
			File dest = (File) target;
			progress = new IDownloadProgress() {
				public void updateSize() {
					HttpDownloadTask.this.updateProgress();
				}
			};
			contentHandler = new HttpContentFileHandler(dest.getAbsoluteFile(),
					progress);
		}
		else if (target instanceof OutputStream) {
			contentHandler = new HttpContentOutputStreamHandler(
					(OutputStream) target, false);
		}
		else if (target instanceof PacketWriter) {
			contentHandler = new HttpContentOutputStreamHandler(
					new PacketWriterOutputStream((PacketWriter) target), true);
		}
		else if (target instanceof ByteBuffer) {
			contentHandler = new HttpContentOutputStreamHandler(
					new ByteBufferOutputStream((ByteBuffer) target), true);
		}
		else if (target instanceof byte[]) {
			contentHandler = new HttpContentOutputStreamHandler(
					new ByteBufferOutputStream(
							ByteBuffer.wrap((byte[]) target)), true);
		}
		return contentHandler;
	}

	public void stop() {
		DownloadTaskStatus oldStatus = getStatus();
		if (oldStatus == DownloadTaskStatus.Stopped) {
			return;
		}
		
		try {
			Log("stop");
			// Only a Started task can have a thread using the connection, so only then is it
			// disconnected.
			boolean shouldDisconnect = oldStatus == DownloadTaskStatus.Started;
			setStatus(DownloadTaskStatus.Stopped);
			if (shouldDisconnect && connection != null) {
				connection.disconnect();
			}
			if (listener != null) {
				listener.invoke(this, getStatus(), null);
			}		
		}catch (Exception e) {
			Log("stop err");
		}
	}

	/**
	 * Only a Stopped task can start, so a Finished, Error or Canceled task is not rerun. The
	 * status becomes Started before the thread runs, so doTask's first check does not exit at
	 * once.
	 */
	public void start() {
		if (getStatus() == DownloadTaskStatus.Stopped) {		
			this.downloadThread = new Thread(new Runnable() {
				public void run() {
					try {
						doTask();
					}
					catch (Exception e) {
					}
					catch (Error e) {
					}
					// Exceptions and errors are swallowed; doTask itself reports the outcome to
					// the listener.
					downloadThread=null;
				}
			});
			setStatus(DownloadTaskStatus.Started);			
			this.downloadThread.setPriority(Thread.MIN_PRIORITY);
			this.downloadThread.start();
			listener.invoke(this, getStatus(), null);
		}
	}

	private void cleanUp() {
		if (connection != null) {
			try {
				connection.disconnect();
			}
			catch (Exception e) {
			}
			catch (Error e) {
			}
		}
	}

	private boolean hasPostData() {
		return getPostData(definition) != null;
	}

	private String getRequestMethod() {
		String method = definition.getParameter("@HTTP_METHOD");
		if (method == null) {
			boolean postData = hasPostData();
			if (postData) {
				method = "POST";
			}
			else {
				method = "GET";
			}
		}
		return method;
	}	

	private void prepareUserHeaders(HttpURLConnection connection,
			DownloadTaskDefinition definition) {
		// Every parameter whose key does not start with "@" becomes a request header; values must
		// be Strings, and a null value is skipped.
		for (Iterator<String> it = definition.parameters.keySet().iterator(); it
				.hasNext();) {
			String key = it.next();
			if (key.startsWith("@")) {
				continue;
			}
			String value = (String) definition.parameters.get(key);
			if (value != null) {
				connection.setRequestProperty(key, value);
			}
		}
	}

	private <T> T getPostData(DownloadTaskDefinition definition) {
		return definition.getParameter("@DATA");
	}

	/**
	 * Must run before connect, and the length it declares must match what preparePostData later
	 * writes; a stream provider reporting a negative length sends no Content-Length.
	 */
	private void preparePostDataContentLength(HttpURLConnection connection,
			DownloadTaskDefinition definition) throws IOException {
		Object data = getPostData(definition);
		if (data != null) {
			connection.setDoOutput(true);

			if (data instanceof byte[]) {
				connection.addRequestProperty(CONTENT_LENGTH,
						Integer.toString(((byte[]) data).length));
			}
			else if (data instanceof File) {
				File file = (File) data;
				connection.addRequestProperty(CONTENT_LENGTH,
						Long.toString(file.length()));
			}
			else if (data instanceof ByteBuffer) {
				ByteBuffer buffer = (ByteBuffer) data;
				connection.addRequestProperty(CONTENT_LENGTH,
						Integer.toString(buffer.remaining()));
			}
			else if (data instanceof PacketWriter) {
				PacketWriter writer = (PacketWriter) data;
				connection.addRequestProperty(CONTENT_LENGTH,
						Integer.toString(writer.getLength()));
			}			
			else if (data instanceof IStreamDataProvider) {
				IStreamDataProvider sdp = (IStreamDataProvider) data;
				long length = sdp.provideDataLengthToStream();
				if (length >= 0) {
					connection.addRequestProperty(CONTENT_LENGTH,
							Long.toString(length));
				}
			}
		}
	}

	/**
	 * Runs after connect, and closes the request stream so the response can be read. A ByteBuffer
	 * is written from its backing array without moving its position, which requires an
	 * array-backed buffer.
	 */
	private void preparePostData(HttpURLConnection connection,
			DownloadTaskDefinition definition) throws IOException {
		Object data = getPostData(definition);
		if (data != null) {
			OutputStream os = connection.getOutputStream();
			if (data instanceof byte[]) {
				os.write((byte[]) data);
			}
			else if (data instanceof File) {
				File srcFile = (File) data;
				FileInputStream fis = new FileInputStream(srcFile);
				try {
					StreamHelper.dumpStreamToStream(fis, -1, os, 4096, null);
				}
				finally {
					fis.close();
				}
			}
			else if (data instanceof ByteBuffer) {
				ByteBuffer buffer = (ByteBuffer) data;
				os.write(buffer.array(), buffer.arrayOffset()
						+ buffer.position(), buffer.remaining());
			}
			else if (data instanceof PacketWriter) {
				PacketWriter writer = (PacketWriter) data;
				writer.writeTo(os);
			}			
			else if (data instanceof IStreamDataProvider) {
				IStreamDataProvider sdp = (IStreamDataProvider) data;
				sdp.provideDataToStream(os);
			}
			os.close();
		}
	}

	
	/**
	 * Each loop pass is one attempt. A 301 or 302 with a Location header moves to the new URL
	 * without counting a retry, while 200 or 206 hands the body to the handler and finishes, and
	 * 304 finishes without reading. Any other code, a missing Location or an exception falls
	 * through to cleanUp, a retry count and a delay.
	 */
	public void doTask() {
		boolean errorWhileStartTask = true;
		// Allows retryLimit + 1 attempts: with a limit of 3, retryCount runs through 0, 1, 2 and
		// 3.
		while (this.retryCount <= this.retryLimit || this.retryLimit == -1) {
			if (getStatus() == DownloadTaskStatus.Canceled
					|| getStatus() == DownloadTaskStatus.Stopped) {
				break;
			}
			try {
				Log("C " + this.currentURL + " R " + this.retryCount + "/"
						+ this.retryLimit+" s:"+getStatus());
				this.connection = (HttpURLConnection) this.currentURL
						.openConnection();

				int readTimeout = definition.getParameter("@DATA_TIMEOUT", 60000);
				this.connection.setReadTimeout(readTimeout);
				// The connect timeout defaults to the read timeout when it is not set.
				this.connection.setConnectTimeout(definition
						.getParameter("@CONNECT_TIMEOUT", readTimeout));
				this.connection.setRequestMethod(getRequestMethod());

				if (this.contentHandler != null) {
					this.connection.setDoInput(true);
					this.contentHandler.prepareContent(this.connection,
							this.definition, this.currentURL);
				}

				prepareUserHeaders(this.connection, this.definition);
				preparePostDataContentLength(this.connection, this.definition);

				// Headers and the declared length must be set before connect, because they cannot
				// be changed once the request is sent.
				connection.connect();

				if (hasPostData()) {
					preparePostData(this.connection, this.definition);
				}

				this.responseCode = this.connection.getResponseCode();
				Log("RC " + this.responseCode + " " + this.currentURL);

				// Only 301 and 302 are followed; other redirect codes take the retry path like any
				// unhandled code.
				if (this.responseCode == HttpURLConnection.HTTP_MOVED_PERM
						|| this.responseCode == HttpURLConnection.HTTP_MOVED_TEMP) {
					if (this.handleRedirect) {
						this.redirectCount += 1;
						// The counter is raised before the check, so with a limit of 30 the 30th
						// redirect stops the task. Because errorWhileStartTask is still true, it
						// ends in Error if still Started.
						if (this.redirectCount >= this.redirectLimit) {
							Log("ERL " + this.redirectLimit);
							cleanUp();
							break;
						}
						String location = this.connection
								.getHeaderField(LOCATION);
						if (location != null) {
							URL old = this.currentURL;
							try {
								// A relative Location is resolved against the current URL.
								this.currentURL = new URL(old, location);
							}
							catch (MalformedURLException e) {
								this.currentURL = old;
								Log("BLU " + location);
								// Rethrowing sends a malformed Location to the catch below, where
								// it counts as a failed attempt.
								throw e;
							}
							// a redirect is not a retry
							cleanUp();
							continue;
						}
					}
				}
				else if (this.responseCode == HttpURLConnection.HTTP_OK
						|| this.responseCode == HttpURLConnection.HTTP_PARTIAL) {
					if (this.contentHandler != null) {
						this.contentHandler.handleContent(this.connection);
					}
					// stop or cancel may have disconnected during the copy, so the status is
					// checked again to keep an aborted transfer from being marked Finished.
					if (getStatus() == DownloadTaskStatus.Canceled) {
						cleanUp();
						break;
					}
					if (getStatus() == DownloadTaskStatus.Stopped) {
						cleanUp();
						break;
					}
					Log("F " + this.currentURL);
					setStatus(DownloadTaskStatus.Finished);
					errorWhileStartTask = false;
					cleanUp();
					break;
				}
				else if (this.responseCode == HttpURLConnection.HTTP_NOT_MODIFIED) {
					// not modified: nothing to download
					Log("F " + this.currentURL);
					setStatus(DownloadTaskStatus.Finished);
					cleanUp();
					errorWhileStartTask = false;
					break;
				}

			}
			catch (Throwable ex) {
				Log("E " + ex.toString());
			}

			// Reached only when the attempt neither finished nor followed a redirect.
			cleanUp();
			// error handling
			this.retryCount += 1;
			Log("R " + this.retryCount + "/" + this.retryLimit);
			try {
				if (this.retryDelay > 0) {
					Thread.sleep(this.retryDelay);
				}
			}
			catch (InterruptedException e) {
			}

		}
		// Only a task still Started becomes Error; a stopped or canceled task keeps its status.
		if(errorWhileStartTask){
			if( getStatus() == DownloadTaskStatus.Started){
				Log("E11");
				setStatus(DownloadTaskStatus.Error);	
			}
		}
		// Runs once per doTask call, whatever the way out of the loop.
		listener.invoke(this, getStatus(), null);
	}

	public void cancel(boolean mayInterruptIfRunning) {
		DownloadTaskStatus oldStatus = getStatus();		
		if (oldStatus == DownloadTaskStatus.Canceled) {
			return;
		}
		// As in stop, the connection is cut only when a download thread may be using it.
		boolean shouldDisconnect = oldStatus == DownloadTaskStatus.Started;
		setStatus(DownloadTaskStatus.Canceled);
		if (shouldDisconnect) {
			Log("cancel");
			if (connection != null) {
				connection.disconnect();
			}
		}
		// Passes 0 as the event data, where stop passes null.
		listener.invoke(this, getStatus(), 0);
	}

	/**
	 * Returns -1 when there is no handler, matching the handler's own unknown-size value.
	 */
	public long getTotalSize() {
		if (this.contentHandler == null) {
			return -1;
		}
		else {
			return this.contentHandler.getTotalSize();
		}
	}

	public long getCurrentSize() {
		if (this.contentHandler == null) {
			return 0;
		}
		else {
			return this.contentHandler.getCurrentSize();
		}
	}

	public DownloadTaskStatus getStatus() {
		synchronized (statusRWLock) {
			return this.status;
		}
	}

	public <T> T getResponse(String key) {
		if (key == null) {
			return null;
		}
		if (key.startsWith("@")) {
			if (key.equals(HTTP_RESPONSE_CODE)) {
				return (T) this.responseCode;
			}
			if (key.equals(HTTP_CONTENT_TYPE)) {
				return (T) this.connection.getContentType();
			}
			if (key.equals(HTTP_CONTENT_ENCODING)) {
				return (T) this.connection.getContentEncoding();
			}
			if (key.equals(HTTP_LAST_MODIFIED)) {
				return (T) Long.valueOf(this.connection.getLastModified());
			}
			if (key.startsWith("@@")) {
				try {
					Method m = this.connection.getClass().getMethod(
							key.substring(2));
					return (T) m.invoke(this.connection);
				}
				catch (Exception e) {
					return null;
				}
			}
			return null;
		}
		else {
			return (T) this.connection.getHeaderField(key);
		}
	}

	/**
	 * Disconnects a connection the task still holds as Started when the object is collected.
	 */
	public void finalize() {
		if (this.connection != null
				&& this.status == DownloadTaskStatus.Started) {
			try {
				connection.disconnect();
			}
			catch (Throwable dontCare) {
				// dont care here
			}
		}
	}

	/**
	 * Replaces the listener with one that feeds the returned future, so the original listener
	 * stops receiving events. It does not start the task, and it should be called before start so
	 * the future sees every event.
	 */
	public DownloadTaskFuture startForsFuture() {
		DownloadTaskFuture future = new DownloadTaskFuture(getStatus());
		this.listener = new DownloadTaskStatusListenerInvoker(
				future, XFramework.ANY_HANDLER);
		return future;
	}

	

}
