/*
 * Click listener bound to one FocusProductItem that sends each click through two nested
 * EventHandler advice calls before the item's click body runs. onClick builds a join point from
 * the static part ajc$tjp_0 and gives a closure to logClick. Proceeding runs onClick_aroundBody2,
 * which wraps the same listener, view and join point in a second closure for onInteractionEvent.
 * Proceeding there runs onClick_aroundBody0 and then FocusProductItem._lambda$onConfigView$124.
 */
package com.cyrotec.app.mass.market.viewItem;

import android.view.View;

import com.cyrotec.app.fetchers.api.EventHandler;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

final class PriceFocusProductItem$FocusProductItem$$Lambda$1 implements View.OnClickListener {
    private final PriceFocusProductItem.FocusProductItem item;

    @Override
    public void onClick(View arg0) {
        try {
            // The join point is rebuilt per click from the shared static part; the chip's click
            // body runs only if both advice calls proceed.
            PriceFocusProductItem$FocusProductItem$$Lambda$1$AjcClosure3 closure=new PriceFocusProductItem$FocusProductItem$$Lambda$1$AjcClosure3(new Object[]{this,arg0,Factory.makeJP(ajc$tjp_0,this,this,arg0)});EventHandler.aspectOf().logClick(closure.linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // Passes any throwable from the advice chain out of onClick unchanged, even checked
            // ones that onClick cannot declare.
            throw rethrow(thrown);
        }
    }
    /**
     * Called by FocusProductItem.onConfigView; each bind makes a new listener holding that chip
     * item.
     */
    public static View.OnClickListener lambdaFactory$(final PriceFocusProductItem.FocusProductItem item) {
        return new PriceFocusProductItem$FocusProductItem$$Lambda$1(item);
    }


    private PriceFocusProductItem$FocusProductItem$$Lambda$1(final PriceFocusProductItem.FocusProductItem item) {
        this.item = item;
    }

    static final void onClick_aroundBody0(final PriceFocusProductItem$FocusProductItem$$Lambda$1 anObject, final View arg0, final JoinPoint joinPoint) {
        // Final step of the chain, reached only after both advice calls proceed.
        PriceFocusProductItem.FocusProductItem._lambda$onConfigView$124(anObject.item,arg0);
    }

    static final void onClick_aroundBody2(final PriceFocusProductItem$FocusProductItem$$Lambda$1 listener, final View arg0, final JoinPoint joinPoint) {
        EventHandler.aspectOf().onInteractionEvent(new PriceFocusProductItem$FocusProductItem$$Lambda$1$AjcClosure1(new Object[]{listener,arg0,joinPoint}).linkClosureAndJoinPoint(69648));
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }


    private static JoinPoint.StaticPart ajc$tjp_0;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        // Describes onClick as a public void method taking one View named arg0, for the join
        // points that onClick builds.
        Factory factory=new Factory("<Unknown>",PriceFocusProductItem$FocusProductItem$$Lambda$1.class);ajc$tjp_0=factory.makeSJP("method-execution",factory.makeMethodSig("1","onClick","com.cyrotec.app.mass.market.viewItem.PriceFocusProductItem$FocusProductItem$$Lambda$1","android.view.View","arg0","","void"),0);    }
}
