/*
 * Click listener for the view from getRightBtn that switches the screen between buy and supply
 * order lists. onClick builds a join point and hands a ModeHandleClickClosure to
 * EventHandler.logClick; if that is proceeded, _handle_onClick wraps the click again in a
 * SwitchModeClosure for onInteractionEvent. Proceeding that runs _onClickBefore, which finishes
 * the activity and starts a new TradingOrderListActivity in the other mode.
 */
package com.cyrotec.app.mass.order.activity;

import android.view.View;

import com.cyrotec.app.fetchers.api.EventHandler;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class TradingOrderListActivity$1 implements View.OnClickListener {
    private static JoinPoint.StaticPart clickStaticPart;
    /**
     * Owning activity; every step of the chain reaches finish, isBuy and startActivity through it.
     */
    final TradingOrderListActivity activity;

    static {
        // Static parts must exist before onClick can call Factory.makeJP with clickStaticPart.
        initStaticParts();
    }

    // Join point description reported to EventHandler
    private static void initStaticParts() {
        Factory factory = new Factory("TradingOrderListActivity.java", TradingOrderListActivity$1.class);
        clickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.cyrotec.app.mass.order.activity.TradingOrderListActivity$1",
                        "android.view.View", "v", "", "void"), 109);
    }

    TradingOrderListActivity$1(TradingOrderListActivity activity) {
        this.activity = activity;
    }

    static final void _onClickBefore(TradingOrderListActivity$1 listener, View v, JoinPoint point) {
        listener.activity.finish();
        // Passes the opposite mode: a buy list, behavior "2", restarts with "1"; any other
        // behavior restarts with "2".
        listener.activity.startActivity(TradingOrderListActivity.getIntent2Me(listener.activity.getApplicationContext(), listener.activity.isBuy() ? 1 + "" : 2 + ""));
    }

    static final void _handle_onClick(TradingOrderListActivity$1 listener, View v, JoinPoint point) {
        EventHandler handler = EventHandler.aspectOf();
        Object[] args = {listener, v, point};
        // The closure state is {listener, v, point}, the order SwitchModeClosure.run casts in.
        handler.onInteractionEvent(new SwitchModeClosure(args).linkClosureAndJoinPoint(69648));
    }

    @Override
    public void onClick(View v) {
        try {
            // this is both caller and target and the clicked view the only argument; the args
            // order must match ModeHandleClickClosure.run, and the catch passes any throwable on
            // unchanged since onClick cannot declare checked ones.
            JoinPoint point = Factory.makeJP(clickStaticPart, this, this, v);
            EventHandler handler = EventHandler.aspectOf();
            Object[] args = {this, v, point};
            handler.logClick(new ModeHandleClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so the original throwable leaves unchanged; the method
        // never returns normally.
        throw (T) thrown;
    }
}
