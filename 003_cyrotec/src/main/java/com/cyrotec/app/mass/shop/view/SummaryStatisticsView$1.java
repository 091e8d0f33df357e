/*
 * Click listener for the big circle layout whose chain of calls ends by checking TAB_VISITOR on
 * the owning SummaryStatisticsView. onClick builds a JoinPoint from the static part that the
 * static block prepares once, then passes an AjcClosure3 to EventHandler.logClick. That closure's
 * run calls handleVisitorClick, which passes an AjcClosure1 to EventHandler.onInteractionEvent,
 * and that closure's run calls selectVisitorTab. The tab changes only if each handler calls run on
 * the closure it receives.
 */
package com.cyrotec.app.mass.shop.view;

import android.view.View;

import com.cyrotec.app.fetchers.api.EventHandler;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

class SummaryStatisticsView$1 implements View.OnClickListener {

    SummaryStatisticsView$1(SummaryStatisticsView view) {
        this.outerView = view;
    }

    static final void selectVisitorTab(SummaryStatisticsView$1 listener, View view, JoinPoint joinPoint) {
        // 1 is TAB_VISITOR, and check returns without doing anything when the visitor tab is
        // already selected.
        listener.outerView.check(1);
    }

    static final void handleVisitorClick(SummaryStatisticsView$1 listener, View view, JoinPoint joinPoint) {
        EventHandler handler = EventHandler.aspectOf();
        Object[] closureArgs = new Object[]{listener, view, joinPoint};
        handler.onInteractionEvent(((AroundClosure)(new SummaryStatisticsView$1$AjcClosure1(closureArgs))).linkClosureAndJoinPoint(69648));
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
            EventHandler handler = EventHandler.aspectOf();
            Object[] closureArgs = new Object[]{this, view, joinPoint};
            handler.logClick(((AroundClosure)(new SummaryStatisticsView$1$AjcClosure3(closureArgs))).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // Lets checked throwables from the handler leave onClick unchanged, even though
            // onClick declares none.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }


    final SummaryStatisticsView outerView;

    private static JoinPoint.StaticPart clickJoinPoint = null;

    private static void initJoinPoints() {
        Factory factory = new Factory("SummaryStatisticsView.java", SummaryStatisticsView$1.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.cyrotec.app.mass.shop.view.SummaryStatisticsView$1", "android.view.View", "v", "", "void"), 62);
    }

    static {
        initJoinPoints();
    }

}
