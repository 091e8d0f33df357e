/*
 * Chat-button listener for TraderInfoView that opens an IM conversation with the trader. onClick
 * wraps handleClickEvent in a closure for EventHandler.logClick, and handleClickEvent wraps
 * startChat in a closure for EventHandler.onInteractionEvent. Opening the chat therefore depends
 * on both advices running their closures. The peer id and avatar URL are captured when setInfo
 * attaches the listener.
 */
package com.cyrotec.app.mass.order.view;

import android.view.View;

import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class TraderInfoView$1 implements View.OnClickListener {
    final String avatarUrl;
    final long peerId;
    private static JoinPoint.StaticPart clickPart = null;
    final TraderInfoView traderInfoView;


    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("TraderInfoView.java", TraderInfoView$1.class);
        clickPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.cyrotec.app.mass.order.view.TraderInfoView$1", "android.view.View", "v", "", "void"), 66);
    }


    TraderInfoView$1(TraderInfoView traderInfoView, long peerId, String avatarUrl) {
        this.traderInfoView = traderInfoView;
        this.peerId = peerId;
        this.avatarUrl = avatarUrl;
    }

    /**
     * Reads orderDetail, which the view sets in setInfo(OrderDetailEntity), so that overload must
     * have run first. User type 1 picks the seller name, 2 the buyer name, and any other value
     * keeps an empty name.
     */
    static final void startChat(TraderInfoView$1 listener, View view, JoinPoint joinPoint) {
        String name = "";
        if (listener.traderInfoView.orderDetail.getUser_type() == 1) {
            name = listener.traderInfoView.orderDetail.getSeller_name();
        } else if (listener.traderInfoView.orderDetail.getUser_type() == 2) {
            name = listener.traderInfoView.orderDetail.getBuyer_name();
        }
        // The peer id is turned into text by concatenation, so 42 becomes "42".
        PluginWorkHelper.goIM("" + listener.peerId, "0", name, listener.avatarUrl, "daingdan_purchase", "");
    }

    static final void handleClickEvent(TraderInfoView$1 listener, View view, JoinPoint joinPoint) {
        EventHandler handler = EventHandler.aspectOf();
        Object[] closureArgs = new Object[]{listener, view, joinPoint};
        handler.onInteractionEvent(new TraderInfoView$1$AjcClosure1(closureArgs).linkClosureAndJoinPoint(69648));
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickPart, this, this, view);
            EventHandler handler = EventHandler.aspectOf();
            // The state order (listener, view, join point) must match the casts in
            // TraderInfoView$1$AjcClosure3.run.
            Object[] closureArgs = new Object[]{this, view, joinPoint};
            handler.logClick(new TraderInfoView$1$AjcClosure3(closureArgs).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
