/*
 * A deferred task posted by the password-status callback; when it runs, it calls the activity's
 * queryPswStatus once more.
 */
package com.cyrotec.app.mass.pay.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PswSecurityActivity$3$1 implements Runnable {
	public static ChangeQuickRedirect changeQuickRedirect;
	final PswSecurityActivity$3 callback;

	PswSecurityActivity$3$1(PswSecurityActivity$3 callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2956, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		callback.activity.queryPswStatus();
	}

}
