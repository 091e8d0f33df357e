/*
 * Click listener for the upgrade prompt's confirm button, where each click passes through the
 * EventHandler aspect twice before any navigation. onClick builds a join point and hands logClick
 * a TraceClickClosure. That closure's run calls traceClickEvent, which hands onInteractionEvent an
 * OpenUpdateClosure, whose run finally calls openUpdateAppPage. If either advice does not proceed,
 * no page opens. The static join-point parts are built once in the static initializer and shared
 * by every click.
 */
package com.cyrotec.app.mass.order.manager;

import android.content.Intent;
import android.view.View;

import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.mass.manager.NativePageJumpManager;
import com.cyrotec.app.mass.order.OrderApp;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 升级提示框的确认按钮：跳转到升级页面
 */
class TradingOrderBtnActionManager$1 implements View.OnClickListener {
    /**
     * Describes the NullReturnException catch in openUpdateAppPage; used to report that failure to
     * the aspect.
     */
    private static JoinPoint.StaticPart jumpExceptionPart = null;
    /**
     * Describes the execution of onClick(View); each click combines it with this listener and the
     * view into a fresh join point.
     */
    private static JoinPoint.StaticPart clickPart = null;
    final TradingOrderBtnActionManager manager;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("TradingOrderBtnActionManager.java", TradingOrderBtnActionManager$1.class);
        jumpExceptionPart = factory.makeSJP("exception-handler",
                factory.makeCatchClauseSig("com.cyrotec.app.mass.order.manager.TradingOrderBtnActionManager$1",
                "com.cyrotec.app.mass.manager.NativePageJumpManager$NullReturnException", "e"), 229);
        clickPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                "com.cyrotec.app.mass.order.manager.TradingOrderBtnActionManager$1", "android.view.View", "v", "",
                "void"), 226);
    }

    TradingOrderBtnActionManager$1(TradingOrderBtnActionManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(View view) {
        try {
            // The listener serves as both this and target of the join point, with the clicked view
            // as its only argument.
            JoinPoint joinPoint = Factory.makeJP(clickPart, this, this, view);
            EventHandler handler = EventHandler.aspectOf();
            // Slot order must match the casts in TraceClickClosure.run, or the cast there fails.
            Object[] args = {this, view, joinPoint};
            handler.logClick(new TradingOrderBtnActionManager$1$TraceClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Passes on whatever the advice chain threw, checked or not, unwrapped, since onClick
            // cannot declare checked exceptions.
            throw sneakyRethrow(throwable);
        }
    }

    static final void traceClickEvent(TradingOrderBtnActionManager$1 listener, View view, JoinPoint joinPoint) {
        EventHandler.aspectOf().onInteractionEvent(new TradingOrderBtnActionManager$1$OpenUpdateClosure(new Object[]{listener, view, joinPoint}).linkClosureAndJoinPoint(69648));
    }

    static final void openUpdateAppPage(TradingOrderBtnActionManager$1 listener, View view, JoinPoint joinPoint) {
        Intent uriIntent = null;
        try {
            // A missing jump target arrives as NullReturnException; it is reported to the aspect
            // and printed, leaving uriIntent null so no activity starts.
            uriIntent = NativePageJumpManager.getInstance().getIntent(OrderApp.getInstance().getCurrentActivity(), "ymtpage://com.cyrotec.app.mass/update_app");
        } catch (NativePageJumpManager.NullReturnException e) {
            JoinPoint exceptionPoint = Factory.makeJP(jumpExceptionPart, listener, null, e);
            EventHandler.aspectOf().beforeException(exceptionPoint);
            e.printStackTrace();
        }
        if (uriIntent != null) {
            OrderApp.getInstance().getCurrentActivity().startActivity(uriIntent);
        }
    }

    /**
     * The unchecked cast to T lets a checked Throwable leave without a throws clause; the
     * RuntimeException return type exists only so callers can write throw.
     */
    private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
