/*
 * Subscribes a BottomNotifyPopUpBuild to two tagged RxEvents streams and returns one UnBinder that
 * holds both subscriptions. Each event is moved to the Android main thread and then passed to the
 * matching popup method: upload State events go to notifyUploadState, and Map events go to
 * videoUpdate. The popup is reached only through a weak reference.
 */
package com.cyrotec.app.plugin.common.ui.popup;

import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;

public final class BottomNotifyPopUpBuild$$EventBinder implements com.cyrotec.app.rxbus.IEventBinder<com.cyrotec.app.plugin.common.ui.popup.BottomNotifyPopUpBuild> {

    @Override
    public com.cyrotec.app.rxbus.UnBinder binding(final com.cyrotec.app.plugin.common.ui.popup.BottomNotifyPopUpBuild target) {

        final com.cyrotec.app.rxbus.UnBinder unBinder = new com.cyrotec.app.rxbus.UnBinder();
        // A weak reference keeps the bus subscription from holding the popup alive after it is no
        // longer used elsewhere.
        final java.lang.ref.WeakReference<com.cyrotec.app.plugin.common.ui.popup.BottomNotifyPopUpBuild> weakTarget =
                new java.lang.ref.WeakReference<com.cyrotec.app.plugin.common.ui.popup.BottomNotifyPopUpBuild>(target);

        // This stream carries State objects tagged "notify_upload_state".
        unBinder.add(com.cyrotec.app.rxbus.RxEvents.getInstance().asObservable(com.cyrotec.app.sdk.media.improve.uploader.entry.State.class,

                "notify_upload_state")
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.functions.Action1<com.cyrotec.app.sdk.media.improve.uploader.entry.State>() {
                    public void dispatch(com.cyrotec.app.sdk.media.improve.uploader.entry.State event) {
                        NBSRunnableInstrumentation.preRunMethod(this);
                        // Returns null once the popup has been collected, and in that case the
                        // event is dropped.
                        final com.cyrotec.app.plugin.common.ui.popup.BottomNotifyPopUpBuild popup = weakTarget.get();
                        if (popup != null) {
                            popup.notifyUploadState(event);
                        }
                        NBSRunnableInstrumentation.sufRunMethod(this);
                    }

                    @Override
                    public void call(com.cyrotec.app.sdk.media.improve.uploader.entry.State event) {
                        NBSRunnableInstrumentation.preRunMethod(this);
                        dispatch(event);
                        NBSRunnableInstrumentation.sufRunMethod(this);
                    }
                }));

        // This stream carries Map events tagged "notify_weex_video_update", which the popup only
        // logs before it updates its titles.
        unBinder.add(com.cyrotec.app.rxbus.RxEvents.getInstance().asObservable(java.util.Map.class,

                "notify_weex_video_update")
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.functions.Action1<java.util.Map>() {
                    public void dispatch(java.util.Map event) {
                        NBSRunnableInstrumentation.preRunMethod(this);
                        final com.cyrotec.app.plugin.common.ui.popup.BottomNotifyPopUpBuild popup = weakTarget.get();
                        if (popup != null) {
                            popup.videoUpdate(event);
                        }
                        NBSRunnableInstrumentation.sufRunMethod(this);
                    }

                    @Override
                    public void call(java.util.Map event) {
                        NBSRunnableInstrumentation.preRunMethod(this);
                        dispatch(event);
                        NBSRunnableInstrumentation.sufRunMethod(this);
                    }
                }));

        // The caller must keep this and call unbind to end both subscriptions; the popup's dismiss
        // does this.
        return unBinder;
    }

}
