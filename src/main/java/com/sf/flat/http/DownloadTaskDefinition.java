package com.sf.flat.http;

import java.util.HashMap;
import java.util.Map;

/**
 * 下载任务描述: url, 目标(文件路径/File/OutputStream/PacketWriter/ByteBuffer/byte[]),
 * 状态监听及其执行的 handler, 参数 ("@" 开头为任务参数, 其余作为请求头)
 */
public class DownloadTaskDefinition {
	public String url;
	public Object destObject;
	public IDownloadTaskStatusListener listener;
	public Object handler;
	public Map<String, Object> parameters = new HashMap<String, Object>();

	public DownloadTaskDefinition(String url, Object destObject,
			IDownloadTaskStatusListener listener, Object handler) {
		this.url = url;
		this.destObject = destObject;
		this.listener = listener;
		this.handler = handler;
	}

	@SuppressWarnings("unchecked")
	public <T> T getParameter(String key) {
		return (T) parameters.get(key);
	}

	public <T> T getParameter(String key, T def) {
		T value = getParameter(key);
		return value == null ? def : value;
	}
}
