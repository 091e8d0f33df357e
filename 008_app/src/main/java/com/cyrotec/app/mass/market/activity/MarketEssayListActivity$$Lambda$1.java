/*
 * Load-more listener bound to one MarketEssayListActivity. onLoadMore does not do the work itself:
 * it builds a join point from a static part created once, wraps the listener and that join point
 * in a MarketEssayListActivity$$Lambda$1$AjcClosure1, and hands it to EventHandler.onPageEvent.
 * When that closure runs, handleLoadMore forwards to the activity's presenter.onLoadMore.
 */
package com.cyrotec.app.mass.market.activity;

import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.plugin.common.listener.RecycleLoadMoreListener;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

final class MarketEssayListActivity$$Lambda$1 implements RecycleLoadMoreListener.IOnLoadeMoreListener {
    private static JoinPoint.StaticPart onLoadMoreStaticPart = null;
    private final MarketEssayListActivity activity;

    private MarketEssayListActivity$$Lambda$1(MarketEssayListActivity marketEssayListActivity) {
        this.activity = marketEssayListActivity;
    }

    /**
     * setHasMore calls this each time it installs a scroll listener, so every install gets a fresh
     * listener bound to the activity.
     */
    public static RecycleLoadMoreListener.IOnLoadeMoreListener lambdaFactory(MarketEssayListActivity marketEssayListActivity) {
        return new MarketEssayListActivity$$Lambda$1(marketEssayListActivity);
    }

    static {
        initStaticParts();
    }

    public void onLoadMore() {
        EventHandler.aspectOf().onPageEvent(new MarketEssayListActivity$$Lambda$1$AjcClosure1(new Object[]{this, Factory.makeJP(onLoadMoreStaticPart, this, this)}).linkClosureAndJoinPoint(69648));
    }

    private static void initStaticParts() {
        Factory factory = new Factory("<Unknown>", MarketEssayListActivity$$Lambda$1.class);
        onLoadMoreStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onLoadMore", "com.cyrotec.app.mass.market.activity.MarketEssayListActivity$$Lambda$1", "", "", "", "void"), 0);
    }

    static final void handleLoadMore(MarketEssayListActivity$$Lambda$1 listener, JoinPoint joinPoint) {
        // Reads the activity's package-private presenter field directly.
        listener.activity.presenter.onLoadMore();
    }
}
