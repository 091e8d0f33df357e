/*
 * Forwards a String event from an RxJava Action1 to LiveChannelActivity.selectChannel. The
 * activity is held only through a WeakReference, so this subscriber does not keep it alive.
 */
package com.cyrotec.app.mass.user_auth.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

import rx.functions.Action1;

public class LiveChannelActivity$$EventBinder$1 implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    final LiveChannelActivity$$EventBinder binder;
    final WeakReference reference;

    LiveChannelActivity$$EventBinder$1(LiveChannelActivity$$EventBinder eventBinder, WeakReference weakReference) {
        this.binder = eventBinder;
        this.reference = weakReference;
    }

    @Override // rx.functions.Action1
    public void call(Object obj) {
        // The cast means that posting any non-String value to this subscriber throws
        // ClassCastException.
        handle((String) obj);
    }

    public void handle(String str) {
        // A patch hook may take over the call; when it reports isSupported, the original body is
        // skipped.
        if (PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 8794, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Events that arrive after the activity has been garbage collected are dropped.
        if (this.reference.get() != null) {
            ((LiveChannelActivity) this.reference.get()).selectChannel(str);
        }
    }
}
