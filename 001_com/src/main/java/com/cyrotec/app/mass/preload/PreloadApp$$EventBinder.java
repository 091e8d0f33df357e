/*
 * Subscribes a PreloadApp instance to five event-bus streams and forwards each received value to
 * the matching handler method on it. The single public method returns one UnBinder that collects
 * all five subscriptions, so disposing that UnBinder ends them together. The target is reached
 * only through a WeakReference, so these subscriptions alone do not keep it alive. Only activity
 * changes are moved to the Android main thread; the other four streams deliver on whatever thread
 * posted the event.
 */
package com.cyrotec.app.mass.preload;

import android.app.Activity;

import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import java.lang.ref.WeakReference;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public final class PreloadApp$$EventBinder implements IEventBinder<PreloadApp> {

    @Override
    public UnBinder binding(final PreloadApp mTarget) {
        UnBinder unBinder = new UnBinder();
        // Each subscriber below reads the target through this weak reference, so events arriving
        // after the target has been collected are silently dropped.
        final WeakReference<PreloadApp> sender = new WeakReference<PreloadApp>(mTarget);
        // Activity changes are observed on the main thread because the handler works with the
        // Activity and schedules UI guides.
        unBinder.add(RxEvents.getInstance().asObservable(Activity.class, "activity_chandged_event").
                observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Activity>() {
            @Override
            public void call(Activity o) {
                if (sender.get() != null) {
                    sender.get().onActivityChanged(o);
                }
            }
        }));
        // Schedulers.immediate() keeps delivery on the posting thread, so onHandlerStatus runs
        // synchronously with whoever publishes the status code.
        unBinder.add(RxEvents.getInstance().asObservable(Integer.class, "handlerStatus").
                observeOn(Schedulers.immediate()).
                subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer o) {
                        if (sender.get() != null) {
                            sender.get().onHandlerStatus(o);
                        }
                    }
                }));
        // One observable covers four tags; all four strings go to onEvent, which tells them apart
        // by switching on the value.
        unBinder.add(RxEvents.getInstance().asObservable(String.class, "AppActivityManagerAppBackgroundedEvent", "AppActivityManagerAppForegroundedEvent", "logout", "event_session_key_update").observeOn(Schedulers.immediate()).
                subscribe(new Action1<String>() {
                    @Override
                    public void call(String o) {
                        if (sender.get() != null) {
                            sender.get().onEvent(o);
                        }
                    }
                }));
        unBinder.add(RxEvents.getInstance().asObservable(Integer.class, "plugin_set_version_change").observeOn(Schedulers.immediate()).
                subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer o) {
                        if (sender.get() != null) {
                            sender.get().onPluginSetVersionChange(o);
                        }
                    }
                }));
        unBinder.add(RxEvents.getInstance().asObservable(String.class, "plugin_update_complete").
                observeOn(Schedulers.immediate()).
                subscribe(new Action1<String>() {
                    @Override
                    public void call(String o) {
                        if (sender.get() != null) {
                            sender.get().onPluginUpdateComplete(o);
                        }
                    }
                }));

        // The caller owns this UnBinder and must keep it to stop the five subscriptions later.
        return unBinder;
    }
}
