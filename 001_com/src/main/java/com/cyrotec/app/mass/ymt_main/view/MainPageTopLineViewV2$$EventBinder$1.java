/*
 * Receives events as an RxJava Action1, casts each one to a String post id and asks the weakly
 * held MainPageTopLineViewV2 to refresh with it; once that view has been collected, events are
 * ignored.
 */
package com.cyrotec.app.mass.ymt_main.view;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

import rx.functions.Action1;

public class MainPageTopLineViewV2$$EventBinder$1 implements Action1 {
	public static ChangeQuickRedirect changeQuickRedirect;


	/**
	 * Weak, so this subscription does not keep the view alive; get() may return null at any time.
	 */
	final WeakReference reference;
	final MainPageTopLineViewV2$$EventBinder binder;


	MainPageTopLineViewV2$$EventBinder$1(MainPageTopLineViewV2$$EventBinder binder, final WeakReference reference) {
		this.binder = binder;this.reference = reference;

	}

	@Override
	public void call(Object event) {
		// A non-String event fails this cast with a ClassCastException.
		this.refreshTopline((String) event);

	}

	public void refreshTopline(String postId) {
		// When the PatchProxy result reports isSupported, the method returns before the view is
		// touched.
		if (PatchProxy.proxy(new Object[]{postId}, this, changeQuickRedirect, false, 16348, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (this.reference.get() != null) {
            ((MainPageTopLineViewV2) this.reference.get()).refresh(postId);
        }
    }


}
