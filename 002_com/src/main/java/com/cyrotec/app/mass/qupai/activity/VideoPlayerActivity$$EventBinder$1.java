package com.cyrotec.app.mass.qupai.activity;

import rx.functions.Action1;

/**
 * Subscriber for the delete-result event. It casts each payload to Boolean and forwards it to
 * onDeletedVideo.
 */
class VideoPlayerActivity$$EventBinder$1 implements Action1 {

    final  VideoPlayerActivity$$EventBinder this$0;

    final  VideoPlayerActivity val$target;

    public void call(Object result) {
        deliverDeleteResult(((Boolean) result));
    }

    public void deliverDeleteResult(Boolean state) {
        this.val$target.onDeletedVideo(state);
    }

    VideoPlayerActivity$$EventBinder$1(VideoPlayerActivity$$EventBinder this$0, VideoPlayerActivity val$target) {
        this.this$0 = this$0;
        this.val$target = val$target;
    }
}
