/*
 * Final callbacks for a task: output is a parsed JSONObject or a saved File.
 */
package com.cyrotec.app.zpath;

/**
 * 服务响应后的基本回调
 */
public interface ZPathListerner {
	public void onCompleted(ZPathApiTask apiTask, Object output);
	
	public void onError(ZPathApiTask apiTask, Exception e);
	
}
