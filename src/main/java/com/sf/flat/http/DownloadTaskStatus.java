package com.sf.flat.http;

public enum DownloadTaskStatus {
	Stopped, Started, Progressing, Finished, Canceled, Error
}
