/*
 * Delivers two bus events to a MainSubPageFragment on the Android main thread: "banner_visible"
 * with a String goes to onBannerVisible, and "new_main_change_list" with a MainPageListTitleEntity
 * goes to onListChanged. Both subscriptions are collected in one UnBinder that is returned to the
 * caller, who must unbind it to stop delivery. The fragment is held only weakly, so these
 * subscriptions do not keep it alive.
 */
package com.cyrotec.app.mass.ymt_main.fragment;

import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.plugin.common.entity.MainPageListTitleEntity;
import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import java.lang.ref.WeakReference;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public final class MainSubPageFragment$$EventBinder implements IEventBinder<MainSubPageFragment> {
    @Override
    public UnBinder binding(final MainSubPageFragment target) {
        final UnBinder mUnBinder = new UnBinder();
        // Each handler reads the fragment through this weak reference, so an event that arrives
        // after the fragment has been collected is dropped.
        final WeakReference<MainSubPageFragment> targetRef = new WeakReference<MainSubPageFragment>(target);
        mUnBinder.add(RxEvents.getInstance().asObservable(String.class, "banner_visible").observeOn(AndroidSchedulers.mainThread()).subscribe((Action1) (new Action1() {
            public void handleBannerVisible(String targetPara) {
                NBSRunnableInstrumentation.preRunMethod(this);
                MainSubPageFragment target = targetRef.get();
                if (target != null) {
                    target.onBannerVisible(targetPara);
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }

            // This is the raw Action1 entry point. The cast to String relies on this subscription
            // being registered with String.class for the "banner_visible" tag.
            public void call(Object targetPara) {
                NBSRunnableInstrumentation.preRunMethod(this);
                this.handleBannerVisible((String)targetPara);
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        })));
        mUnBinder.add(RxEvents.getInstance().asObservable(MainPageListTitleEntity.class, "new_main_change_list").observeOn(AndroidSchedulers.mainThread()).subscribe((Action1) (new Action1() {
            public void handleListChange(MainPageListTitleEntity targetPara) {
                NBSRunnableInstrumentation.preRunMethod(this);
                MainSubPageFragment target = targetRef.get();
                if (target != null) {
                    target.onListChanged(targetPara);
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }

            // The cast matches the MainPageListTitleEntity.class registered with this tag.
            public void call(Object targetPara) {
                NBSRunnableInstrumentation.preRunMethod(this);
                this.handleListChange((MainPageListTitleEntity)targetPara);
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        })));
        // The caller owns this UnBinder and must call unbind to release both subscriptions.
        return mUnBinder;
    }
}
