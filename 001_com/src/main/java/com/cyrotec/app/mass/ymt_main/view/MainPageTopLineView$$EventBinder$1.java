/*
 * Forwards a Boolean event to the bound MainPageTopLineView's showTopStyle. The view is held only
 * through a WeakReference, so this callback does not keep it alive.
 */
package com.cyrotec.app.mass.ymt_main.view;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

import rx.functions.Action1;

public class MainPageTopLineView$$EventBinder$1 implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    final MainPageTopLineView$$EventBinder binder;
    final WeakReference viewRef;

    MainPageTopLineView$$EventBinder$1(MainPageTopLineView$$EventBinder binder, WeakReference viewRef) {
        this.binder = binder;
        this.viewRef = viewRef;
    }

    public void call(Object event) {
        // Casts the untyped event to Boolean. An event of any other type throws ClassCastException
        // here.
        onShowTop((Boolean) event);
    }

    public void onShowTop(Boolean show) {
        // When PatchProxy reports the call as supported, the method returns before touching the
        // view.
        if (PatchProxy.proxy(new Object[]{show}, this, changeQuickRedirect, false, 16323, new Class[]{Boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        // Skips the update once the view has been garbage-collected.
        if (((MainPageTopLineView) this.viewRef.get()) != null) {
            ((MainPageTopLineView) this.viewRef.get()).showTopStyle(show);
        }
    }
}
