/*
 * Click listener for the confirm button. If a reason has been chosen, it sends the cancel request
 * that matches the dialog's action; otherwise it shows a toast asking for one. The request runs
 * only after the click-logging advice and then the interaction-event advice proceed, through the
 * two closures and reportInteraction, in that order.
 */
package com.cyrotec.app.mass.order.view;

import android.view.View;

import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.mass.order.OrderApp;
import com.cyrotec.app.mass.order.R;
import com.cyrotec.app.plugin.common.util.ToastUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CancleTradingOrderDialog$4 implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickPart = null;
    final CancleTradingOrderDialog dialog;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("CancleTradingOrderDialog.java", CancleTradingOrderDialog$4.class);
        onClickPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.cyrotec.app.mass.order.view.CancleTradingOrderDialog$4", "android.view.View", "v", "", "void"), 133);
    }

    CancleTradingOrderDialog$4(CancleTradingOrderDialog cancleTradingOrderDialog) {
        this.dialog = cancleTradingOrderDialog;
    }

    @Override
    public void onClick(View v) {
        try {
            EventHandler.aspectOf().logClick(new CancleTradingOrderDialog$4$AjcClosure3(new Object[]{this, v, Factory.makeJP(onClickPart, this, this, v)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    static final void confirmReason(CancleTradingOrderDialog$4 listener, View v, JoinPoint jp) {
        // Both send methods call getId on selectedReason, so this check must come first. The field
        // is null until a reason button is clicked, and again after each dismissal.
        if (listener.dialog.selectedReason != null) {
            // Action 303 sends the buyer cancel request. Action 302 goes through
            // requestSellerReject, because sendSellerReject is private. Any other action with a
            // reason set does nothing.
            if (listener.dialog.actionParams.action == 303) {
                listener.dialog.sendCancelOrder(listener.dialog.actionParams);
            } else if (listener.dialog.actionParams.action == 302) {
                CancleTradingOrderDialog.requestSellerReject(listener.dialog, listener.dialog.actionParams);
            }
        } else {
            ToastUtil.show(OrderApp.getInstance().getString(R.string.cancle_order_reason_null_tip));
        }
    }

    static final void reportInteraction(CancleTradingOrderDialog$4 listener, View v, JoinPoint jp) {
        EventHandler.aspectOf().onInteractionEvent(new CancleTradingOrderDialog$4$AjcClosure1(new Object[]{listener, v, jp}).linkClosureAndJoinPoint(69648));
    }

    // rethrows any throwable, checked ones included, without wrapping it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
