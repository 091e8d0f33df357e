/*
 * Relays message-deletion events, typed as YmtMessage, from an Rx stream to the activity's
 * onMessageDeleted. call delegates to handleMessageDelete, which holds the patch check and the
 * weak-reference lookup.
 */
package com.cyrotec.app.sdk.chat.user.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.push.entity.YmtMessage;

import java.lang.ref.WeakReference;

import rx.functions.Action1;

public class NativeChatNoReplyDetailActivity$$EventBinder$4 implements Action1<YmtMessage> {

	final WeakReference activityRef;

	final NativeChatNoReplyDetailActivity$$EventBinder binder;

	public static ChangeQuickRedirect changeQuickRedirect;

	NativeChatNoReplyDetailActivity$$EventBinder$4(NativeChatNoReplyDetailActivity$$EventBinder binder, WeakReference activityRef) {
		this.binder = binder;
		this.activityRef = activityRef;
	}

	@Override
	public void call(YmtMessage ymtMessage) {
		handleMessageDelete(ymtMessage);
	}

	public void handleMessageDelete(YmtMessage message) {

		if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 24438, new Class[]{YmtMessage.class}, Void.TYPE).isSupported) {
			return;
		}
		// Nothing happens if the activity was collected before the event arrived.
		if (activityRef.get() != null) {
			((NativeChatNoReplyDetailActivity)activityRef.get()).onMessageDeleted(message);
		}
	}
}
