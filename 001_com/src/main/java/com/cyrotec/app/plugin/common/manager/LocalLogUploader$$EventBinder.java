/*
 * Connects three event-bus tags to methods of one LocalLogUploader and returns an UnBinder holding
 * the resulting subscriptions. Each handler reaches the subscriber only through a weak reference
 * and drops the event once that reference has been cleared. The handlers for current logs and
 * dated logs run on the posting thread, while the incremental-upload handler is moved to the
 * Android main thread.
 */
package com.cyrotec.app.plugin.common.manager;

import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.rxbus.UnBinder;

public final class LocalLogUploader$$EventBinder implements com.cyrotec.app.rxbus.IEventBinder<com.cyrotec.app.plugin.common.manager.LocalLogUploader> {

    @Override
    public UnBinder binding(final com.cyrotec.app.plugin.common.manager.LocalLogUploader subscriber) {
        UnBinder unBinder = new UnBinder();
        // Held weakly so the subscriptions kept by the bus do not keep the uploader reachable;
        // each handler checks it again before calling.
        final java.lang.ref.WeakReference<com.cyrotec.app.plugin.common.manager.LocalLogUploader> weakSubscriber = new java.lang.ref.WeakReference<>(subscriber);

        // Schedulers.immediate() runs the handler on whatever thread posted the event, so any work
        // done before the uploader switches threads happens there.
        unBinder.add(com.cyrotec.app.rxbus.RxEvents.getInstance().asObservable(Object.class, "upload_current_logs")
                .observeOn(rx.schedulers.Schedulers.immediate())
                .subscribe(new rx.functions.Action1<Object>() {
                    @Override
                    public void call(Object obj) {
                        NBSRunnableInstrumentation.preRunMethod(this);
                        if (weakSubscriber.get() != null) {
                            weakSubscriber.get().uploadNowLog(obj);
                        }
                        NBSRunnableInstrumentation.sufRunMethod(this);
                    }
                })
        );
        unBinder.add(com.cyrotec.app.rxbus.RxEvents.getInstance().asObservable(String.class, "upload_local_logs")
                .observeOn(rx.schedulers.Schedulers.immediate())
                .subscribe(new rx.functions.Action1<String>() {
                    @Override
                    public void call(String content) {
                        NBSRunnableInstrumentation.preRunMethod(this);
                        if (weakSubscriber.get() != null) {
                            weakSubscriber.get().uploadFiles(content);
                        }
                        NBSRunnableInstrumentation.sufRunMethod(this);
                    }
                })
        );

        // Delivered on the main thread; execIncrementalUpload then hands the file work to its
        // thread pool.
        unBinder.add(com.cyrotec.app.rxbus.RxEvents.getInstance().asObservable(Object.class, "locallog_incremental_upload")
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.functions.Action1<Object>() {
                    @Override
                    public void call(Object object) {
                        NBSRunnableInstrumentation.preRunMethod(this);
                        if (weakSubscriber.get() != null) {
                            weakSubscriber.get().execIncrementalUpload(object);
                        }
                        NBSRunnableInstrumentation.sufRunMethod(this);
                    }
                })
        );

        // Callers keep this to cancel all three subscriptions together.
        return unBinder;
    }
}
