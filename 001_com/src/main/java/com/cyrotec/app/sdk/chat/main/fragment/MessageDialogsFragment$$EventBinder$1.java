/*
 * Forwards each ChatEventAlias emitted on an RxJava stream to the fragment's onUserAliasChanged.
 * It reaches the fragment only through a weak reference, so the subscription does not keep the
 * fragment alive.
 */
package com.cyrotec.app.sdk.chat.main.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.plugin.common.entity.ChatEventAlias;

import java.lang.ref.WeakReference;

import rx.functions.Action1;

public class MessageDialogsFragment$$EventBinder$1 implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Weak handle to the target fragment; once the fragment is garbage-collected, get() returns
     * null and events are dropped without error.
     */
    final WeakReference fragmentRef;
    final MessageDialogsFragment$$EventBinder binder;

    MessageDialogsFragment$$EventBinder$1(MessageDialogsFragment$$EventBinder messageDialogsFragment$$EventBinder, WeakReference weakReference) {
        this.binder = messageDialogsFragment$$EventBinder;
        this.fragmentRef = weakReference;
    }

    @Override // rx.functions.Action1
    public void call(Object obj) {
        onAliasChanged((ChatEventAlias) obj);
    }

    public void onAliasChanged(ChatEventAlias chatEventAlias) {
        // A hot patch installed in changeQuickRedirect that reports the call as supported replaces
        // this body; otherwise delivery needs a live fragment.
        if (PatchProxy.proxy(new Object[]{chatEventAlias}, this, changeQuickRedirect, false, 23722, new Class[]{ChatEventAlias.class}, Void.TYPE).isSupported || this.fragmentRef.get() == null) {
            return;
        }
        ((MessageDialogsFragment) this.fragmentRef.get()).onUserAliasChanged(chatEventAlias);
    }
}
