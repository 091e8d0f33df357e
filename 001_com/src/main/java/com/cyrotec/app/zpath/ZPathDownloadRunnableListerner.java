/*
 * Combines the start, progress, completion and error callbacks in one interface, for
 * ZPathApiRunnable requests rather than ZPathApiTask.
 */
package com.cyrotec.app.zpath;

import java.io.File;

public interface ZPathDownloadRunnableListerner {
	public File onStart(ZPathApiRunnable apiRequest, int contentLength, String contentDisposition);
	public void onReceiving(ZPathApiRunnable apiRequest, int index, int read, int already, int contentLength);	
	public void onCompleted(ZPathApiRunnable apiRequest, Object output);
	public void onError(ZPathApiRunnable apiRequest, Exception e);
}
