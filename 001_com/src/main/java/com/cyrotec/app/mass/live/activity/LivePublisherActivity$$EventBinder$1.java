/*
 * Receives String events from the bus subscription set up in LivePublisherActivity$$EventBinder
 * and passes each one to the activity's openRankList. It reaches the activity only through a weak
 * reference.
 */
package com.cyrotec.app.mass.live.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

import rx.functions.Action1;

public class LivePublisherActivity$$EventBinder$1 implements Action1 {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The reference is weak so a live subscription does not keep the activity in memory. Once the
     * activity is collected, get() returns null and incoming events are dropped.
     */
    final WeakReference activityRef;
    final LivePublisherActivity$$EventBinder binder;

    LivePublisherActivity$$EventBinder$1(LivePublisherActivity$$EventBinder eventBinder, WeakReference reference) {
        
        binder = eventBinder;
        activityRef = reference;
    }

    @Override
    public void call(Object obj) {
        onEvent((String)obj);
    }

    public void onEvent(String s) {
        if (PatchProxy.proxy(new Object[] {
            s
        }, this, changeQuickRedirect, false, 1837, new Class[] {
            String.class
        }, Void.TYPE).isSupported)
        {
            return;
        }
        if (activityRef.get() != null)
        {
            ((LivePublisherActivity)activityRef.get()).openRankList(s);
        }
    }
}
