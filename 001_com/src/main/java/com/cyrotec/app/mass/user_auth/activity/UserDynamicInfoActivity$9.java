/*
 * Listens to the bottom bar's hide animation. It sets animating at start and clears it at end.
 * bottomBar becomes GONE only at the end, so the bar stays visible while it moves out.
 */
package com.cyrotec.app.mass.user_auth.activity;

import android.view.View;
import android.view.animation.Animation;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class UserDynamicInfoActivity$9 implements Animation.AnimationListener {
	
	final UserDynamicInfoActivity activity;

	UserDynamicInfoActivity$9(UserDynamicInfoActivity activity0) {
			activity = activity0;
		}


	public static ChangeQuickRedirect changeQuickRedirect; 
	
	@Override
	public void onAnimationStart(Animation animation) {

		if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 9190, new Class[]{Animation.class}, Void.TYPE).isSupported){
			return;
		}
		activity.animating = true;
	}


	@Override
	public void onAnimationRepeat(Animation animation) {

	}


	@Override
	public void onAnimationEnd(Animation animation) {
		if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 9191, new Class[]{Animation.class}, Void.TYPE).isSupported){
			return;
		}
		// Visibility is set before animating is cleared, so the bar is already GONE by the time
		// the flag reads false.
		activity.bottomBar.setVisibility(View.GONE);
		activity.animating = false;
	}
}
