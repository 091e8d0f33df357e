/*
 * Click listener for the leave-page button that finishes the activity, routed through the
 * EventHandler aspect. onClick builds a join point and passes a closure to logClick; when that
 * closure runs it calls onInteractionAdvice, which passes a second closure to onInteractionEvent,
 * and that one calls finishActivityOnClick. Whether the activity actually finishes depends on each
 * handler running the closure it receives.
 */
package com.cyrotec.app.mass.market.activity;

import android.view.View;

import com.cyrotec.app.fetchers.api.EventHandler;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

final class MarketPublishEssayActivity$$Lambda$1 implements View.OnClickListener {

	private final MarketPublishEssayActivity activity;

	private MarketPublishEssayActivity$$Lambda$1(MarketPublishEssayActivity activity) {
		this.activity = activity;
	}

    public static View.OnClickListener createListener(MarketPublishEssayActivity activity) {
        return new MarketPublishEssayActivity$$Lambda$1(activity);
    }

	/**
	 * Final step of the chain; the view and join point are accepted only to match the closure's
	 * argument layout.
	 */
	static final void finishActivityOnClick(MarketPublishEssayActivity$$Lambda$1 $this, View v, JoinPoint onClickJoinPoint) {
        $this.activity.finish();
    }

    // Reports the click as an interaction event, then finishes the activity
    static final void onInteractionAdvice(final MarketPublishEssayActivity$$Lambda$1 $this, View v, JoinPoint onClickJoinPoint) {
        EventHandler handler = EventHandler.aspectOf();
        Object[] state = {$this, v, onClickJoinPoint};
        handler.onInteractionEvent(new MarketPublishEssayActivity$$Lambda$1$AjcClosure1(state).linkClosureAndJoinPoint(69648));
    }

    @Override
    public void onClick(View arg0) {
        try {
            // A new join point is built per click from the shared static part, carrying this
            // listener as both this and target and the clicked view as its argument.
            JoinPoint point = Factory.makeJP(onClickStaticPart, this, this, arg0);
            EventHandler handler = EventHandler.aspectOf();
            Object[] state = {this, arg0, point};
            handler.logClick(new MarketPublishEssayActivity$$Lambda$1$AjcClosure3(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // Any throwable from the aspect, checked or not, leaves onClick as it was thrown,
            // since onClick declares no checked exceptions.
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

	private static final JoinPoint.StaticPart onClickStaticPart;
    static {
        // Built once per class load; the signature describes the public void onClick(View) method
        // of this listener.
        Factory factory = new Factory("<Unknown>", MarketPublishEssayActivity$$Lambda$1.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1",
                "onClick", "com.cyrotec.app.mass.market.activity.MarketPublishEssayActivity$$Lambda$1", "android.view.View", "arg0",
                "", "void"), 0);
    }
}
