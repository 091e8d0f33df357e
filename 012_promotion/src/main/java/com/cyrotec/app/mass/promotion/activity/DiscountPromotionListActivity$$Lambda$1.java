/*
 * Refresh listener attached to the pull-to-refresh view, holding one
 * DiscountPromotionListActivity. onRefresh does not reach the presenter itself: it builds a
 * JoinPoint from the static refreshPoint, packs this listener and the point into a RefreshClosure,
 * and passes the closure to EventHandler.onPageEvent so the event aspect surrounds the call. The
 * closure's run then calls handleRefresh, which calls presenter.onRefresh.
 */
package com.cyrotec.app.mass.promotion.activity;

import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.plugin.common.view.SwipeRefreshLayoutWithHeaderView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

final class DiscountPromotionListActivity$$Lambda$1 implements SwipeRefreshLayoutWithHeaderView.OnRefreshListener {
    private static JoinPoint.StaticPart refreshPoint;
    private final DiscountPromotionListActivity activity;

    static {
        initStaticParts();
    }

    private DiscountPromotionListActivity$$Lambda$1(DiscountPromotionListActivity activity) {
        this.activity = activity;
    }

    /**
     * The constructor is private, so create is the only way in; initPageViews calls it once during
     * onCreate.
     */
    public static SwipeRefreshLayoutWithHeaderView.OnRefreshListener create(DiscountPromotionListActivity activity) {
        return new DiscountPromotionListActivity$$Lambda$1(activity);
    }

    private static void initStaticParts() {
        Factory factory = new Factory("<Unknown>", DiscountPromotionListActivity$$Lambda$1.class);
        refreshPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onRefresh", "com.cyrotec.app.mass.promotion.activity.DiscountPromotionListActivity$$Lambda$1", "", "", "", "void"), 0);
    }

    /**
     * Reads activity.presenter at call time. It relies on onCreate having set the presenter before
     * initPageViews attached this listener.
     */
    static final void handleRefresh(DiscountPromotionListActivity$$Lambda$1 this_, JoinPoint joinPoint) {
        this_.activity.presenter.onRefresh();
    }

    public void onRefresh() {
        JoinPoint joinPoint = Factory.makeJP(refreshPoint, this, this);
        EventHandler eventHandler = EventHandler.aspectOf();
        Object[] objArr = new Object[]{this, joinPoint};
        // The array order, listener first and then JoinPoint, must match the indices that
        // RefreshClosure.run reads back.
        eventHandler.onPageEvent(new DiscountPromotionListActivity$$Lambda$1$RefreshClosure(objArr).linkClosureAndJoinPoint(69648));
    }
}
