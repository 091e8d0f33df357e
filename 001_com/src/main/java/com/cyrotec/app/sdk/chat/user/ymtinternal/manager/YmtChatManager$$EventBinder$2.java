/*
 * Forwards the dialog id carried by each new-order event to the chat manager's new-order handler.
 * It reads the manager through the shared weak reference and does nothing once the manager has
 * been collected.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.manager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

import rx.functions.Action1;

public class YmtChatManager$$EventBinder$2 implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    final YmtChatManager$$EventBinder binder;
    final WeakReference managerRef;

    YmtChatManager$$EventBinder$2(YmtChatManager$$EventBinder binder, WeakReference reference) {
        this.binder = binder;
        this.managerRef = reference;
    }

    @Override
    public void call(Object event) {
        onPushNewOrderEvent((String) event);
    }

    public void onPushNewOrderEvent(String dialogId) {
        if (PatchProxy.proxy(new Object[]{dialogId}, this, changeQuickRedirect, false, 24730, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // get() returns null after collection, and the null check then turns the event into a
        // no-op.
        YmtChatManager manager = (YmtChatManager) managerRef.get();
        if (manager != null) {
            manager.onPushNewOrder(dialogId);
        }
    }
}
