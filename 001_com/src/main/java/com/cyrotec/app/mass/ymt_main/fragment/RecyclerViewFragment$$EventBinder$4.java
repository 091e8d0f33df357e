/*
 * Delivers uploader State objects from an RxJava subscription to notifyState on a weakly held
 * RecyclerViewFragment, so state changes reach the fragment only while it is still reachable.
 */
package com.cyrotec.app.mass.ymt_main.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.sdk.media.improve.uploader.entry.State;

import java.lang.ref.WeakReference;

import rx.functions.Action1;

public class RecyclerViewFragment$$EventBinder$4 implements Action1 {

    final RecyclerViewFragment$$EventBinder binder;

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Supplied through the constructor and read afresh on each event, so a fragment collected
     * between events stops receiving them.
     */
    final WeakReference fragmentRef;

    RecyclerViewFragment$$EventBinder$4(RecyclerViewFragment$$EventBinder binder, WeakReference fragmentRef) {
        this.binder = binder;
        this.fragmentRef = fragmentRef;
    }

    @Override
    public void call(final Object event) {
        // This cast fixes State as the only event type the action accepts.
        onUploadStateChanged((State) event);
    }

    public void onUploadStateChanged(final State event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 14705, new Class[]{State.class}, Void.TYPE).isSupported) return;
        if (fragmentRef.get() != null) {
            ((RecyclerViewFragment) fragmentRef.get()).notifyState(event);
        }
    }
}
