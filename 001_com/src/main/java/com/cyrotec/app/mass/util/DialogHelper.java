/*
 * Shows and dismisses progress dialogs built on DialogPlus, and tracks the current one in the
 * static currentDialog. The show methods inflate a layout, fill its tv_msg view when a message is
 * given, and pass the view to createDialog. createDialog builds a centered DialogPlus with a
 * transparent background and shows it, and the returned dialog is stored. A new dialog is skipped
 * while the activity is finishing or currentDialog is still showing. To replace a dialog, callers
 * dismiss first, as the two-argument showProgressDialog does. Every method starts with a
 * PatchProxy check.
 */
package com.cyrotec.app.mass.util;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.dynamicload.pluginConnector.PluginApp;
import com.cyrotec.app.plugin.common.view.DialogPlus;

public class DialogHelper {
	/**
	 * Set by the show methods and cleared by dismissProgressDialog. Dialogs from direct
	 * createDialog calls are not stored here.
	 */
	static DialogPlus currentDialog;
	public static ChangeQuickRedirect changeQuickRedirect;

	public static void showProgressDialog(Activity activity, String msg) {
		if (PatchProxy.proxy(new Object[]{activity, msg}, null, changeQuickRedirect, true, 2637,
				new Class[]{Activity.class, String.class}, void.class).isSupported) {
			return;
		}
		// Dismissing first lets this overload replace a dialog that is on screen; the other
		// overloads keep the existing dialog and show nothing.
		dismissCurrentDialog();
		showIndeterminateDialog(activity, msg);
	}

	public static void showProgressDialog(Activity activity) {
		if (PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 2638,
				new Class[]{Activity.class}, void.class).isSupported) {
			return;
		}
		showIndeterminateDialog(activity, null);
	}

	/**
	 * backCancelable 目前未使用，总是显示可取消的对话框
	 */
	public static void showProgressDialog(Activity activity, boolean backCancelable) {
		// The boolean goes into the proxy's argument array as a Byte: 1 for true, 0 for false.
		if (PatchProxy.proxy(new Object[]{activity, new Byte(backCancelable ? (byte) 1 : (byte) 0)}, null,
				changeQuickRedirect, true, 2639, new Class[]{Activity.class, boolean.class},
				void.class).isSupported) {
			return;
		}
		showIndeterminateDialog(activity, null);
	}
	/**
	 * 使用自定义的Progress Dialog，带msg
	 * @param activity
	 * @param msg		传入msg，则在进度条下方加显示此提示文字
	 */
	public static void showIndeterminateDialog(Activity activity, String msg) {
		if (PatchProxy.proxy(new Object[]{activity, msg}, null, changeQuickRedirect, true, 2640,
				new Class[]{Activity.class, String.class}, void.class).isSupported) {
			return;
		}
		// Nothing is shown for a finishing activity. A dialog already on screen is kept, whatever
		// layout it uses. A null activity throws here.
		if(activity.isFinishing() || (currentDialog!=null && currentDialog.isShowing())){
			return;
		} else {
			// The layout is inflated with PluginApp's context; the activity is used only to build
			// the dialog.
			View contentView = View.inflate(PluginApp.getContext(), R.layout.view_progress_indeterminate_app, null);
			// Without a message, tv_msg keeps the content it had when inflated.
			if (!TextUtils.isEmpty(msg)){
				TextView text=(TextView) contentView.findViewById(R.id.tv_msg);
				text.setText(msg);
			}
			currentDialog = createDialog(activity, contentView);
		}
	}

	public static void showNoCancelDialog(Activity activity, String msg) {
		if (PatchProxy.proxy(new Object[]{activity, msg}, null, changeQuickRedirect, true, 2641,
				new Class[]{Activity.class, String.class}, void.class).isSupported) {
			return;
		}
		if(activity.isFinishing() || (currentDialog!=null && currentDialog.isShowing())){
			return;
		}else{
			// Same flow as showIndeterminateDialog, but with the view_progress_nocancel_app
			// layout.
			View contentView = View.inflate(PluginApp.getContext(), R.layout.view_progress_nocancel_app, null);
			if (!TextUtils.isEmpty(msg)){
				TextView text=(TextView) contentView.findViewById(R.id.tv_msg);
				text.setText(msg);
			}
			currentDialog = createDialog(activity, contentView);
		}
	}

	public static DialogPlus createDialog(Activity activity, View contentView) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{activity, contentView}, null, changeQuickRedirect,
				true, 2642, new Class[]{Activity.class, View.class}, DialogPlus.class);
		if (result.isSupported) {
			return (DialogPlus) result.result;
		}
		return createDialog(activity, contentView, DialogPlus.Gravity.CENTER);
	}

	public static DialogPlus createDialog(Activity activity, View contentView,
			DialogPlus.Gravity gravity) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{activity, contentView, gravity}, null,
				changeQuickRedirect, true, 2643,
				new Class[]{Activity.class, View.class, DialogPlus.Gravity.class}, DialogPlus.class);
		if (result.isSupported) {
			return (DialogPlus) result.result;
		}
		// create().show() returns the dialog, so callers receive an instance that is already on
		// screen.
		return new DialogPlus.Builder(activity)
				.setBackgroundColorResourceId(android.R.color.transparent)
				.setGravity(gravity).setContentHolder(new DialogPlus.ViewHolder(contentView))
				.create().show();
	}

	public static void dismissProgressDialog() {
		if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2644,
				new Class[0], void.class).isSupported) {
			return;
		}
		// The reference is cleared even when the dialog was not showing, so a stale dialog cannot
		// block the next show call.
		if (currentDialog != null && currentDialog.isShowing()) {
			currentDialog.dismiss();
		}
		currentDialog = null;
	}

	/**
	 * dismiss弹出的对话框
	 */
	public static void dismissCurrentDialog(){
		if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2645,
				new Class[0], void.class).isSupported) {
			return;
		}
		// Has the same effect as dismissProgressDialog, after its own proxy check.
		dismissProgressDialog();
	}
}
