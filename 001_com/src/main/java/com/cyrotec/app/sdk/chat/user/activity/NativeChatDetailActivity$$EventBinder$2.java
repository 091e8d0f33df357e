/*
 * Casts an RxJava event to a raw ArrayList and passes it to the activity's handleList, provided
 * the weakly held activity has not been collected.
 */
package com.cyrotec.app.sdk.chat.user.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import rx.functions.Action1;

public class NativeChatDetailActivity$$EventBinder$2 implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    final NativeChatDetailActivity$$EventBinder binder;
    final WeakReference activityRef;

    NativeChatDetailActivity$$EventBinder$2(NativeChatDetailActivity$$EventBinder binder, WeakReference activityRef) {
        this.binder = binder;
        this.activityRef = activityRef;
    }

    @Override
    public void call(Object event) {
        // The cast checks only that the event is an ArrayList; because the list is raw, its
        // element types are not checked here.
        this.forwardList((ArrayList)event);
    }

    public void forwardList(ArrayList event) {
        // A Robust hotfix patch may take over this call
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 24376, new Class[]{ArrayList.class}, Void.TYPE).isSupported) {
            return;
        }
        // A cleared reference drops the list silently.
        if (activityRef.get() != null) {
            ((NativeChatDetailActivity)activityRef.get()).handleList(event);
        }
    }
}
