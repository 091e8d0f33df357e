/*
 * Forwards a String event to the fragment's onFollowUnselected through a WeakReference, so this
 * subscriber does not keep the fragment reachable. call casts the untyped event and hands it to
 * onRemoveRecommendUser, which drops the event once the fragment has been collected.
 */
package com.cyrotec.app.mass.user_auth.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

import rx.functions.Action1;

public class DynamicDBCacheFragment$$EventBinder$4 implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    final DynamicDBCacheFragment$$EventBinder binder;
    final WeakReference fragmentRef;

    DynamicDBCacheFragment$$EventBinder$4(DynamicDBCacheFragment$$EventBinder eventBinder, WeakReference fragmentRef) {
        binder = eventBinder;
        this.fragmentRef = fragmentRef;
    }

    @Override
    public void call(Object event) {
        // A non-String event fails this cast with ClassCastException; a null event is passed on as
        // null.
        onRemoveRecommendUser((java.lang.String)event);
    }

    public void onRemoveRecommendUser(String event) {
        // A supported PatchProxy result ends the call here, so onFollowUnselected is not reached.
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 9793, new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        if(null!=fragmentRef.get()){
            ((DynamicDBCacheFragment)fragmentRef.get()).onFollowUnselected((java.lang.String)event);
        }
    }
}
