/*
 * Lifecycle contract for a screen hosted in an activity. It is created into a container view with
 * an optional parent screen and client object, then receives start, resume, pause, stop, focus,
 * result and key events, saves its state, releases or refreshes image data and exposes its view.
 */
package com.cyrotec.app.activityBase;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

public interface IScreen {
	public void onCreate(final Activity activity, Bundle savedInstance, final ViewGroup viewContainer, IScreen screenParent, Object clientObject);
	public void onDestroy();
	public Object saveInstanceState();
	
	public void onStart();
	public void onResume(Object clientObject);
	public void onViewAttached();	
	public void onPause();
	public void onStop();
	
	public void onWindowFocusChanged(boolean hasFocus);
	
	public void onActivityResult(int requestCode, int resultCode, Intent data);
	
	public boolean onKeyDown(Activity activity, int keyCode, KeyEvent event);
	
	public IScreen findAncestorScreenOfClass(Class<?> clazz);
	
	public void releaseImageData();
	public void refreshImageData();

	public View getView();
}
