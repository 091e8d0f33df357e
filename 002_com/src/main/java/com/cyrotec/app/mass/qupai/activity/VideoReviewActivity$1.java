/*
 * Click listener for the tv_send view that routes each click through two EventHandler advices
 * before any work is done. onClick builds a join point and gives logClick a closure that calls
 * onClickInteraction. That method wraps onClickBody in a second closure for onInteractionEvent,
 * and the innermost body posts the delayed result task. The static join-point descriptor is built
 * once, when the class is loaded.
 */
package com.cyrotec.app.mass.qupai.activity;

import android.view.View;

import com.cyrotec.app.fetchers.api.EventHandler;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class VideoReviewActivity$1 implements View.OnClickListener {
    /**
     * Shared by every instance; it is set in the static initializer, so it exists before the first
     * onClick.
     */
    private static JoinPoint.StaticPart onClickJoinPoint;
    final VideoReviewActivity activity;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("VideoReviewActivity.java", VideoReviewActivity$1.class);
        onClickJoinPoint = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onClick", "com.cyrotec.app.mass.qupai.activity.VideoReviewActivity$1", "android.view.View", "v", "", "void"), 75);
    }

    VideoReviewActivity$1(VideoReviewActivity activity) {
        this.activity = activity;
    }

    // Sends the result after a short delay
    static final void onClickBody(VideoReviewActivity$1 listener, View view, JoinPoint joinPoint) {
        // The task runs on the view's thread 1000 ms later, so the screen stays open for about a
        // second before the result is set and the activity finishes.
        view.postDelayed(new VideoReviewActivity$1$1(listener), 1000);
    }

    static final void onClickInteraction(VideoReviewActivity$1 listener, View view, JoinPoint joinPoint) {
        EventHandler handler = EventHandler.aspectOf();
        Object[] args = {listener, view, joinPoint};
        // The state array order must match the casts in VideoReviewActivity$1$AjcClosure1.run:
        // listener, view, join point.
        handler.onInteractionEvent(new VideoReviewActivity$1$AjcClosure1(args).linkClosureAndJoinPoint(69648));
    }

    @Override
    public void onClick(View view) {
        try {
            // The join point carries this listener as both this and target, plus the clicked view
            // as its only argument.
            JoinPoint makeJP = Factory.makeJP(onClickJoinPoint, this, this, view);
            EventHandler handler = EventHandler.aspectOf();
            Object[] args = {this, view, makeJP};
            handler.logClick(new VideoReviewActivity$1$AjcClosure3(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable e) {
            // Any Throwable from the advice chain, checked or not, leaves onClick unchanged rather
            // than being wrapped.
            throw rethrow(e);
        }
    }

    /**
     * The unchecked cast to T lets a checked exception be thrown without a throws clause; the
     * RuntimeException return type only lets the call site be written as a throw statement.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }
}
