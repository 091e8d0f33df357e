/*
 * Handles the Boolean delivered for checkInSubscription. It releases that subscription, stores the
 * value in activity.followed, and shows the remark state when true or the follow state when false.
 */
package com.cyrotec.app.mass.user_auth.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.plugin.common.interfaces.SimpleEventCallback;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class UserDynamicInfoActivity$6 extends SimpleEventCallback {
	
	final UserDynamicInfoActivity activity;

	UserDynamicInfoActivity$6(UserDynamicInfoActivity activity0) {
			activity = activity0;
		}


	public static ChangeQuickRedirect changeQuickRedirect; 
	
	@Override
	        public void onCallback(Object callbackObject) {
		onCheckInResult((Boolean) callbackObject);
	}


	public void onCheckInResult(Boolean checkedIn) {
		if (PatchProxy.proxy(new Object[]{checkedIn}, this, changeQuickRedirect, false, 9186, new Class[]{Boolean.class}, Void.TYPE).isSupported){
			return;
		}
		// If checkInSubscription is null or unsubscribe throws, the Throwable is logged, and the
		// flag and UI below are still updated.
		try {
			activity.checkInSubscription.unsubscribe();
			activity.checkInSubscription = null;
		} catch (Throwable e) {
			LocalLog.log(e, "com/cyrotec/app/mass/user_auth/activity/UserDynamicInfoActivity$6");
		}
		activity.followed = checkedIn;
		if (checkedIn)
			activity.showRemarkState();
		else
			activity.showFollowState();

	}
}
