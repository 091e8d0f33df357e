/*
 * Adapts the activity to the swipe layout's OnRefreshListener. Each onRefresh wraps its own
 * execution in an AspectJ join point and passes a MyCouponActivity$$Lambda$1$AjcClosure1 to
 * EventHandler.onPageEvent. When that closure runs, it calls onRefreshBody, which asks
 * MyCouponActivity.refreshFromListener to reload through the presenter. The join point's static
 * part is built once, in the class initializer, before any instance exists.
 */
package com.cyrotec.app.mass.promotion.activity;

import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.plugin.common.view.SwipeRefreshLayoutWithHeaderView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

final class MyCouponActivity$$Lambda$1 implements SwipeRefreshLayoutWithHeaderView.OnRefreshListener {
    private static JoinPoint.StaticPart refreshPoint;
    private final MyCouponActivity activity;

    private MyCouponActivity$$Lambda$1(MyCouponActivity myCouponActivity) {
        this.activity = myCouponActivity;
    }

    /**
     * This is the only way to get an instance, since the constructor is private.
     */
    public static SwipeRefreshLayoutWithHeaderView.OnRefreshListener forActivity(MyCouponActivity myCouponActivity) {
        return new MyCouponActivity$$Lambda$1(myCouponActivity);
    }

    private static void initStaticParts() {
        Factory factory = new Factory("<Unknown>", MyCouponActivity$$Lambda$1.class);
        refreshPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onRefresh", "com.cyrotec.app.mass.promotion.activity.MyCouponActivity$$Lambda$1", "", "", "", "void"), 0);
    }

    static final void onRefreshBody(MyCouponActivity$$Lambda$1 myCouponActivity$$Lambda$1, JoinPoint joinPoint) {
        MyCouponActivity.refreshFromListener(myCouponActivity$$Lambda$1.activity);
    }

    public void onRefresh() {
        JoinPoint makeJP = Factory.makeJP(refreshPoint, this, this);
        EventHandler handler = EventHandler.aspectOf();
        // The array order (listener, then join point) must match the casts in the closure's run.
        handler.onPageEvent(new MyCouponActivity$$Lambda$1$AjcClosure1(new Object[]{this, makeJP}).linkClosureAndJoinPoint(69648));
    }

    static {
        initStaticParts();
    }
}
