/*
 * Forwards a chat-UI update event from an Rx stream to the activity's onUpdateChatUi, reaching the
 * activity through a weak reference.
 */
package com.cyrotec.app.sdk.chat.user.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

import rx.functions.Action1;

public class NativeChatNoReplyDetailActivity$$EventBinder$3 implements Action1<Object> {

	final WeakReference activityRef;

	final NativeChatNoReplyDetailActivity$$EventBinder binder;

	public static ChangeQuickRedirect changeQuickRedirect;

	NativeChatNoReplyDetailActivity$$EventBinder$3(NativeChatNoReplyDetailActivity$$EventBinder binder, WeakReference activityRef) {
		this.binder = binder;
		this.activityRef = activityRef;
	}

	/**
	 * The payload is passed on as a plain Object without any cast.
	 */
	@Override
	public void call(Object object) {
		if (PatchProxy.proxy(new Object[]{object}, this, changeQuickRedirect, false, 24437, new Class[]{Object.class}, Void.TYPE).isSupported) {
			return;
		}
		// The event is ignored when the activity has already been garbage collected.
		if (activityRef.get() != null) {
			((NativeChatNoReplyDetailActivity)activityRef.get()).onUpdateChatUi(object);
		}
	}
}
