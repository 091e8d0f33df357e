/*
 * Rx Action1 that forwards each String event to NewsSystemFragment.onEvent. It holds the fragment
 * only through a WeakReference, so a live subscription does not keep the fragment from being
 * collected.
 */
package com.cyrotec.app.mass.user.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

import rx.functions.Action1;

public class NewsSystemFragment$$EventBinder$1 implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    final NewsSystemFragment$$EventBinder binder;
    final WeakReference fragmentRef;

    NewsSystemFragment$$EventBinder$1(NewsSystemFragment$$EventBinder newsSystemFragmentEventBinder, WeakReference weakReference) {
        this.binder = newsSystemFragmentEventBinder;
        this.fragmentRef = weakReference;
    }

    @Override
    public void call(Object obj) {
        // The cast assumes the event stream emits Strings; any other payload throws
        // ClassCastException here.
        onSetHasNewMsg((String) obj);
    }

    public void onSetHasNewMsg(String str) {
        // When a hot patch is installed for this method, PatchProxy reports isSupported and the
        // patched code has already run, so the original body is skipped.
        if(PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 8006, new Class[]{String.class}, Void.TYPE).isSupported){
            return;
        }
        // Events that arrive after the fragment has been collected are dropped.
        if (this.fragmentRef.get() != null) {
            ((NewsSystemFragment) this.fragmentRef.get()).onEvent(str);
        }
    }
}
