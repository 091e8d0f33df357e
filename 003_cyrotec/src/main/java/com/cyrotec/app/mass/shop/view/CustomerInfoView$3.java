/*
 * Handles clicks that open the user card for the outer view's customer, and every click is routed
 * through the EventHandler aspect. onClick builds the join point and passes a closure to logClick.
 * If that advice proceeds, runInteractionAdvice passes another closure to onInteractionEvent, and
 * only if that advice proceeds does showUserCard run. The static join point part is shared by all
 * instances and is set when the class loads.
 */
package com.cyrotec.app.mass.shop.view;

import android.view.View;

import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CustomerInfoView$3 implements View.OnClickListener {
    /**
     * Filled by the static initializer before any instance can exist, so onClick never hands
     * makeJP an unbuilt part.
     */
    private static JoinPoint.StaticPart joinPointPart = null;
    final CustomerInfoView customerInfoView;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        // The factory names the outer source file, so the join point describes onClick of this
        // listener with a single View parameter.
        Factory factory = new Factory("CustomerInfoView.java", CustomerInfoView$3.class);
        joinPointPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.cyrotec.app.mass.shop.view.CustomerInfoView$3", "android.view.View", "v", "", "void"), 93);
    }

    CustomerInfoView$3(CustomerInfoView customerInfoView) {
        this.customerInfoView = customerInfoView;
    }

    /**
     * The actual click action. It reads customer_id at click time, not at listener creation.
     */
    static final void showUserCard(CustomerInfoView$3 listener, View v, JoinPoint joinPoint) {
        PluginWorkHelper.showUserCard(listener.customerInfoView.customer_id);
    }

    static final void runInteractionAdvice(CustomerInfoView$3 listener, View v, JoinPoint joinPoint) {
        EventHandler instance = EventHandler.aspectOf();
        Object[] closureArgs = new Object[]{listener, v, joinPoint};
        // The user card opens only if onInteractionEvent proceeds this closure; its state keeps
        // the listener, view and join point order.
        instance.onInteractionEvent(new CustomerInfoView$3$AjcClosure1(closureArgs).linkClosureAndJoinPoint(69648));
    }

    @Override
    public void onClick(View view) {
        try {
            // Only element 2, the join point for this onClick execution with this as both this and
            // target, is used afterwards.
            Object[] joinPointArgs = new Object[]{this, view, Factory.makeJP(joinPointPart, this, this, view)};
            EventHandler instance = EventHandler.aspectOf();
            Object[] closureArgs = new Object[]{this, view, joinPointArgs[2]};
            instance.logClick(new CustomerInfoView$3$AjcClosure3(closureArgs).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Anything thrown along the advice chain, checked or not, leaves onClick unchanged.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows any throwable without declaring it as checked.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
