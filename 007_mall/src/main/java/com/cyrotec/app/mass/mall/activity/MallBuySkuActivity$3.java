/*
 * Click listener for the title-bar button that opens the proxy-buy page. A click passes through
 * two EventHandler hooks in turn. onClick wraps handleClickInteraction in a closure for logClick,
 * and handleClickInteraction wraps openProxyBuy in a second closure for onInteractionEvent. The
 * page opens only if both hooks run their closures.
 */
package com.cyrotec.app.mass.mall.activity;

import android.view.View;

import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.mass.ad.activity.MallProxyBuyActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class MallBuySkuActivity$3 implements View.OnClickListener {
    /**
     * Set once by the static initializer, so it is ready before any click builds a join point from
     * it.
     */
    private static JoinPoint.StaticPart onClickStaticPart = null;
    final MallBuySkuActivity activity;

    MallBuySkuActivity$3(MallBuySkuActivity activity) {
        this.activity = activity;
    }

    static final void openProxyBuy(MallBuySkuActivity$3 listener, View view, JoinPoint point) {
        // Request code 1 equals REQUEST_CODE_PROXY_BUY, so onActivityResult reads the reply as the
        // chosen buyer's name and mobile.
        listener.activity.startActivityForResult(MallBuySkuActivity.newIntentFor(MallProxyBuyActivity.class), 1);
    }

    static final void handleClickInteraction(MallBuySkuActivity$3 t, View v, JoinPoint j) {
        EventHandler handler = EventHandler.aspectOf();
        Object[] state = new Object[]{t, v, j};
        handler.onInteractionEvent((new MallBuySkuActivity$3$OpenProxyBuyClosure(state)).linkClosureAndJoinPoint(69648));
    }

    @Override
    public void onClick(View v) {
        try {
            // A new join point is made for each click from the static part, this listener and the
            // clicked view; the hooks receive it through the closure state.
            JoinPoint point = Factory.makeJP(onClickStaticPart, this, this, v);
            EventHandler handler = EventHandler.aspectOf();
            Object[] state = new Object[]{this, v, point};
            handler.logClick((new MallBuySkuActivity$3$ClickInteractionClosure(state)).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // Whatever the hook chain throws, checked or not, leaves onClick as is.
            throw rethrow(thrown);
        }
    }

    // rethrows any Throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private static void initStaticParts() {
        Factory factory = new Factory("MallBuySkuActivity.java", MallBuySkuActivity$3.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.cyrotec.app.mass.mall.activity.MallBuySkuActivity$3", "android.view.View", "v", "", "void"), 200);
    }

    static {
        initStaticParts();
    }
}
