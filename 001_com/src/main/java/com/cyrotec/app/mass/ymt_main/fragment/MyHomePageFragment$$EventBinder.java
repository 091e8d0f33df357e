/*
 * Subscribes a MyHomePageFragment to two tagged String events on the shared RxEvents bus and
 * forwards each one to its handler. Both subscriptions go into one UnBinder, so the caller can
 * cancel them together.
 */
package com.cyrotec.app.mass.ymt_main.fragment;

import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import java.lang.ref.WeakReference;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

public final class MyHomePageFragment$$EventBinder implements IEventBinder<MyHomePageFragment> {

    @Override
    public UnBinder binding(final MyHomePageFragment target) {
        UnBinder unBinder = new UnBinder();
        // The fragment is held weakly, so these subscriptions do not keep it reachable. Once it
        // has been collected, the null checks below drop incoming events.
        final WeakReference weakFragment = new WeakReference<MyHomePageFragment>(target);
        // Schedulers.immediate runs the handler on the thread that emits the event, so no thread
        // switch happens here.
        unBinder.add(RxEvents.getInstance().asObservable(String.class, new String[]{"my_home_settings_click"})
                .observeOn(Schedulers.immediate())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        // Instrumentation enter and exit hooks wrap the handler body, and both are
                        // reached whether or not the fragment is still alive.
                        NBSRunnableInstrumentation.preRunMethod(this);
                        if (weakFragment.get() != null) {
                            ((MyHomePageFragment) weakFragment.get()).onSettingsClick(s);
                        }
                        NBSRunnableInstrumentation.sufRunMethod(this);
                    }
                }));
        unBinder.add(RxEvents.getInstance().asObservable(String.class, new String[]{"my_home_avatar_click"})
                .observeOn(Schedulers.immediate())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        NBSRunnableInstrumentation.preRunMethod(this);
                        if (weakFragment.get() != null) {
                            ((MyHomePageFragment) weakFragment.get()).onAvatarClick(s);
                        }
                        NBSRunnableInstrumentation.sufRunMethod(this);
                    }
                }));
        // The caller owns this UnBinder and must unbind it to stop both subscriptions.
        return unBinder;
    }
}
