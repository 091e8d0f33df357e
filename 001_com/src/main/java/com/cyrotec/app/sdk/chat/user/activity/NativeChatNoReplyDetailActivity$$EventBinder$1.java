/*
 * Receives lists of new messages from an Rx event stream and hands them to the chat activity's
 * onNewMessages. It reaches the activity only through a weak reference, so this subscriber does
 * not keep the activity reachable.
 */
package com.cyrotec.app.sdk.chat.user.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import rx.functions.Action1;

public class NativeChatNoReplyDetailActivity$$EventBinder$1 implements Action1 {

	final WeakReference activityRef;

	final NativeChatNoReplyDetailActivity$$EventBinder binder;

	public static ChangeQuickRedirect changeQuickRedirect;

	NativeChatNoReplyDetailActivity$$EventBinder$1(NativeChatNoReplyDetailActivity$$EventBinder binder, WeakReference activityRef) {
		this.binder = binder;
		this.activityRef = activityRef;
	}

	@Override
	public void call(Object object) {
		// Casts the untyped payload to ArrayList; a payload of any other type throws
		// ClassCastException here.
		handleNewMessages((ArrayList) object);
	}

	public void handleNewMessages(ArrayList list) {
		
		if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 24435, new Class[]{ArrayList.class}, Void.TYPE).isSupported) {
			return;
		}
		if (activityRef.get() != null) {
			((NativeChatNoReplyDetailActivity)activityRef.get()).onNewMessages(list);
		}
	}
}
