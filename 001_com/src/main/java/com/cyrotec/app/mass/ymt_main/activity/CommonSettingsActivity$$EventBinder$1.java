/*
 * Forwards each emitted event object to onUploadFileResultChanged on a CommonSettingsActivity that
 * is reached only through a weak reference, so this subscriber does not keep the activity alive.
 * Once the reference is cleared, incoming events are dropped.
 */
package com.cyrotec.app.mass.ymt_main.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

import rx.functions.Action1;

public class CommonSettingsActivity$$EventBinder$1 implements Action1<Object> {
    public static ChangeQuickRedirect changeQuickRedirect;
    final  CommonSettingsActivity$$EventBinder binder;
    final  WeakReference reference;

    CommonSettingsActivity$$EventBinder$1 (CommonSettingsActivity$$EventBinder binder, WeakReference reference) {
        super();
        this.binder = binder;
        this.reference = reference;
    }
    
    public void call(Object data) {
        // When PatchProxy reports that an installed patch handles this call, the method returns
        // without running its own body.
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 12590, new Class[] {Object.class}, Void.TYPE).isSupported) {
            return;
        }
        if (this.reference.get() != null)
           ((CommonSettingsActivity)this.reference.get()).onUploadFileResultChanged(data);
    }
}
