/*
 * Subscribes a VideoPlayerActivity to the bus tag that carries published-video deletion results.
 * Delivery is moved to the Android main thread before the handler runs. The returned UnBinder
 * holds the subscription, so the caller can release it later.
 */
package com.cyrotec.app.mass.qupai.activity;

import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import rx.android.schedulers.AndroidSchedulers;

public final class VideoPlayerActivity$$EventBinder implements IEventBinder {

    public UnBinder binding(Object target) {
        return bindActivity((VideoPlayerActivity) target);
    }

    public UnBinder bindActivity(VideoPlayerActivity target) {
        UnBinder unbinder = new UnBinder();
        // observeOn must come before subscribe, so that onDeletedVideo runs on the main thread
        // when it shows toasts, sends broadcasts and finishes the activity.
        unbinder.add(RxEvents.getInstance().asObservable(Boolean.class,
                new String[]{"action_delete_publish_video_result"}).observeOn(AndroidSchedulers.mainThread()).subscribe(
                new VideoPlayerActivity$$EventBinder$1(this, target)));
        return unbinder;
    }
}
