/*
 * Rx action that forwards each upload State from an event stream to notifyState on a weakly held
 * HomeAddUploadCard. It follows the same pattern as the publish-count action: check for a patch,
 * then deliver the event only if the card still exists.
 */
package com.cyrotec.app.mass.ymt_main.view;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.sdk.media.improve.uploader.entry.State;

import java.lang.ref.WeakReference;

import rx.functions.Action1;

public class HomeAddUploadCard$$EventBinder$2 implements Action1 {

    public static ChangeQuickRedirect changeQuickRedirect;
    final HomeAddUploadCard$$EventBinder binder;
    final WeakReference cardRef;

    HomeAddUploadCard$$EventBinder$2(HomeAddUploadCard$$EventBinder homeAddUploadCard$$EventBinder, WeakReference weakReference) {
        this.binder = homeAddUploadCard$$EventBinder;
        this.cardRef = weakReference;
    }

    @Override
    public void call(Object obj) {
        // The event must be a State; any other type fails at this cast.
        onUploadState((State) obj);
    }

    public void onUploadState(State state) {
        // A patch that reports it handled the call replaces the rest of this method.
        if (PatchProxy.proxy(new Object[]{state}, this, changeQuickRedirect, false, 15665, new Class[]{State.class}, Void.TYPE).isSupported) {
            return;
        }
        // If the card has been garbage-collected, the state update is ignored.
        if (((HomeAddUploadCard) this.cardRef.get()) != null) {
            ((HomeAddUploadCard) this.cardRef.get()).notifyState(state);
        }
    }
}
