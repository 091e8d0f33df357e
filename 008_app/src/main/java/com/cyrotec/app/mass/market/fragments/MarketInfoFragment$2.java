/*
 * Click listener for the fragment's correction button, routed through two layers of EventHandler
 * advice. onClick builds a join point and passes a closure to logClick; running that closure calls
 * handleInteraction, which passes a second closure to onInteractionEvent; running that one calls
 * trackClick. trackClick records a statistics event and, when the fragment holds a response, shows
 * the complaint dialog with its result and page string.
 */
package com.cyrotec.app.mass.market.fragments;

import android.view.View;

import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.mass.market.view.ComplainDialog;
import com.cyrotec.app.util.StatServiceUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

class MarketInfoFragment$2 implements View.OnClickListener {
    /**
     * Built once in the static initializer and reused to create a join point on every click.
     */
    private static JoinPoint.StaticPart clickPart = null;
    final MarketInfoFragment fragment;

    static {
        initJoinPoints();
    }

    // AspectJ join-point metadata for onClick
    private static void initJoinPoints() {
        Factory factory = new Factory("MarketInfoFragment.java", MarketInfoFragment$2.class);
        clickPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.cyrotec.app.mass.market.fragments.MarketInfoFragment$2",
                "android.view.View", "v", "", "void"), 163);
    }

    MarketInfoFragment$2(MarketInfoFragment fragment) {
        this.fragment = fragment;
    }

    static final void trackClick(MarketInfoFragment$2 listener, View v, JoinPoint point) {
        // The event label depends on the mode: location mode (market id -1) reports origain_error,
        // otherwise market_error.
        StatServiceUtil.trackEventV5("price", "click", listener.fragment.isLocationMode() ? "origain_error" : "market_error", null, null);
        // Before any response has been bound the event is still logged but no dialog opens.
        if (listener.fragment.response != null) {
            ComplainDialog.show(listener.fragment.getAttachActivity(), listener.fragment.response.getResult(), listener.fragment.buildPageUrl());
        }
    }

    static final void handleInteraction(MarketInfoFragment$2 listener, View v, JoinPoint point) {
        EventHandler handler = EventHandler.aspectOf();
        Object[] os = {listener, v, point};
        handler.onInteractionEvent(((AroundClosure) new MarketInfoFragment$2$AjcClosure1(os))
                .linkClosureAndJoinPoint(69648));
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint point = Factory.makeJP(clickPart, this, this, v);
            EventHandler handler = EventHandler.aspectOf();
            Object[] os = {this, v, point};
            handler.logClick(((AroundClosure) new MarketInfoFragment$2$AjcClosure3(os)).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
