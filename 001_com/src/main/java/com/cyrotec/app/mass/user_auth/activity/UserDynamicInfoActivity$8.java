/*
 * Listens to the bottom bar's show animation. At start it sets activity.animating and makes
 * bottomBar visible so the bar is drawn while it moves in; at end it clears animating.
 */
package com.cyrotec.app.mass.user_auth.activity;

import android.view.View;
import android.view.animation.Animation;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class UserDynamicInfoActivity$8 implements Animation.AnimationListener {
	
	final UserDynamicInfoActivity activity;

	UserDynamicInfoActivity$8(UserDynamicInfoActivity activity0) {
			activity = activity0;
		}


	public static ChangeQuickRedirect changeQuickRedirect; 
	
	@Override
	public void onAnimationStart(Animation animation) {

		if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 9188, new Class[]{Animation.class}, Void.TYPE).isSupported){
			return;
		}
		// Unlike UserDynamicInfoActivity$9, this listener sets visibility at the start, because a
		// GONE view would not display the animation.
		activity.animating = true;
		activity.bottomBar.setVisibility(View.VISIBLE);
	}


	@Override
	public void onAnimationRepeat(Animation animation) {

	}


	@Override
	public void onAnimationEnd(Animation animation) {
		if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 9189, new Class[]{Animation.class}, Void.TYPE).isSupported){
			return;
		}
		activity.animating = false;
	}
}
