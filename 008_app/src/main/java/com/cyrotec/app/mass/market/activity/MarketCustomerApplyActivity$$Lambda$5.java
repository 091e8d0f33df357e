/*
 * Click listener for the user-info button that opens the target_url of a check response through
 * the activity's startActivity. Unlike the other listeners, it also keeps the response it was
 * created with. The click passes two EventHandler advices: onClick sends a LogInteractionClosure
 * to logClick. Its run calls logInteraction, which sends a DispatchClickClosure to
 * onInteractionEvent. That run calls dispatchClick. Both closures carry only the listener, view
 * and join point, and the response is reached through the listener.
 */
package com.cyrotec.app.mass.market.activity;

import android.view.View;

import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.mass.market.api.MarketApi;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

final class MarketCustomerApplyActivity$$Lambda$5 implements View.OnClickListener {
    private final MarketCustomerApplyActivity activity;
    /**
     * The response captured when showUserInfoState made this listener. target_url is read at click
     * time, from this object rather than from a newer response.
     */
    private final MarketApi.MarketCustomerCheckResponse response;
    private static JoinPoint.StaticPart clickPoint = null;

    static {
        // Runs after the null initializer of clickPoint because static initializers go in textual
        // order. Moving it above the field would reset the join point to null.
        ajc$preClinit();
    }

    private MarketCustomerApplyActivity$$Lambda$5(MarketCustomerApplyActivity activity, MarketApi.MarketCustomerCheckResponse response) {
        this.activity = activity;
        this.response = response;
    }

    public static View.OnClickListener create(MarketCustomerApplyActivity activity, MarketApi.MarketCustomerCheckResponse response) {
        return new MarketCustomerApplyActivity$$Lambda$5(activity, response);
    }
    private static void ajc$preClinit() {
        Factory factory = new Factory("<Unknown>", MarketCustomerApplyActivity$$Lambda$5.class);
        clickPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.cyrotec.app.mass.market.activity.MarketCustomerApplyActivity$$Lambda$5", "android.view.View", "arg0", "", "void"), 0);
    }

    static final void dispatchClick(MarketCustomerApplyActivity$$Lambda$5 listener, View view, JoinPoint point) {
        listener.activity.startActivity(listener.response.target_url);
    }

    static final void logInteraction(MarketCustomerApplyActivity$$Lambda$5 listener, View view, JoinPoint point) {
        EventHandler handler = EventHandler.aspectOf();
        MarketCustomerApplyActivity$$Lambda$5$DispatchClickClosure closure = new MarketCustomerApplyActivity$$Lambda$5$DispatchClickClosure(new Object[]{listener, view, point});
        handler.onInteractionEvent(closure.linkClosureAndJoinPoint(69648));
    }

    @Override
    public void onClick(View view) {
        try {
            // Built from the static clickPoint with this listener as this and target and the view
            // as the single argument.
            JoinPoint point = Factory.makeJP(clickPoint, this, this, view);
            EventHandler handler = EventHandler.aspectOf();
            MarketCustomerApplyActivity$$Lambda$5$LogInteractionClosure closure = new MarketCustomerApplyActivity$$Lambda$5$LogInteractionClosure(new Object[]{this, view, point});
            handler.logClick(closure.linkClosureAndJoinPoint(69648));

        } catch (Throwable thrown) {
            // sneakyThrow rethrows whatever the chain threw, checked or not, without wrapping. The
            // outer throw is unreachable.
            throw sneakyThrow(thrown);
        }

    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }
}
