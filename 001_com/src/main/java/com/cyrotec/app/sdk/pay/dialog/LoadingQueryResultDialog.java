/*
 * Shows a spinning loading dialog that cannot be cancelled, at most one at a time, tracked in the
 * static instance field. showLoading dismisses any current dialog before creating and showing a
 * new one. show and dismiss both check the static activity recorded at construction, so they act
 * only while that activity is usable. Errors during creation or showing are logged and swallowed.
 */
package com.cyrotec.app.sdk.pay.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.cyrotec.app.sdk.pay.R;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class LoadingQueryResultDialog extends Dialog {
	public static LoadingQueryResultDialog instance ;
	/**
	 * Static, and overwritten by each new dialog built with an activity; a context that is not an
	 * activity leaves the earlier value in place, and show and dismiss then check that value.
	 */
	private static Activity contextActivity;
	private ImageView loadingIcon;
	private LoadingQueryResultDialog(@NonNull Context context) {
		super(context, R.style.DialogNoIntercept);
		if (context instanceof Activity) {
			contextActivity = (Activity) context;
		}
		// Back press cannot close it; only dismiss does.
		setCancelable(false);
	}
	
	public static void dismissCurrent() {
		if (instance != null && instance.isShowing()) {
			instance.dismiss();
		}
	}
	
	public static void showLoading(Activity context) {

		try {
			dismissCurrent();
			instance = new LoadingQueryResultDialog(context);

            // Showing is skipped for a null or finishing activity, yet the new dialog still
            // becomes the current instance.
            if (!instance.isShowing() && context != null && !context.isFinishing()) {
                instance.show();
			}
		} catch (Exception e) {
			LocalLog.log(e, "com/ymt360/app/sdk/pay/dialog/LoadingQueryResultDialog");
		}
		
	}
	
	@Override
	public void dismiss() {
		if (contextActivity != null && !contextActivity.isDestroyed()) {
			// The rotation is stopped before the window goes away. Dismiss runs while the activity
			// is finishing, and does nothing for an unknown or destroyed one.
			loadingIcon.clearAnimation();
			super.dismiss();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loading_query_result_dialog);
		loadingIcon = (ImageView) findViewById(R.id.loading_icon);
		Animation anim = AnimationUtils.loadAnimation(getContext(),
				R.anim.rotate_animation);

		LinearInterpolator lin = new LinearInterpolator();
		anim.setInterpolator(lin);

		// The rotation is attached to the icon so it runs once the icon is drawn, and the linear
		// interpolator keeps the spin speed constant.
		loadingIcon.setAnimation(anim);
	}
	
	@Override
	public void show() {
		if (contextActivity != null && !contextActivity.isFinishing()) {
			super.show();
		}
	}
}
