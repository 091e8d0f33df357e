/*
 * Confirm-button listener of the confirm-receipt dialog. A click goes through logClick with a
 * TraceConfirmClosure, then onInteractionEvent with a ConfirmClosure, and ends in
 * sendConfirmReceipt. That step captures the current activity, shows a progress dialog, parses the
 * order id and sends the request. The confirm dialog stays open until
 * TradingOrderBtnActionManager$6$1 sees a success.
 */
package com.cyrotec.app.mass.order.manager;

import android.app.Activity;
import android.content.DialogInterface;

import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.mass.order.OrderApp;
import com.cyrotec.app.mass.order.api.TransactionOrderApi;
import com.cyrotec.app.mass.order.entity.StatusActionParamsEntity;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.plugin.common.util.DialogHelper;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * 确认收货对话框的确认按钮
 */
class TradingOrderBtnActionManager$6 implements DialogInterface.OnClickListener {
    /**
     * Describes the NumberFormatException catch in sendConfirmReceipt, so a bad order id is
     * reported to the aspect.
     */
    private static JoinPoint.StaticPart parseExceptionPart = null;
    /**
     * Describes onClick(DialogInterface, int); shared by every click's join point.
     */
    private static JoinPoint.StaticPart clickPart = null;
    final TradingOrderBtnActionManager manager;
    /**
     * Parameters of the order being received; order_id feeds the request, and the response handler
     * reads callBack.
     */
    final StatusActionParamsEntity orderEntity;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("TradingOrderBtnActionManager.java", TradingOrderBtnActionManager$6.class);
        parseExceptionPart = factory.makeSJP("exception-handler",
                factory.makeCatchClauseSig("com.cyrotec.app.mass.order.manager.TradingOrderBtnActionManager$6",
                "java.lang.NumberFormatException", "e"), 459);
        clickPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                "com.cyrotec.app.mass.order.manager.TradingOrderBtnActionManager$6",
                "android.content.DialogInterface:int", "dialog:which", "", "void"), 454);
    }

    TradingOrderBtnActionManager$6(TradingOrderBtnActionManager manager, StatusActionParamsEntity statusActionParamsEntity) {
        this.manager = manager;
        this.orderEntity = statusActionParamsEntity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            // which is boxed because join-point arguments and closure state are Objects.
            JoinPoint joinPoint = Factory.makeJP(clickPart, this, this, dialog, Conversions.intObject(which));
            EventHandler handler = EventHandler.aspectOf();
            Object[] args = {this, dialog, Conversions.intObject(which), joinPoint};
            handler.logClick(new TradingOrderBtnActionManager$6$TraceConfirmClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Passes on whatever the advice chain threw, unwrapped.
            throw sneakyRethrow(throwable);
        }
    }

    static final void traceConfirmClick(TradingOrderBtnActionManager$6 listener, DialogInterface dialog, int which, JoinPoint joinPoint) {
        EventHandler.aspectOf().onInteractionEvent(new TradingOrderBtnActionManager$6$ConfirmClosure(new Object[]{listener, dialog, Conversions.intObject(which), joinPoint}).linkClosureAndJoinPoint(69648));
    }

    static final void sendConfirmReceipt(TradingOrderBtnActionManager$6 listener, DialogInterface dialog, int which, JoinPoint joinPoint) {
        // Captured now so the response handler finishes this activity, even if another is on top
        // later.
        final Activity activity = OrderApp.getInstance().getCurrentActivity();
        DialogHelper.showProgressDialog(activity);
        long longid = 0;
        try {
            // A failed parse leaves longid at 0, and the request goes out with that value.
            longid = Long.valueOf(listener.orderEntity.order_id).longValue();
        } catch (NumberFormatException e) {
            JoinPoint exceptionPoint = Factory.makeJP(parseExceptionPart, listener, null, e);
            EventHandler.aspectOf().beforeException(exceptionPoint);
            e.printStackTrace();
        }
        // The dialog is passed on rather than dismissed here; the handler closes it only on
        // success.
        API.fetch(new TransactionOrderApi.BuyerConfirmReceivingRequest(longid), new TradingOrderBtnActionManager$6$1(listener, dialog, activity));
    }

    private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
