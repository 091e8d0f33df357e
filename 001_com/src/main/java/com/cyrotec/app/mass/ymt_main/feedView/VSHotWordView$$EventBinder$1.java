/*
 * Passes a HashMap event to the VSHotWordView held through viewRef, whose getDynamicData does the
 * actual handling. The view is held only weakly, so this listener does not keep it from being
 * collected.
 */
package com.cyrotec.app.mass.ymt_main.feedView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import rx.functions.Action1;

public class VSHotWordView$$EventBinder$1 implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    final VSHotWordView$$EventBinder binder;
    final WeakReference viewRef;

    VSHotWordView$$EventBinder$1(VSHotWordView$$EventBinder binder, WeakReference viewRef) {
        this.binder = binder;
        this.viewRef = viewRef;
    }

    @Override
    public void call(Object obj) {
        // The cast throws ClassCastException if the event is not a HashMap.
        dispatchDynamicData((HashMap) obj);
    }

    public void dispatchDynamicData(HashMap hashMap) {
        // When a Robust hot patch takes over this method, the patched code runs instead and the
        // body is skipped.
        if (PatchProxy.proxy(new Object[]{hashMap}, this, changeQuickRedirect, false, 14214, new Class[]{HashMap.class}, Void.TYPE).isSupported) {
            return;
        }

        // Once the view has been collected, get returns null and the event is dropped silently.
        VSHotWordView view = (VSHotWordView) this.viewRef.get();
        if (view != null) {
            view.getDynamicData(hashMap);
        }
    }
}
