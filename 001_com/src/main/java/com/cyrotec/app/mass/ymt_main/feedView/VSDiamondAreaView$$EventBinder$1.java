/*
 * Acts as an RxJava subscriber that casts each emitted event to a HashMap and hands it to a
 * VSDiamondAreaView reached through a weak reference. The subscription therefore never keeps the
 * view alive.
 */
package com.cyrotec.app.mass.ymt_main.feedView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import rx.functions.Action1;

public class VSDiamondAreaView$$EventBinder$1 implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    final VSDiamondAreaView$$EventBinder binder;

    final WeakReference viewRef;


    VSDiamondAreaView$$EventBinder$1(VSDiamondAreaView$$EventBinder binder, WeakReference viewRef) {
        this.binder = binder;
        this.viewRef = viewRef;
    }


    @Override
    public void call(Object o) {
        // Any non-map event throws ClassCastException here.
        dispatchEvent((HashMap) o);
    }

    public void dispatchEvent(HashMap hashMap) {
        // When the proxy reports the call as supported, nothing is delivered.
        if (PatchProxy.proxy(new Object[]{hashMap}, this, changeQuickRedirect, false, 14202, new Class[]{HashMap.class}, Void.TYPE).isSupported) {
            return;
        }
        VSDiamondAreaView view = (VSDiamondAreaView) viewRef.get();
        // Once the view has been collected, events are silently dropped.
        if (view != null) {
            view.getDynamicData(hashMap);
        }
    }
}
