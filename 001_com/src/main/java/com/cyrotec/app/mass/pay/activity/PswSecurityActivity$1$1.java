/*
 * Handles the negative button of the real-name verification prompt by closing the activity held by
 * the enclosing callback.
 */
package com.cyrotec.app.mass.pay.activity;

import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PswSecurityActivity$1$1 implements DialogInterface.OnClickListener {
	public static ChangeQuickRedirect changeQuickRedirect;
	final PswSecurityActivity$1 callback;

	PswSecurityActivity$1$1(PswSecurityActivity$1 callback) {
		this.callback = callback;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
		// When a hot patch takes over this method, the proxy reports it as supported and the body
		// below is skipped.
		if (PatchProxy.proxy(new Object[]{dialogInterface, new Integer(i)}, this, changeQuickRedirect, false, 2951, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
			return;
		}
		callback.activity.finish();
	}

}
