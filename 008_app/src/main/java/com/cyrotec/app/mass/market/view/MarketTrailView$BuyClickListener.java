/*
 * Handles a tap on the trail view's buy button. onClick wraps the click in a closure for
 * EventHandler.logClick, which leads to onClickAction and a second closure for onInteractionEvent.
 * That closure reaches dispatchInteractionEvent, which records a stat event named after the
 * hosting screen and opens a quick-buy popup for the trail view's product id. The popup's results
 * are forwarded to the trail view's buy listener when one is set.
 */
package com.cyrotec.app.mass.market.view;

import android.view.View;

import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.mass.market.activity.MarketInfoWithTendencyChartActivity;
import com.cyrotec.app.plugin.common.manager.PopupViewManager;
import com.cyrotec.app.plugin.common.view.MarketBuyPopUp;
import com.cyrotec.app.util.StatServiceUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class MarketTrailView$BuyClickListener implements View.OnClickListener {
    /**
     * Owning view, read at click time for its context, product id and buy listener, so values set
     * after construction are the ones used.
     */
    final MarketTrailView trailView;

    MarketTrailView$BuyClickListener(MarketTrailView trailView) {
        this.trailView = trailView;
    }

    @Override
    public void onClick(View v) {
        try {
            // The join point records this listener as both this and target, with the tapped view
            // as its argument.
            JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
            EventHandler.aspectOf().logClick(new MarketTrailView$BuyClickListener$AjcClosure3(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    final static void dispatchInteractionEvent(MarketTrailView$BuyClickListener listener,View v,JoinPoint joinPoint){
        // If the context is the tendency chart activity, that activity's event category is used;
        // any other context is counted as the market list.
        if (listener.trailView.getContext() instanceof MarketInfoWithTendencyChartActivity) {
            StatServiceUtil.trackEventSingleParam("location_market_info_tendency", "function", "subscribe_market_info");
        }else {
            StatServiceUtil.trackEventSingleParam(""+"market_list", "function", "subscribe_market_info");
        }
        // The request body is built by joining strings, so a productId of 42 gives
        // {"product_id":42}.
        PopupViewManager.getInstance().showMarketQuickBuy(listener.trailView.getContext(), "buy_marketinfo", "{\"product_id\":" + listener.trailView.productId + "}",new MarketBuyPopUp.MarketBuyResultListener() {
            @Override
            public void onSucc() {
                // Every result callback checks buyListener again when it fires, so a listener set
                // or cleared while the popup is open is taken into account.
                if (listener.trailView.buyListener != null) {
                    listener.trailView.buyListener.onSucc();
                }
            }
            @Override
            public void onCancel() {
                if (listener.trailView.buyListener != null) {
                    listener.trailView.buyListener.onCancel();
                }
            }

            @Override
            public void onPaying() {
                if (listener.trailView.buyListener != null) {
                    listener.trailView.buyListener.onPaying();
                }
            }

            @Override
            public void onFail(String msg) {
                if (listener.trailView.buyListener != null) {
                    listener.trailView.buyListener.onFail(msg);
                }
            }
        });
    }

    static final  void onClickAction(MarketTrailView$BuyClickListener listener, View v, JoinPoint joinPoint) throws Throwable {
        // Second stage of the click: wraps the listener, view and join point for
        // onInteractionEvent.
        EventHandler.aspectOf().onInteractionEvent(new MarketTrailView$BuyClickListener$AjcClosure1(new Object[]{listener, v, joinPoint}).linkClosureAndJoinPoint(69648));
    }

    /**
     * 不声明受检异常地重新抛出
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Rethrows any Throwable without a throws clause, because callers infer T as an unchecked
        // type.
        throw (T) thrown;
    }

    private static JoinPoint.StaticPart onClickJoinPoint = null;

    static {
        // Must run before any click, because onClick reads onClickJoinPoint.
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("MarketTrailView.java", MarketTrailView$BuyClickListener.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.cyrotec.app.mass.market.view.MarketTrailView$1", "android.view.View", "v", "", "void"), 61);
    }

}
