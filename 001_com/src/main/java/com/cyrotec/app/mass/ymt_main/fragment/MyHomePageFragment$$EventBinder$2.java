/*
 * Rx action that passes each String event to the fragment's onAvatarClick. It holds the fragment
 * only through a WeakReference so the subscription does not keep it reachable; call delegates to
 * handleAvatarEvent.
 */
package com.cyrotec.app.mass.ymt_main.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

import rx.functions.Action1;

public class MyHomePageFragment$$EventBinder$2 implements Action1<String> {
    public static ChangeQuickRedirect changeQuickRedirect;
    final MyHomePageFragment$$EventBinder binder;
    final WeakReference fragmentRef;

    MyHomePageFragment$$EventBinder$2(MyHomePageFragment$$EventBinder eventBinder, WeakReference weakReference) {
        this.binder = eventBinder;
        this.fragmentRef = weakReference;
    }

    public void call(String str) {
        handleAvatarEvent(str);
    }

    public void handleAvatarEvent(String str) {
        // Returns early when a Robust patch takes the call or the weakly held fragment is already
        // gone.
        if (PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 14556, new Class[]{String.class}, Void.TYPE).isSupported || this.fragmentRef.get() == null) {
            return;
        }
        ((MyHomePageFragment) this.fragmentRef.get()).onAvatarClick(str);
    }
}
