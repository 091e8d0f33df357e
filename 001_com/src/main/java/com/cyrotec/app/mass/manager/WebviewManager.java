/*
 * Shows JavaScript alert() calls from a WebView as native dialogs through the nested
 * YMTWebChromeClient, which is built on InjectedChromeClient with JsScope; the outer singleton
 * holds no state.
 */
package com.cyrotec.app.mass.manager;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.webkit.JsResult;
import android.webkit.WebView;

import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.util.JsScope;
import com.cyrotec.app.plugin.common.manager.InjectedChromeClient;

public class WebviewManager {
	private static WebviewManager instance;

	private WebviewManager() {
	}

	public static WebviewManager getInstance() {
		if (instance == null) {
			instance = new WebviewManager();
		}
		return instance;
	}

	public static class YMTWebChromeClient extends InjectedChromeClient {
		// setup the dialog
		AlertDialog dialog;
		JsResult result;

		public YMTWebChromeClient() {
			super(JsScope.class);
		}

		@Override
		public boolean onJsAlert(WebView view, String url, String message,
								 final JsResult result) {

			// The result is kept in a field so the shared click listener can confirm it; a second
			// alert before OK replaces the stored result.
			this.result = result;
			Context context = view.getContext();
			AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
			dialogBuilder.setTitle(context.getString(R.string.app_name))
					.setMessage(message).setCancelable(false)
					.setPositiveButton(YMTApp.getApp().getMutableString(R.string.ok), dialogClickListener);
			dialog = dialogBuilder.create();
			// Returning true tells the WebView this client handles the alert, so the page's alert
			// call stays pending until result.confirm().
			dialog.show();
			return true;
		}

		DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Confirming releases the pending alert; the dialog is not cancelable, so this
				// button is the only way to close it.
				result.confirm();
			}
		};
	}
}
