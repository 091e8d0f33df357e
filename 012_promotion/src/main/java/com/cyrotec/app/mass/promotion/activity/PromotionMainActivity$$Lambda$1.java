/*
 * Load-more callback bound to one PromotionMainActivity. onLoadMore builds an AspectJ join point
 * and passes it, wrapped in a closure, to the EventHandler page-event advice. Proceeding that
 * advice leads back to loadMore and then to the presenter's onLoadMore. The static join-point
 * description is built once, when the class loads.
 */
package com.cyrotec.app.mass.promotion.activity;

import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.plugin.common.listener.RecycleLoadMoreListener;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

final class PromotionMainActivity$$Lambda$1 implements RecycleLoadMoreListener.IOnLoadeMoreListener
{
    /**
     * Shared by every instance of this class; it stays null until the static initializer runs
     * initJoinPoints.
     */
    private static JoinPoint.StaticPart onLoadMorePoint = null;
    private final PromotionMainActivity arg$1;
    
    static {
        initJoinPoints();
    }
    
    private PromotionMainActivity$$Lambda$1(final PromotionMainActivity arg$1) {
        this.arg$1 = arg$1;
    }
    
    public static RecycleLoadMoreListener.IOnLoadeMoreListener create(final PromotionMainActivity promotionMainActivity) {
        return new PromotionMainActivity$$Lambda$1(promotionMainActivity);
    }
    
    private static void initJoinPoints() {
        final Factory factory = new Factory("<Unknown>", PromotionMainActivity$$Lambda$1.class);
        onLoadMorePoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onLoadMore", "com.cyrotec.app.mass.promotion.activity.PromotionMainActivity$$Lambda$1", "", "", "", "void"), 0);
    }
    
    static final void loadMore(final PromotionMainActivity$$Lambda$1 promotionMainActivity$$Lambda$1, final JoinPoint joinPoint) {
        // Reached only through the closure's run, after the page-event advice lets the call
        // proceed.
        promotionMainActivity$$Lambda$1.arg$1.presenter.onLoadMore();
    }
    
    @Override
    public void onLoadMore() {
        final JoinPoint join = Factory.makeJP(onLoadMorePoint, this, this);
        // The state array order, listener then join point, must match the indices read in the
        // closure's run.
        EventHandler.aspectOf().onPageEvent(new PromotionMainActivity$$Lambda$1$AjcClosure1(new Object[] { this, join }).linkClosureAndJoinPoint(69648));
    }
}
