/*
 * Load-more listener handed to RecycleLoadMoreListener, holding one DiscountPromotionListActivity.
 * Like the refresh listener, onLoadMore builds a JoinPoint from the static loadMorePoint, wraps
 * this listener and the point in a LoadMoreClosure, and passes it to EventHandler.onPageEvent. The
 * closure's run calls handleLoadMore, which calls presenter.onLoadMore.
 */
package com.cyrotec.app.mass.promotion.activity;

import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.plugin.common.listener.RecycleLoadMoreListener;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

final class DiscountPromotionListActivity$$Lambda$2 implements RecycleLoadMoreListener.IOnLoadeMoreListener {
    private static JoinPoint.StaticPart loadMorePoint;
    private final DiscountPromotionListActivity activity;

    static {
        initStaticParts();
    }

    private DiscountPromotionListActivity$$Lambda$2(DiscountPromotionListActivity activity) {
        this.activity = activity;
    }

    public static RecycleLoadMoreListener.IOnLoadeMoreListener create(DiscountPromotionListActivity activity) {
        return new DiscountPromotionListActivity$$Lambda$2(activity);
    }

    private static void initStaticParts() {
        Factory factory = new Factory("<Unknown>", DiscountPromotionListActivity$$Lambda$2.class);
        loadMorePoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onLoadMore", "com.cyrotec.app.mass.promotion.activity.DiscountPromotionListActivity$$Lambda$2", "", "", "", "void"), 0);
    }

    /**
     * This checks presenter before using it, so a load-more that arrives before handleOnCreate has
     * assigned the presenter does nothing instead of throwing.
     */
    static final void handleLoadMore(DiscountPromotionListActivity$$Lambda$2 this_, JoinPoint joinPoint) {
        if (this_.activity.presenter != null) {
            this_.activity.presenter.onLoadMore();
        }
    }

    public void onLoadMore() {
        JoinPoint joinPoint = Factory.makeJP(loadMorePoint, this, this);
        EventHandler eventHandler = EventHandler.aspectOf();
        Object[] objArr = new Object[]{this, joinPoint};
        // state[0] must be this listener and state[1] the JoinPoint, because that is the order in
        // which LoadMoreClosure.run casts them.
        eventHandler.onPageEvent(new DiscountPromotionListActivity$$Lambda$2$LoadMoreClosure(objArr).linkClosureAndJoinPoint(69648));
    }
}
