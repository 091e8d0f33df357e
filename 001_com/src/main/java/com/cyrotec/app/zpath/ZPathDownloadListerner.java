/*
 * Adds download hooks: onStart gets the parsed file name and may return the output File;
 * onReceiving reports each chunk's progress.
 */
package com.cyrotec.app.zpath;

import java.io.File;

/**
 * 下载监听
 */
public interface ZPathDownloadListerner extends ZPathListerner{
	public File onStart(ZPathApiTask apiRequest, int contentLength, String contentDisposition);
	public void onReceiving(ZPathApiTask apiRequest, int index, int read, int already, int contentLength);	
}
