/*
 * Passes each event object, cast to a HashMap, to MainPageDiamondAreaViewV2.updateKingKongView;
 * the view is held through a WeakReference, so this listener does not keep it alive.
 */
package com.cyrotec.app.mass.ymt_main.view;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import rx.functions.Action1;

public class MainPageDiamondAreaViewV2$$EventBinder$1 implements Action1 {
    final MainPageDiamondAreaViewV2$$EventBinder binder;
    final WeakReference viewRef;

    MainPageDiamondAreaViewV2$$EventBinder$1(MainPageDiamondAreaViewV2$$EventBinder binder, WeakReference viewRef) {
        this.binder =binder;
        this.viewRef =viewRef;
    }

    @Override
    public void call(Object obj) {
        // A payload that is not a HashMap throws ClassCastException here.
        handleEvent((HashMap) obj);
    }

    public void handleEvent(HashMap obj) {
        MainPageDiamondAreaViewV2 view = (MainPageDiamondAreaViewV2) viewRef.get();
        // The view was collected, so the event is dropped.
        if (view == null) {
            return;
        }
        view.updateKingKongView(obj);
    }
}
