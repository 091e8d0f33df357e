/*
 * Builds and shows alert dialogs on the current activity, one dialog at a time. showDialog refuses
 * to build while the showing flag is set. Otherwise it records the caller's button listeners for
 * the new dialog in listenersByDialog, sets the flag and shows the dialog. The shared
 * clickListener and each dialog's dismiss listener remove that entry and clear the flag once the
 * map is empty, and reset forces both back. The other show methods and showResponseError wrap
 * showDialog with a fixed title, button and message.
 */
package com.cyrotec.app.applicaiton;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;

import com.cyrotec.app.internet.entity.ClientError;
import com.cyrotec.app.fetchers.DataResponse;

import java.util.HashMap;

public class AlertViewFactory {
	Resources resources;
	AppActivityManager activityManager;
	/**
	 * True from the moment a dialog is shown until the tracked map empties; while it is set,
	 * showDialog returns null and shows nothing.
	 */
	boolean showing = false;
	/**
	 * Shared by every button of every dialog. It dismisses first, then calls the caller's listener
	 * for the pressed button if one was given, then drops the entry. A button whose caller
	 * listener is null only dismisses.
	 */
	DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			
			dialog.dismiss();
			Listeners listeners = listenersByDialog.get(dialog);
			if(listeners != null) {
				if(which == DialogInterface.BUTTON_POSITIVE
						&& listeners.positiveListener != null)
					listeners.positiveListener.onClick(dialog, which);
				else if(which == DialogInterface.BUTTON_NEGATIVE
						&& listeners.negativeListener != null)
					listeners.negativeListener.onClick(dialog, which);
				else if(which == DialogInterface.BUTTON_NEUTRAL
						&& listeners.neutralListener != null)
					listeners.neutralListener.onClick(dialog, which);
			}
			// Removing here as well as in the dismiss listener does no harm: the second remove
			// finds nothing, and the flag is cleared only when no tracked dialog remains.
			listenersByDialog.remove(dialog);
			if(listenersByDialog.isEmpty())
				showing = false;
		}
	};
	/**
	 * Caller listeners for one dialog; a field stays null when its button is absent or no listener
	 * was passed.
	 */
	class Listeners {
		public DialogInterface.OnClickListener positiveListener;
		public DialogInterface.OnClickListener negativeListener;
		public DialogInterface.OnClickListener neutralListener;

		private Listeners() {}
	}
	/**
	 * Open dialogs, each with its caller listeners; an empty map is the condition for clearing
	 * showing.
	 */
	HashMap<AlertDialog, Listeners> listenersByDialog;
	
	public AlertViewFactory(AppActivityManager activityManager, Resources resources) {
		this.activityManager = activityManager;
		this.resources = resources;
		listenersByDialog = new HashMap<AlertDialog, Listeners>();
	}
	
	private void showSignalError() {
		this.showAlert("信号不好，请您稍后再试。");
	}
	
	private void showNetworkError() {
		this.showAlert("联网出错了啊:( 请您检查您的网络设置吧");
	}
	
	private void showServerBusy() {
		this.showAlert("不好意思！我们的服务器已经超负荷工作了，需要做一些休整。请您稍后使用，给您造成的不便请您谅解！");
	}
	
	private void showBackendUnavailable() {
		this.showAlert("后端服务器地址不可用");
	}
	
	/**
	 * Clears the showing flag directly and forgets every tracked dialog.
	 */
	public void reset() {
		// Dialogs still on screen after a reset are no longer in the map, so dismissing them later
		// leaves the flag alone.
		this.listenersByDialog.clear();
		this.showing = false;
	}
	
	/**
	 * Single-button notice with a fixed title whose button only dismisses; returns null when
	 * another dialog is showing or no activity is current.
	 */
	public Dialog showAlert(String message) {
		return this.showDialog("温馨提示", message, false, "确定", null,
				null, null, null, null);
	}

	public Dialog showAlertWithListener(String message, DialogInterface.OnClickListener listener) {
		return this.showDialog("温馨提示", message, false, "确定", listener,
				null, null, null, null);
	}
	
	/** Shows a plain dialog */
	public Dialog showDialog(String title, String message, boolean cancelable,
			String positiveButtonText, DialogInterface.OnClickListener positiveClickListener,
			String negativeButtonText, DialogInterface.OnClickListener negativeClickListener,
			String neutralButtonText, DialogInterface.OnClickListener neutralClickListener) {
		
		Activity activity;
		AlertDialog.Builder builder;
		AlertDialog dialog;
		Listeners listeners;
		
		dialog = null;
		// Returns null without showing anything while another dialog is tracked, when there is no
		// activity manager, or when no activity is current.
		if (! this.showing && this.activityManager != null) {
			activity = this.activityManager.getCurrentActivity();
			if (activity != null) {
				builder = new AlertDialog.Builder(activity);
				if (title != null)
					builder = builder.setTitle(title);
				if (message != null)
					builder = builder.setMessage(message);
				// Listeners are created only when at least one button exists. A dialog with no
				// buttons is still tracked, with an empty entry, below.
				listeners = null;

				builder.setCancelable(cancelable);

				if (positiveButtonText != null) {
					// Buttons use the shared clickListener rather than the caller's, so a click
					// always removes the map entry.
					builder.setPositiveButton(positiveButtonText, clickListener);
					if (listeners == null)
						listeners = new Listeners();
					listeners.positiveListener = positiveClickListener;
				}
				if (negativeButtonText != null) {
					builder.setNegativeButton(negativeButtonText, clickListener);
					if (listeners == null)
						listeners = new Listeners();
					listeners.negativeListener = negativeClickListener;
				}
				if (neutralButtonText != null) {
					builder.setNeutralButton(neutralButtonText, clickListener);
					if (listeners == null)
						listeners = new Listeners();
					listeners.neutralListener = neutralClickListener;
				}
				dialog = builder.create();
				// Every dialog is tracked, so its dismissal by a click, a cancel or the caller
				// clears the showing flag.
				this.listenersByDialog.put(dialog, listeners != null ? listeners : new Listeners());
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface d) {
						if (listenersByDialog.remove(d) != null && listenersByDialog.isEmpty())
							showing = false;
					}
				});
				// The flag is set before show, so a showDialog call made while this dialog is
				// visible returns null.
				this.showing = true;
				dialog.show();
			}
		}
		return dialog;
	}
	
	public void showResponseError(DataResponse dataResponse) {
		ClientError clientError;

		// The checks run in this order: 403 is silent, any code of 500 or more gets the
		// server-busy message, 404 alerts only in debug mode, and every other code falls through
		// to the client error. For example, 503 shows server busy, while 200 with client error
		// code 5 shows the signal message. dataResponse must not be null.
		if (dataResponse.code == 403) {
			
			// no alert for 403
			
		} else if (dataResponse.code >= 500) {
			
			this.showServerBusy();

		} else if (dataResponse.code == 404) {
			
			// on debug, if 404 then server is not available
			if (BaseYMTApp.getInstance().isDebugMode()) {
				this.showBackendUnavailable();
			}
			
		} else {
			clientError = dataResponse.clientError;
			if (clientError != null) {
				if (clientError.errorCode == 2) {
					
					this.showNetworkError();
					
				} else if (clientError.errorCode == 5) {
					
					this.showSignalError();
					
				} else if (BaseYMTApp.getInstance().isDebugMode()) {
					// Any other client error code is shown verbatim only in debug mode; outside
					// debug mode it stays silent, as does a null client error.
					this.showAlert(clientError.errorMessage);
				}
			}
		}
	}
	
	/**
	 * The code argument is not used; every call shows the signal message.
	 */
	public void showErrorCode(int code
			) {
		this.showSignalError();
	}
	

	
}
