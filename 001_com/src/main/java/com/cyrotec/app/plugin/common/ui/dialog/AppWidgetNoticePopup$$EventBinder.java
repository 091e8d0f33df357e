/*
 * Subscribes an AppWidgetNoticePopup to the "close_app_widget_notice_pop" event on the RxEvents
 * bus. Each event is delivered on the Android main thread to the popup's close method, and the
 * returned UnBinder holds the subscription.
 */
package com.cyrotec.app.plugin.common.ui.dialog;

import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import java.lang.ref.WeakReference;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public final class AppWidgetNoticePopup$$EventBinder implements IEventBinder<AppWidgetNoticePopup>{

    @Override
    public UnBinder binding(AppWidgetNoticePopup host) {
        UnBinder unBinder = new UnBinder();
        // The popup is held only weakly, so the subscription does not keep a closed popup alive.
        // Once the popup is collected, events are ignored.
        WeakReference<AppWidgetNoticePopup> weakRef = new WeakReference<AppWidgetNoticePopup>(host);
        unBinder.add(RxEvents.getInstance().asObservable(Object.class, new String[]{"close_app_widget_notice_pop"}).observeOn(AndroidSchedulers.mainThread()).subscribe((new Action1<Object>() {

            @Override
            public void call(Object object) {
                NBSRunnableInstrumentation.preRunMethod(this);
                if (weakRef.get() != null) {
                    weakRef.get().close(object);
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        })));
        return unBinder;
    }
}
