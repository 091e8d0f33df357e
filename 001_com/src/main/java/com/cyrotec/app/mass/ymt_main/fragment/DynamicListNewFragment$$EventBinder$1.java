/*
 * Relays each event-bus item to the fragment's onAddRecommendUser, treating the payload as a
 * String follow id. The fragment is reached only through a WeakReference, so this subscriber does
 * not keep it in memory, and events that arrive after it is collected are dropped.
 */
package com.cyrotec.app.mass.ymt_main.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

import rx.functions.Action1;

public class DynamicListNewFragment$$EventBinder$1 implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;

    final DynamicListNewFragment$$EventBinder binder;
    /**
     * Weak link to the fragment; get() returns null once the fragment has been garbage-collected.
     */
    final WeakReference fragmentRef;


    DynamicListNewFragment$$EventBinder$1(DynamicListNewFragment$$EventBinder binder, WeakReference fragmentRef) {
        this.binder = binder;
        this.fragmentRef = fragmentRef;
    }

    @Override
    public void call(Object event) {
        // A payload that is not a String (or null) fails this cast before any patch check runs.
        onAddRecommendUser((String) event);
    }

    public void onAddRecommendUser(String pFollowId) {
        // If PatchProxy reports that a redirect installed in changeQuickRedirect supports this
        // method, the body below is skipped.
        if (PatchProxy.proxy(new Object[]{pFollowId}, this, changeQuickRedirect, false, 14335, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (this.fragmentRef.get() != null) {
            ((DynamicListNewFragment) fragmentRef.get()).onAddRecommendUser(pFollowId);
        }
    }
}
