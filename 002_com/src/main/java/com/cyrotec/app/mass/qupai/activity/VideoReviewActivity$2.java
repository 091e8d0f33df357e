/*
 * Click listener for the tv_again view, using the same two-stage chain as the tv_send listener.
 * onClick passes a closure to logClick, that closure calls onClickInteraction, and
 * onClickInteraction passes onClickBody to onInteractionEvent. Unlike tv_send, the body finishes
 * at once and sets no result. The join-point descriptor is built once, in the static initializer.
 */
package com.cyrotec.app.mass.qupai.activity;

import android.view.View;

import com.cyrotec.app.fetchers.api.EventHandler;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class VideoReviewActivity$2 implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickJoinPoint;
    final VideoReviewActivity activity;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("VideoReviewActivity.java", VideoReviewActivity$2.class);
        onClickJoinPoint = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onClick", "com.cyrotec.app.mass.qupai.activity.VideoReviewActivity$2", "android.view.View", "v", "", "void"), 90);
    }

    VideoReviewActivity$2(VideoReviewActivity activity) {
        this.activity = activity;
    }

    static final void onClickBody(VideoReviewActivity$2 listener, View view, JoinPoint joinPoint) {
        // No setResult call is made, so the caller gets the default RESULT_CANCELED unless a
        // result was set earlier.
        listener.activity.finish();
    }

    static final void onClickInteraction(VideoReviewActivity$2 listener, View view, JoinPoint joinPoint) {
        EventHandler handler = EventHandler.aspectOf();
        Object[] args = {listener, view, joinPoint};
        // The state array order must match the casts in VideoReviewActivity$2$AjcClosure1.run:
        // listener, view, join point.
        handler.onInteractionEvent(new VideoReviewActivity$2$AjcClosure1(args).linkClosureAndJoinPoint(69648));
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint makeJP = Factory.makeJP(onClickJoinPoint, this, this, view);
            EventHandler handler = EventHandler.aspectOf();
            Object[] args = {this, view, makeJP};
            handler.logClick(new VideoReviewActivity$2$AjcClosure3(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable e) {
            // Rethrown without wrapping, so callers see the original exception type.
            throw rethrow(e);
        }
    }

    /**
     * The cast to the type parameter lets any checked Throwable pass through without a throws
     * clause.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }
}
