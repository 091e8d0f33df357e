/*
 * Runnable that the pull-to-refresh listener posts with a delay; when it runs, it calls onError on
 * the activity held by that listener.
 */
package com.cyrotec.app.mass.ymt_main.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BusinessCircleListActivity$2$1 implements Runnable {
	public static ChangeQuickRedirect changeQuickRedirect;
	final BusinessCircleListActivity$2 parent;

	BusinessCircleListActivity$2$1(BusinessCircleListActivity$2 p){
		parent = p;
	}

	@Override
	public void run() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12563, new Class[0], Void.TYPE).isSupported) {
			return;
		}

		parent.activity.onError();
	}
}
