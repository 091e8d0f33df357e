/*
 * Forwards each ChatMoreConfigEntity emitted on an RxJava stream to the fragment's
 * onMoreChatSettings, keeping only a weak reference so the subscription does not keep the fragment
 * in memory.
 */
package com.cyrotec.app.sdk.chat.main.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.plugin.common.entity.ChatMoreConfigEntity;

import java.lang.ref.WeakReference;

import rx.functions.Action1;

public class MessageDialogsFragment$$EventBinder$4 implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * After the fragment is collected, get() returns null and configuration events are ignored.
     */
    final WeakReference fragmentRef;
    final MessageDialogsFragment$$EventBinder binder;

    MessageDialogsFragment$$EventBinder$4(MessageDialogsFragment$$EventBinder messageDialogsFragment$$EventBinder, WeakReference weakReference) {
        this.binder = messageDialogsFragment$$EventBinder;
        this.fragmentRef = weakReference;
    }

    @Override // rx.functions.Action1
    public void call(Object obj) {
        onMoreSettingsChanged((ChatMoreConfigEntity) obj);
    }

    public void onMoreSettingsChanged(ChatMoreConfigEntity chatMoreConfigEntity) {
        // A supported hot patch registered in changeQuickRedirect replaces this body; the entity
        // is otherwise passed on unchanged to a live fragment.
        if (PatchProxy.proxy(new Object[]{chatMoreConfigEntity}, this, changeQuickRedirect, false, 23728, new Class[]{ChatMoreConfigEntity.class}, Void.TYPE).isSupported || this.fragmentRef.get() == null) {
            return;
        }
        ((MessageDialogsFragment) this.fragmentRef.get()).onMoreChatSettings(chatMoreConfigEntity);
    }
}
