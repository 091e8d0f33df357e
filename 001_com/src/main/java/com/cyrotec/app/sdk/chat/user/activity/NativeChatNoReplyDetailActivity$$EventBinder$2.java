/*
 * Forwards a logout event from an Rx stream to the chat activity's onLogout, reaching the activity
 * through a weak reference.
 */
package com.cyrotec.app.sdk.chat.user.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

import rx.functions.Action1;

public class NativeChatNoReplyDetailActivity$$EventBinder$2 implements Action1<Object> {

	final WeakReference activityRef;

	final NativeChatNoReplyDetailActivity$$EventBinder binder;

	public static ChangeQuickRedirect changeQuickRedirect;

	NativeChatNoReplyDetailActivity$$EventBinder$2(NativeChatNoReplyDetailActivity$$EventBinder binder, WeakReference activityRef) {
		this.binder = binder;
		this.activityRef = activityRef;
	}

	@Override
	public void call(Object object) {
		// If a hot patch is registered through changeQuickRedirect, PatchProxy runs it and the
		// body below is skipped.
		if (PatchProxy.proxy(new Object[]{object}, this, changeQuickRedirect, false, 24436, new Class[]{Object.class}, Void.TYPE).isSupported) {
			return;
		}
		// The event is dropped silently once the activity has been garbage collected.
		if (activityRef.get() != null) {
			((NativeChatNoReplyDetailActivity)activityRef.get()).onLogout(object);
		}
	}
}
