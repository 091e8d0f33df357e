/*
 * Subscribes a fragment to seven tagged event streams on the shared event bus and routes each
 * delivered value to one of the fragment's handler methods. binding() creates one subscription per
 * tag, collects all of them in a single UnBinder and returns it, so the caller can cancel every
 * subscription with one call. Five streams are observed on the Android main thread. The two sticky
 * streams use Schedulers.immediate() and run on the thread that delivers the event. The fragment
 * is reached only through a weak reference, so an event that arrives after the fragment has been
 * collected is dropped.
 */
package com.cyrotec.app.mass.ymt_main.fragment;

import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.plugin.common.entity.PopupEntry;
import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;
import com.cyrotec.app.sdk.media.improve.uploader.entry.State;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Binds event streams for one fragment; it keeps no state of its own, so each call to binding()
 * builds a fresh, independent set of subscriptions.
 */
public final class NewMainPageFlutterFragment$$EventBinder implements IEventBinder<NewMainPageFlutterFragment> {
    /**
     * The returned UnBinder is the only handle to these subscriptions, so the caller must keep it
     * and call unbind() when the fragment should stop receiving events.
     */
    public UnBinder binding(NewMainPageFlutterFragment ref) {
        UnBinder unBinder = new UnBinder();
        // Because the subscriptions hold only this weak reference, a fragment that is never
        // unbound can still be garbage-collected.
        WeakReference<NewMainPageFlutterFragment> fragmentRef = new WeakReference(ref);
        unBinder.add(RxEvents.getInstance().asObservable(String.class, new String[]{"com.cyrotec.app.mass.ymt_main_REFRESH_RED"}).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1() {
            // Each event is checked against the weak reference at delivery time, so a collected
            // fragment is skipped instead of causing a null dereference.
            public void dispatch(String name) {
                NBSRunnableInstrumentation.preRunMethod(this);
                NewMainPageFlutterFragment fragment = fragmentRef.get();
                if (fragment != null) fragment.onEvent(name);
                NBSRunnableInstrumentation.sufRunMethod(this);
            }

            // Action1 is used untyped here, so call() receives Object and casts it to the stream's
            // element type before handing it to dispatch().
            public void call(Object o) {
                NBSRunnableInstrumentation.preRunMethod(this);
                dispatch((String)o);
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        }));
        // Delivers the entry that the fragment shows in its visitor push popup.
        unBinder.add(RxEvents.getInstance().asObservable(PopupEntry.class, new String[]{"show_visitor_push_popup"}).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1() {
            public void dispatch(PopupEntry name) {
                NBSRunnableInstrumentation.preRunMethod(this);
                NewMainPageFlutterFragment fragment = fragmentRef.get();
                if (fragment != null) fragment.showVisitorPushPopup(name);
                NBSRunnableInstrumentation.sufRunMethod(this);
            }

            public void call(Object o) {
                NBSRunnableInstrumentation.preRunMethod(this);
                dispatch((PopupEntry)o);
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        }));
        // The Integer is a list position that the fragment forwards to Flutter.
        unBinder.add(RxEvents.getInstance().asObservable(Integer.class, new String[]{"refresh_subscribe_list"}).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1() {
            public void dispatch(Integer name) {
                NBSRunnableInstrumentation.preRunMethod(this);
                NewMainPageFlutterFragment fragment = fragmentRef.get();
                if (fragment != null) fragment.subScribeScrolltoPosition(name);
                NBSRunnableInstrumentation.sufRunMethod(this);
            }

            public void call(Object o) {
                NBSRunnableInstrumentation.preRunMethod(this);
                dispatch((Integer)o);
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        }));
        unBinder.add(RxEvents.getInstance().asObservable(String.class, new String[]{"main_page_change"}).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1() {
            public void dispatch(String name) {
                NBSRunnableInstrumentation.preRunMethod(this);
                NewMainPageFlutterFragment fragment = fragmentRef.get();
                if (fragment != null) fragment.onMainPageChange(name);
                NBSRunnableInstrumentation.sufRunMethod(this);
            }

            public void call(Object o) {
                NBSRunnableInstrumentation.preRunMethod(this);
                dispatch((String)o);
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        }));
        // The sticky upload-card stream runs on the delivering thread instead of the main thread.
        unBinder.add(RxEvents.getInstance().asObservableSticky(HashMap.class, new String[]{"upload_main_card_style"}).observeOn(Schedulers.immediate()).subscribe(new Action1() {
            public void dispatch(HashMap name) {
                NBSRunnableInstrumentation.preRunMethod(this);
                NewMainPageFlutterFragment fragment = fragmentRef.get();
                if (fragment != null) fragment.uploadCardStyle(name);
                NBSRunnableInstrumentation.sufRunMethod(this);
            }

            public void call(Object o) {
                NBSRunnableInstrumentation.preRunMethod(this);
                dispatch((HashMap)o);
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        }));
        // The second sticky stream also uses immediate scheduling and carries an upload id as a
        // String.
        unBinder.add(RxEvents.getInstance().asObservableSticky(String.class, new String[]{"notify_publish_success"}).observeOn(Schedulers.immediate()).subscribe(new Action1() {
            public void dispatch(String name) {
                NBSRunnableInstrumentation.preRunMethod(this);
                NewMainPageFlutterFragment fragment = fragmentRef.get();
                if (fragment != null) fragment.updatePublishData(name);
                NBSRunnableInstrumentation.sufRunMethod(this);
            }

            public void call(Object o) {
                NBSRunnableInstrumentation.preRunMethod(this);
                dispatch((String)o);
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        }));
        // Upload progress states are moved to the main thread before the fragment compares and
        // forwards them.
        unBinder.add(RxEvents.getInstance().asObservable(State.class, new String[]{"notify_upload_state"}).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1() {
            public void dispatch(State name) {
                NBSRunnableInstrumentation.preRunMethod(this);
                NewMainPageFlutterFragment fragment = fragmentRef.get();
                if (fragment != null) fragment.notifyState(name);
                NBSRunnableInstrumentation.sufRunMethod(this);
            }

            public void call(Object o) {
                NBSRunnableInstrumentation.preRunMethod(this);
                dispatch((State)o);
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        }));
        // All seven subscriptions are already in the UnBinder, so one unbind() releases every one
        // of them.
        return unBinder;
    }
}
