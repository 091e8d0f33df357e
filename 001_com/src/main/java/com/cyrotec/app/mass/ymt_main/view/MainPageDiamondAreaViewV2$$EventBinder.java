/*
 * Connects a MainPageDiamondAreaViewV2 to the RxEvents bus. It subscribes to HashMap events under
 * two tags, moves delivery onto the Android main thread and passes each map to the view's
 * updateKingKongView. The view is held only through a WeakReference, so the subscription does not
 * keep it alive, and events that arrive after it has been collected are dropped. The returned
 * UnBinder holds the subscription, and the caller must unbind it to stop delivery.
 */
package com.cyrotec.app.mass.ymt_main.view;

import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

@SuppressWarnings({ "unchecked", "rawtypes" })
public final class MainPageDiamondAreaViewV2$$EventBinder implements IEventBinder<MainPageDiamondAreaViewV2> {
    @Override
    public UnBinder binding(MainPageDiamondAreaViewV2 target) {
        UnBinder unBinder = new UnBinder();
        // Weak so that a subscription still on the bus cannot keep a detached view from being
        // collected.
        WeakReference<MainPageDiamondAreaViewV2> weakView = new WeakReference<>(target);
        {
            // These two tags must stay equal to the tags in the view's @Receive annotation, or the
            // view stops receiving those events.
            unBinder.add(RxEvents.getInstance().asObservable(HashMap.class, new String[]{"dynamic_data_change", "dynamic_data_change_cache"})

                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<HashMap>() {
                                   public void deliver(HashMap map) {
                                       NBSRunnableInstrumentation.preRunMethod(this);
                                       // Null means the view was already collected, and the event
                                       // is ignored.
                                       MainPageDiamondAreaViewV2 view = weakView.get();
                                       if (view != null) {
                                           view.updateKingKongView(map);
                                       }
                                       NBSRunnableInstrumentation.sufRunMethod(this);
                                   }

                                   @Override
                                   public void call(HashMap p0) {
                                       NBSRunnableInstrumentation.preRunMethod(this);
                                       deliver(p0);
                                       NBSRunnableInstrumentation.sufRunMethod(this);
                                   }
                               }
                    )
            );
        }
        // Ownership passes to the caller, who calls unbind when the view detaches.
        return unBinder;
    }
}
