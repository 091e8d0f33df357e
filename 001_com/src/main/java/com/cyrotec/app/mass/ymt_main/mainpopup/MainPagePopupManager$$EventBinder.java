/*
 * Delivers popup, update-dialog and red-packet visibility events from the RxEvents bus to a
 * MainPagePopupManager. binding creates one subscription for each of the three tags. Each
 * subscription takes Boolean payloads and moves delivery onto the Android main thread. All three
 * go into the UnBinder that is returned. Each callback reaches the manager only through a weak
 * reference, so these subscriptions do not keep it reachable.
 */
package com.cyrotec.app.mass.ymt_main.mainpopup;

import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import java.lang.ref.WeakReference;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public final class MainPagePopupManager$$EventBinder implements IEventBinder<MainPagePopupManager> {
    @Override
    public UnBinder binding(final MainPagePopupManager manager) {
        UnBinder binder = new UnBinder();
        // All three callbacks capture this one reference. If the manager has been collected, get()
        // returns null and the event is dropped.
        final WeakReference<MainPagePopupManager> weakReference = new WeakReference<MainPagePopupManager>(manager);
        // observeOn moves delivery to the main thread, because the manager's handlers inspect
        // fragments and show popups.
        binder.add(RxEvents.getInstance().asObservable(Boolean.class, new String[]{"notify_popup_visible_changed"}).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Boolean>() {
            public void onEvent(Boolean showing) {
                NBSRunnableInstrumentation.preRunMethod(this);
                if (weakReference.get() != null)
                    weakReference.get().onPopupVisibleChanged(showing);
                NBSRunnableInstrumentation.sufRunMethod(this);
            }

            @Override
            public void call(Boolean showing) {
                NBSRunnableInstrumentation.preRunMethod(this);
                onEvent(showing);
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        }));
        // This has the same shape as the first subscription; only the tag and the target method
        // differ.
        binder.add(RxEvents.getInstance().asObservable(Boolean.class, new String[]{"notify_update_visible_changed"}).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Boolean>() {
            public void onEvent(Boolean showing) {
                NBSRunnableInstrumentation.preRunMethod(this);
                if (weakReference.get() != null)
                    weakReference.get().onUpdateVisibleChanged(showing);
                NBSRunnableInstrumentation.sufRunMethod(this);
            }

            @Override
            public void call(Boolean showing) {
                NBSRunnableInstrumentation.preRunMethod(this);
                onEvent(showing);
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        }));
        // Red-packet events go to their own handler, which ends up in the same handling as the
        // other two tags.
        binder.add(RxEvents.getInstance().asObservable(Boolean.class, new String[]{"notify_red_visible_changed"}).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Boolean>() {
            public void onEvent(Boolean showing) {
                NBSRunnableInstrumentation.preRunMethod(this);
                if (weakReference.get() != null)
                    weakReference.get().onRedPacketVisibleChanged(showing);
                NBSRunnableInstrumentation.sufRunMethod(this);
            }

            @Override
            public void call(Boolean showing) {
                NBSRunnableInstrumentation.preRunMethod(this);
                onEvent(showing);
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        }));
        return binder;
    }
}
