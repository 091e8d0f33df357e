/*
 * Click listener for each capacity tag check box; it reports a select statistics event carrying
 * the tId it was built with. A click passes through the EventHandler aspect twice. onClick wraps
 * handleInteraction in a closure for logClick. handleInteraction then wraps trackSelection in a
 * closure for onInteractionEvent. So the statistics call is reached only through both closures,
 * each holding this listener, the clicked view and the join point in that order.
 */
package com.cyrotec.app.mass.quality_match.view;

import android.view.View;

import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.util.StatServiceUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ServiceCapacityOptionCheckBoxes$1 implements View.OnClickListener {
    // Join point of onClick, handed to the event tracking aspect
    private static JoinPoint.StaticPart onClickStaticPart = null;
    final ServiceCapacityOptionCheckBoxes owner;
    /**
     * This identifier is sent as the single event parameter, and every check box built in one
     * bindData call shares the same value.
     */
    final String tId;

    static {
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("ServiceCapacityOptionCheckBoxes.java", ServiceCapacityOptionCheckBoxes$1.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.cyrotec.app.mass.quality_match.view.ServiceCapacityOptionCheckBoxes$1", "android.view.View", "v",
                        "", "void"), 62);
    }

    ServiceCapacityOptionCheckBoxes$1(ServiceCapacityOptionCheckBoxes serviceCapacityOptionCheckBoxes, String str) {
        this.owner = serviceCapacityOptionCheckBoxes;
        this.tId = str;
    }

    // Original body of onClick
    static final void trackSelection(ServiceCapacityOptionCheckBoxes$1 listener, View view, JoinPoint point) {
        // Reports the event under the quality_match_service_capacity category with action select,
        // and the listener's tId as the parameter.
        StatServiceUtil.trackEventSingleParam("quality_match_service_capacity", "select", listener.tId);
    }

    // Passes the click on to the interaction event handler
    static final void handleInteraction(ServiceCapacityOptionCheckBoxes$1 listener, View view, JoinPoint point) {
        // This runs when the handler given closure 3 by onClick runs it, and it chains a second
        // closure over the same arguments for onInteractionEvent.
        EventHandler handler = EventHandler.aspectOf();
        Object[] args = {listener, view, point};
        handler.onInteractionEvent(new ServiceCapacityOptionCheckBoxes$1$AjcClosure1(args)
                .linkClosureAndJoinPoint(69648));
    }

    @Override
    public void onClick(View v) {
        try {
            // The join point records this listener as both this and target, and the clicked view
            // as its only argument.
            JoinPoint point = Factory.makeJP(onClickStaticPart, this, this, v);
            EventHandler handler = EventHandler.aspectOf();
            Object[] args = {this, v, point};
            handler.logClick(new ServiceCapacityOptionCheckBoxes$1$AjcClosure3(args)
                    .linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Checked and unchecked throwables from the handler chain are rethrown unchanged, even
            // though onClick declares none.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows a checked throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The erased cast throws the original throwable as it is, and the return type only lets
        // callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
