/*
 * Routes an order action button's click through two AspectJ around closures before the action
 * runs. onClick builds a join point from the class-level static part and hands an interaction
 * closure to the event aspect's logClick. Running that closure calls handleInteraction, which
 * hands a perform closure to onInteractionEvent. Only when that closure runs does performAction
 * pass the stored entity to the trading action manager, so the action happens only if both pieces
 * of advice proceed.
 */
package com.cyrotec.app.mass.order.adapter;

import android.view.View;

import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.mass.order.entity.StatusActionParamsEntity;
import com.cyrotec.app.mass.order.manager.TradingOrderBtnActionManager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ActionClickListener implements View.OnClickListener {

    final StatusActionParamsEntity entity;

    final OrderListAdapter adapter;

    ActionClickListener(OrderListAdapter adapter, StatusActionParamsEntity entity) {
        this.adapter = adapter;
        this.entity = entity;
    }

    static final void performAction(ActionClickListener o, View v, JoinPoint joinPoint) {
        TradingOrderBtnActionManager.getInstance().handleAction(o.entity);
    }

    static final void handleInteraction(ActionClickListener o, View v, JoinPoint joinPoint) {
        EventHandler.aspectOf().onInteractionEvent(new ActionClickPerformClosure(new Object[]{o, v, joinPoint}).linkClosureAndJoinPoint(69648));
    }

    // The click is logged and tracked by the event aspect before the action is performed
    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, v);
            EventHandler.aspectOf().logClick(new ActionClickInteractionClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private static JoinPoint.StaticPart staticPart;

    static {
        // Static initialization sets staticPart before any instance can receive a click.
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("OrderListAdapter.java", ActionClickListener.class);
        staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.cyrotec.app.mass.order.adapter.OrderListAdapter$1", "android.view.View", "v", "", "void"), 216);
    }

    /**
     * The cast to T is erased at runtime, so any Throwable, checked or not, leaves onClick
     * unchanged without a throws clause. The RuntimeException return type only lets the caller
     * write throw in front of the call.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
