/*
 * Reports an upload result: an image URL on success, a data string on failure.
 */
package com.cyrotec.app.plugin.common.listener;

public interface CircleCamerauploadListener {

	
	void onUrlCompletedListener(String imgurl);
	
	void onUrlFailListener(String dataJsonStr);
}
