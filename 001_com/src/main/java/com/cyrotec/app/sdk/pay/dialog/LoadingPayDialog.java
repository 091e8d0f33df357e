package com.cyrotec.app.sdk.pay.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.cyrotec.app.plugin.common.view.GifView;
import com.cyrotec.app.sdk.pay.R;
import com.cyrotec.app.tools.classmodifier.LocalLog;

/**
 * One shared pay loading dialog. Showing a new one first dismisses the current one.
 */
public class LoadingPayDialog extends Dialog {
	public static LoadingPayDialog instance;
	/**
	 * Static, so it holds the activity of the most recently created dialog until that dialog is
	 * dismissed. Both show and dismiss check it.
	 */
	private static Activity contextActivity;
	
	private LoadingPayDialog(@NonNull Context context) {
		super(context, R.style.DialogNoIntercept);
		if (context instanceof Activity) {
			contextActivity = (Activity) context;
		}
		// The back key can cancel it, but a tap outside cannot.
		setCancelable(true);
		setCanceledOnTouchOutside(false);
	}
	
	public static void dismissCurrent() {
		if (instance != null && instance.isShowing()) {
			instance.dismiss();
		}
	}
	
	public static void showLoading(Activity context) {
		try {
			dismissCurrent();
            instance = new LoadingPayDialog(context);
			// No dialog is shown for a finishing activity, whose window could not host it.
			if (!instance.isShowing() && context != null && !context.isFinishing()) {
                instance.show();
			}
		} catch (Exception e) {
			LocalLog.log(e, "com/ymt360/app/sdk/pay/dialog/LoadingPayDialog");
		}
		
	}
	
	@Override
	public void dismiss() {
		// Dismiss runs while the activity is finishing, and does nothing when the activity is
		// unknown or destroyed (its windows are already gone).
		if (contextActivity != null && !contextActivity.isDestroyed()) {
			super.dismiss();
		}
		if (instance == this) {
			instance = null;
			contextActivity = null;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loading_pay_dialog);
		GifView progress = findViewById(R.id.progress);
		progress.setGifResource(2131623997);
	}
	
	@Override
	public void show() {
		if (contextActivity != null && !contextActivity.isFinishing()) {
			super.show();
		}
	}
}
