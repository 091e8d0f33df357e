/*
 * Adapts an Rx Action1 callback to the view: each emitted value is cast to a page-structure entity
 * and handed to the view's getDynamicData, but only while the view is still reachable through the
 * weak reference.
 */
package com.cyrotec.app.mass.ymt_main.view;

public class MainPageEightWithOneView$$EventBinder$1 implements rx.functions.Action1 {

    
/* package */ MainPageEightWithOneView$$EventBinder$1(MainPageEightWithOneView$$EventBinder paramEventBinder, java.lang.ref.WeakReference paramWeakReference) {
        this.binder = paramEventBinder;
        this.viewRef = paramWeakReference;
    }

    @Override
    public void call(Object arg) {
        // A value of any other type fails this cast with a ClassCastException.
        onDynamicData((com.cyrotec.app.plugin.common.entity.MainPageDataPageStructEntity)arg);
    }

    public void onDynamicData(com.cyrotec.app.plugin.common.entity.MainPageDataPageStructEntity arg) {
        // A cleared reference yields null, so the event is dropped rather than dereferenced.
        if (!(viewRef.get() == null)) {
            ((com.cyrotec.app.mass.ymt_main.view.MainPageEightWithOneView)viewRef.get()).getDynamicData(arg);
        }
    }

    final com.cyrotec.app.mass.ymt_main.view.MainPageEightWithOneView$$EventBinder binder;
    final java.lang.ref.WeakReference viewRef;
}
