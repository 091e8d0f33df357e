/*
 * Reacts to vertical drags of more than 50 pixels, measured in raw screen coordinates from
 * lastRawY. A drag counts only while the adapter reports a selected dynamic id. It returns false
 * unless the redirect supplies a result, so the view still handles the touch itself.
 */
package com.cyrotec.app.mass.user_auth.activity;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class UserDynamicInfoActivity$4 implements View.OnTouchListener {
	
	final UserDynamicInfoActivity activity;

	UserDynamicInfoActivity$4(UserDynamicInfoActivity activity0) {
			activity = activity0;
			lastRawY = 0;
		}


	/**
	 * Zero means no reference point. ACTION_DOWN sets it, the first move sets it if still zero,
	 * and a move that changes the bar resets it.
	 */
	float lastRawY = 0;
	public static ChangeQuickRedirect changeQuickRedirect; 
	
	@Override
	        public boolean onTouch(View v, MotionEvent event) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{v, event}, this, changeQuickRedirect, false, 9184, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
		if (result.isSupported){
			 // The redirect's Boolean result is returned in place of the body's false.
			 return (Boolean) result.result;
		}
		// Swiping up hides the bottom bar, swiping down shows it, once a dynamic is selected
		switch (event.getAction()) {
			case MotionEvent.ACTION_MOVE:
				if (lastRawY == 0)
					lastRawY = event.getRawY();
				// For example, a down at 800 and a move to 740 give -60, which is below -50, so
				// the bar hides. A move to 770 gives -30 and nothing happens.
				if (event.getRawY() - lastRawY < -50) {
					if (!TextUtils.isEmpty(activity.adapter.getSelectedDynamicId())) {
						activity.hideBottomBar();
						lastRawY = 0;
					}
				} else if (event.getRawY() - lastRawY > 50) {
					if (!TextUtils.isEmpty(activity.adapter.getSelectedDynamicId())) {
						activity.showBottomBar();
						lastRawY = 0;
					}
				}
				break;
			case MotionEvent.ACTION_DOWN:
				lastRawY = event.getRawY();
				break;
		}
		return false;
	}
}
