/*
 * Connects a DraftDbHelper to the "login" and "logout" tags of the RxEvents bus. Each event object
 * is forwarded to onLogin or onLogout on the Android main thread. The helper is reached only
 * through a weak reference, so these subscriptions do not keep it alive, and events that arrive
 * after it is collected are dropped. Both subscriptions go into one UnBinder, which the caller
 * gets back to cancel them together.
 */
package com.cyrotec.app.sdk.media.improve.database.ymtinternal;

import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import java.lang.ref.WeakReference;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public final class DraftDbHelper$$EventBinder implements IEventBinder {
    public DraftDbHelper$$EventBinder() {
    }

    @Override
    public UnBinder binding(Object boundTarget) {
        // The target must be a DraftDbHelper; any other object fails this cast before anything is
        // subscribed.
        final DraftDbHelper provider = (DraftDbHelper) boundTarget;
        UnBinder unBinder = new UnBinder();
        final WeakReference weakReference = new WeakReference(provider);
        unBinder.add(RxEvents.getInstance().asObservable(Object.class, new String[]{"login"}).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1() {
            public void call(Object obj) {
               NBSRunnableInstrumentation.preRunMethod(this);
                if (weakReference.get() != null) {
                    ((DraftDbHelper) weakReference.get()).onLogin(obj);
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        }));
        unBinder.add(RxEvents.getInstance().asObservable(Object.class, new String[]{"logout"}).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1() {
            public void call(Object obj) {
               NBSRunnableInstrumentation.preRunMethod(this);
                if (weakReference.get() != null) {
                    ((DraftDbHelper) weakReference.get()).onLogout(obj);
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        }));
        return unBinder;
    }
}
