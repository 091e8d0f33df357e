/*
 * Click listener that starts a price-subscription trial on a hint view and then closes its dialog,
 * routed through EventHandler's advice. onClick gives logClick a closure that leads to
 * handleInteraction. handleInteraction gives onInteractionEvent a closure that leads to
 * applyTrial. The trial and the dismiss happen only if both advice calls proceed. forViewAndDialog
 * makes a new listener for each view and dialog pair.
 */
package com.cyrotec.app.mass.market;

import android.view.View;

import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.mass.market.view.PriceSubscribeHintView;
import com.cyrotec.app.plugin.common.view.DialogPlus;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

final class MarketActivity$$Lambda$6 implements View.OnClickListener {
    /**
     * Both fields are fixed at construction; applyTrial reaches them through the listener in the
     * closure state because it is static.
     */
    private final PriceSubscribeHintView hintView;
    private final DialogPlus dialogPlus;
    private static JoinPoint.StaticPart clickStaticPart = null;

    static {
        initStaticParts();
    }

    private MarketActivity$$Lambda$6(PriceSubscribeHintView priceSubscribeHintView, DialogPlus dialogPlus) {
        this.hintView = priceSubscribeHintView;
        this.dialogPlus = dialogPlus;
    }

    public static View.OnClickListener forViewAndDialog(PriceSubscribeHintView priceSubscribeHintView, DialogPlus dialogPlus) {
        return new MarketActivity$$Lambda$6(priceSubscribeHintView, dialogPlus);
    }

    private static void initStaticParts() {
        Factory factory = new Factory("<Unknown>", MarketActivity$$Lambda$6.class);
        clickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.cyrotec.app.mass.market.MarketActivity$$Lambda$6", "android.view.View", "arg0", "", "void"), 0);
    }

    /**
     * onApplyTrial runs before the dismiss, so the hint view is still in a showing dialog while it
     * works; if onApplyTrial throws, dismiss is skipped and the dialog stays open.
     */
    static final void applyTrial(MarketActivity$$Lambda$6 listener, View view, JoinPoint joinPoint) {
        listener.hintView.onApplyTrial();
        listener.dialogPlus.dismiss();
    }

    static final void handleInteraction(MarketActivity$$Lambda$6 listener, View view, JoinPoint joinPoint) {
        MarketActivity$$Lambda$6$AjcClosure1 closure = new MarketActivity$$Lambda$6$AjcClosure1(new Object[]{listener, view, joinPoint});
        EventHandler.aspectOf().onInteractionEvent(closure.linkClosureAndJoinPoint(69648));
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, view);
            MarketActivity$$Lambda$6$AjcClosure3 closure = new MarketActivity$$Lambda$6$AjcClosure3(new Object[]{this, view, joinPoint});
            EventHandler.aspectOf().logClick(closure.linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable without having to declare it
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
