/*
 * Confirm-button listener of the delete-order dialog. A click goes through logClick with a
 * TraceDeleteClosure, then onInteractionEvent with a DeleteClosure, and ends in deleteOrder.
 * deleteOrder parses the order id, shows a progress dialog, closes the confirm dialog and sends
 * the delete request. TradingOrderBtnActionManager$3$1 handles the answer by reading this
 * listener's orderEntity.
 */
package com.cyrotec.app.mass.order.manager;

import android.content.DialogInterface;

import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.mass.order.api.TransactionOrderApi;
import com.cyrotec.app.mass.order.entity.StatusActionParamsEntity;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.plugin.common.YmtPluginApp;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.plugin.common.util.ToastUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * 删除订单确认框的确认按钮
 */
class TradingOrderBtnActionManager$3 implements DialogInterface.OnClickListener {
    /**
     * Describes the NumberFormatException catch in deleteOrder, so a bad order id is reported to
     * the aspect.
     */
    private static JoinPoint.StaticPart parseExceptionPart = null;
    /**
     * Describes onClick(DialogInterface, int); each click pairs it with the dialog and the boxed
     * which.
     */
    private static JoinPoint.StaticPart clickPart = null;
    final TradingOrderBtnActionManager manager;
    /**
     * Action parameters of the order to delete; order_id is parsed here, and the response handler
     * reads the list flag and callback.
     */
    final StatusActionParamsEntity orderEntity;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("TradingOrderBtnActionManager.java", TradingOrderBtnActionManager$3.class);
        parseExceptionPart = factory.makeSJP("exception-handler",
                factory.makeCatchClauseSig("com.cyrotec.app.mass.order.manager.TradingOrderBtnActionManager$3",
                "java.lang.NumberFormatException", "e"), 290);
        clickPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                "com.cyrotec.app.mass.order.manager.TradingOrderBtnActionManager$3",
                "android.content.DialogInterface:int", "dialog:which", "", "void"), 287);
    }

    TradingOrderBtnActionManager$3(TradingOrderBtnActionManager manager, StatusActionParamsEntity statusActionParamsEntity) {
        this.manager = manager;
        this.orderEntity = statusActionParamsEntity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            // which is boxed because the join point and closure state carry Object arguments.
            JoinPoint joinPoint = Factory.makeJP(clickPart, this, this, dialog, Conversions.intObject(which));
            EventHandler handler = EventHandler.aspectOf();
            Object[] args = {this, dialog, Conversions.intObject(which), joinPoint};
            handler.logClick(new TradingOrderBtnActionManager$3$TraceDeleteClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Passes on whatever the advice chain threw, unwrapped.
            throw sneakyRethrow(throwable);
        }
    }

    static final void traceDeleteClick(TradingOrderBtnActionManager$3 listener, DialogInterface dialog, int which, JoinPoint joinPoint) {
        EventHandler.aspectOf().onInteractionEvent(new TradingOrderBtnActionManager$3$DeleteClosure(new Object[]{listener, dialog, Conversions.intObject(which), joinPoint}).linkClosureAndJoinPoint(69648));
    }

    static final void deleteOrder(TradingOrderBtnActionManager$3 listener, DialogInterface dialog, int which, JoinPoint joinPoint) {
        // 0 doubles as the invalid marker. Unparseable text such as "abc" leaves it 0, and a
        // literal "0" parses to 0; both end at the toast without a request.
        long orderId = 0;
        try {
            // Long.parseLong throws NumberFormatException for null as well as non-numeric text, so
            // both land in the catch.
            orderId = Long.parseLong(listener.orderEntity.order_id);
        } catch (NumberFormatException e) {
            JoinPoint exceptionPoint = Factory.makeJP(parseExceptionPart, listener, null, e);
            EventHandler.aspectOf().beforeException(exceptionPoint);
            e.printStackTrace();
        }
        if (orderId == 0) {
            ToastUtil.show("删除订单请求的参数错误");
            return;
        }
        // The progress dialog goes up before the request; the response handler closes it on
        // success and on failure.
        DialogHelper.showProgressDialog(YmtPluginApp.getApp().getCurrentActivity());
        dialog.dismiss();
        // The callback holds this listener so it can reach orderEntity when the answer arrives.
        API.fetch(new TransactionOrderApi.OrderDeleteRequest(orderId), new TradingOrderBtnActionManager$3$1(listener));
    }

    private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
