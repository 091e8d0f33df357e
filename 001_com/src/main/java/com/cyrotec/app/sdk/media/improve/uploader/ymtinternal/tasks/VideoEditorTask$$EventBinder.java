/*
 * Subscribes a VideoEditorTask to Float events tagged "video_editor_progress", which is
 * VIDEO_EDITOR plus "_progress", and delivers each one on the Android main thread to the task's
 * onProgressUpdate. The returned UnBinder holds the subscription so it can be released later.
 */
package com.cyrotec.app.sdk.media.improve.uploader.ymtinternal.tasks;

import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import java.lang.ref.WeakReference;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public final class VideoEditorTask$$EventBinder implements IEventBinder {
	@Override
   	public UnBinder binding(Object boundTarget) {
   	    final VideoEditorTask target = (VideoEditorTask) boundTarget;
   	    UnBinder unBinder = new UnBinder();
                    // The task is held only weakly, so the subscription does not keep it
                    // reachable; once it has been collected, events are skipped.
                    final WeakReference weakReference = new WeakReference(target);
        unBinder.add(RxEvents.getInstance()
                            .asObservable(Float.class,"video_editor_progress")
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1<Float>() {
                                       @Override
                                        public void call(Float arg0) {
                                            NBSRunnableInstrumentation.preRunMethod(this);
                                            if (weakReference.get()!=null) {
                                                ((VideoEditorTask)weakReference.get()).onProgressUpdate(arg0);
                                            }
                                            NBSRunnableInstrumentation.sufRunMethod(this);
                                        }
                                   }));
        return  unBinder;
    }
}
