/*
 * Delivers each ArrayList emitted on its RxJava stream to the fragment's onDeleteDialogIds,
 * holding the fragment weakly so that events arriving after it is collected are ignored.
 */
package com.cyrotec.app.sdk.chat.main.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import rx.functions.Action1;

public class MessageDialogsFragment$$EventBinder$10 implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    final WeakReference fragmentRef;
    final MessageDialogsFragment$$EventBinder binder;

    MessageDialogsFragment$$EventBinder$10(MessageDialogsFragment$$EventBinder messageDialogsFragment$$EventBinder, WeakReference weakReference) {
        this.binder = messageDialogsFragment$$EventBinder;
        this.fragmentRef = weakReference;
    }

    @Override // rx.functions.Action1
    public void call(Object obj) {
        // The raw cast runs before the patch check, so any value that is not an ArrayList throws
        // ClassCastException here.
        onDeletedDialogIdsReceived((ArrayList) obj);
    }

    public void onDeletedDialogIdsReceived(ArrayList arrayList) {
        // Both exits return silently: either a supported hot patch takes over the call, or the
        // fragment has been collected.
        if (PatchProxy.proxy(new Object[]{arrayList}, this, changeQuickRedirect, false, 23723, new Class[]{ArrayList.class}, Void.TYPE).isSupported || this.fragmentRef.get() == null) {
            return;
        }
        ((MessageDialogsFragment) this.fragmentRef.get()).onDeleteDialogIds(arrayList);
    }
}
