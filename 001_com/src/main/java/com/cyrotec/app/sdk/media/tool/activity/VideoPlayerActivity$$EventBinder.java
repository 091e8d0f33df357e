/*
 * Subscribes a VideoPlayerActivity to the Boolean "action_delete_publish_video_result" event from
 * RxEvents and hands each value, on the Android main thread, to its onDeletedVideo. The activity
 * is held only through a weak reference, and the subscription is collected in the returned
 * UnBinder.
 */
package com.cyrotec.app.sdk.media.tool.activity;

import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import java.lang.ref.WeakReference;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

 public final class VideoPlayerActivity$$EventBinder implements IEventBinder {

    @Override
    public UnBinder binding(Object boundTarget) {
        final com.cyrotec.app.sdk.media.tool.activity.VideoPlayerActivity target = (com.cyrotec.app.sdk.media.tool.activity.VideoPlayerActivity) boundTarget;
        UnBinder unBinder = new UnBinder();
        final WeakReference<com.cyrotec.app.sdk.media.tool.activity.VideoPlayerActivity> weakReference = new WeakReference<com.cyrotec.app.sdk.media.tool.activity.VideoPlayerActivity>(target);

        // The tag matches the @Receive tag on VideoPlayerActivity.onDeletedVideo, and the event
        // type must be Boolean.
        unBinder.add(RxEvents.getInstance().asObservable(Boolean.class, "action_delete_publish_video_result")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean value) {
                        // Once the activity has been garbage-collected, incoming results are
                        // silently dropped instead of being delivered.
                        if (weakReference.get() != null) {
                            weakReference.get().onDeletedVideo(value);
                        }
                    }
                }));
        return unBinder;
    }
}
