/*
 * Relays each Boolean from an Rx stream to the manager's onUpdateVisibleChanged. It reaches the
 * manager through a WeakReference, so events after collection are ignored. call only casts and
 * delegates.
 */
package com.cyrotec.app.mass.ymt_main.mainpopup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

import rx.functions.Action1;

public class MainPagePopupManager$$EventBinder$2 implements Action1 {
	public static ChangeQuickRedirect changeQuickRedirect;
	final MainPagePopupManager$$EventBinder binder;
	final WeakReference managerRef;

	MainPagePopupManager$$EventBinder$2(MainPagePopupManager$$EventBinder binder, WeakReference managerRef) {
		this.binder = binder;
		this.managerRef = managerRef;
	}

	@Override
	public void call(Object value) {
		// A non-Boolean value throws ClassCastException here. A null value passes the cast and is
		// forwarded as null.
		this.dispatchUpdateVisible((Boolean)value);
	}

	public void dispatchUpdateVisible(Boolean showing) {
		// A supported PatchProxy redirect replaces the remaining body entirely.
		if (PatchProxy.proxy(new Object[]{showing}, this, changeQuickRedirect,false, 14976, new Class[]{Boolean.class}, Void.TYPE).isSupported) {
			return;
		}
		if (this.managerRef.get() != null) {
			((MainPagePopupManager)this.managerRef.get()).onUpdateVisibleChanged(showing);
		}

	}
}
