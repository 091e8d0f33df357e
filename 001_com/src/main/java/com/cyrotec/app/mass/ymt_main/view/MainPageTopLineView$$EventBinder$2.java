/*
 * Forwards a String event to the bound MainPageTopLineView's refresh method. The view is held only
 * through a WeakReference, so this callback does not keep it alive.
 */
package com.cyrotec.app.mass.ymt_main.view;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

import rx.functions.Action1;

public class MainPageTopLineView$$EventBinder$2 implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    final MainPageTopLineView$$EventBinder binder;
    final WeakReference viewRef;

    MainPageTopLineView$$EventBinder$2(MainPageTopLineView$$EventBinder binder, WeakReference viewRef) {
        this.binder = binder;
        this.viewRef = viewRef;
    }

    public void call(Object event) {
        // Casts the untyped event to String. An event of any other type throws ClassCastException
        // here.
        onRefresh((String) event);
    }

    public void onRefresh(String value) {
        // When PatchProxy reports the call as supported, the method returns before touching the
        // view.
        if (PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 16324, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Does nothing once the view has been garbage-collected.
        if (((MainPageTopLineView) this.viewRef.get()) != null) {
            ((MainPageTopLineView) this.viewRef.get()).refresh(value);
        }
    }
}
