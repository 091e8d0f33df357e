/*
 * Forwards each Boolean from the binder's bus subscription to the activity's onDeletedVideo
 * handler.
 */
package com.cyrotec.app.mass.qupai.activity;

import rx.functions.Action1;

class VideoPlayerActivity$$EventBinder$1 implements Action1 {

    final  VideoPlayerActivity$$EventBinder binder;

    final  VideoPlayerActivity target;

    public void call(Object result) {
        // The binder asks the bus for Boolean.class, so the cast holds; any other type here would
        // throw ClassCastException.
        deliverDeleteResult(((Boolean) result));
    }

    public void deliverDeleteResult(Boolean state) {
        this.target.onDeletedVideo(state);
    }

    VideoPlayerActivity$$EventBinder$1(VideoPlayerActivity$$EventBinder binder, VideoPlayerActivity target) {
        this.binder = binder;
        this.target = target;
    }
}
