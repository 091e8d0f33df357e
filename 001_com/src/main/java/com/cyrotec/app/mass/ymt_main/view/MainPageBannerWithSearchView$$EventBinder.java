/*
 * Subscribes a MainPageBannerWithSearchView to MainPageDataPageStructEntity events tagged
 * "dynamic_data" on the RxEvents bus and delivers each one on the Android main thread to the
 * view's getDynamicData. The returned UnBinder holds the subscription, so the caller can end it.
 */
package com.cyrotec.app.mass.ymt_main.view;

import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.plugin.common.entity.MainPageDataPageStructEntity;
import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import java.lang.ref.WeakReference;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public final class MainPageBannerWithSearchView$$EventBinder implements IEventBinder<MainPageBannerWithSearchView> {
    public UnBinder binding(final MainPageBannerWithSearchView object) {
        UnBinder unBinder = new UnBinder();
        // The view is held only through a WeakReference, so this subscription does not keep it
        // reachable. Once the view is collected, the null check below drops incoming events.
        final WeakReference<MainPageBannerWithSearchView> viewRef = new WeakReference <MainPageBannerWithSearchView> (object);
        unBinder.add(RxEvents.getInstance().asObservable(MainPageDataPageStructEntity.class, "dynamic_data").observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<MainPageDataPageStructEntity>() {
            @Override
            public void call(MainPageDataPageStructEntity arg0) {
                NBSRunnableInstrumentation.preRunMethod(this);
                MainPageBannerWithSearchView view = viewRef.get();
                if (view != null) view.getDynamicData(arg0);
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        }));
        return unBinder;
    }
}
