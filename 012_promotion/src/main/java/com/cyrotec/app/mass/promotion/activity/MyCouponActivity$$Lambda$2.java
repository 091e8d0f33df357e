/*
 * Adapts the activity to RecycleLoadMoreListener's load-more callback. Each onLoadMore wraps its
 * own execution in an AspectJ join point and passes a MyCouponActivity$$Lambda$2$AjcClosure1 to
 * EventHandler.onPageEvent. When that closure runs, it calls onLoadMoreBody, which calls
 * MyCouponActivity.loadMoreFromListener; that method skips the request while the presenter is
 * still null. The static part is built once, in the class initializer.
 */
package com.cyrotec.app.mass.promotion.activity;

import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.plugin.common.listener.RecycleLoadMoreListener;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

final class MyCouponActivity$$Lambda$2 implements RecycleLoadMoreListener.IOnLoadeMoreListener {
    private static JoinPoint.StaticPart loadMorePoint;
    private final MyCouponActivity activity;

    private MyCouponActivity$$Lambda$2(MyCouponActivity myCouponActivity) {
        this.activity = myCouponActivity;
    }

    /**
     * This is the only way to get an instance, since the constructor is private.
     */
    public static RecycleLoadMoreListener.IOnLoadeMoreListener forActivity(MyCouponActivity myCouponActivity) {
        return new MyCouponActivity$$Lambda$2(myCouponActivity);
    }

    private static void initStaticParts() {
        Factory factory = new Factory("<Unknown>", MyCouponActivity$$Lambda$2.class);
        loadMorePoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onLoadMore", "com.cyrotec.app.mass.promotion.activity.MyCouponActivity$$Lambda$2", "", "", "", "void"), 0);
    }

    static final void onLoadMoreBody(MyCouponActivity$$Lambda$2 myCouponActivity$$Lambda$2, JoinPoint joinPoint) {
        MyCouponActivity.loadMoreFromListener(myCouponActivity$$Lambda$2.activity);
    }

    public void onLoadMore() {
        JoinPoint makeJP = Factory.makeJP(loadMorePoint, this, this);
        EventHandler handler = EventHandler.aspectOf();
        // The array order (listener, then join point) must match the casts in the closure's run.
        handler.onPageEvent(new MyCouponActivity$$Lambda$2$AjcClosure1(new Object[]{this, makeJP}).linkClosureAndJoinPoint(69648));
    }

    static {
        initStaticParts();
    }
}
