/*
 * Click listener that opens a chat with the seller through its owning activity, routed through two
 * aspect layers. onClick builds a join point from the static part prepared in the class
 * initializer and hands a ClickClosure to logClick. Proceeding that closure reaches
 * onInteractionBody, which wraps the same values in a ClickBodyClosure for onInteractionEvent.
 * Only when that inner closure proceeds does onClickBody call openChat. A Throwable raised by
 * either aspect leaves onClick unchanged.
 */
package com.cyrotec.app.mass.order.activity;

import android.view.View;

import com.cyrotec.app.fetchers.api.EventHandler;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class BuyerRefundNoticeActivity$ChatClickListener implements View.OnClickListener {
    /**
     * Set once by initStaticParts from the static block, which runs before any instance exists, so
     * onClick always finds it filled.
     */
    private static JoinPoint.StaticPart onClickPart = null;
    final BuyerRefundNoticeActivity activity;

    @Override
    public void onClick(View view) {
        try {
            EventHandler.aspectOf().logClick(new BuyerRefundNoticeActivity$ChatClickListener$ClickClosure(new Object[]{this, view, Factory.makeJP(onClickPart, this, this, view)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // rethrow itself throws the original throwable, checked or not; the throw keyword only
            // gives the catch block an ending with no fall-through.
            throw rethrow(throwable);
        }
    }

    static final void onClickBody(BuyerRefundNoticeActivity$ChatClickListener act, View view, JoinPoint jP) {
        // Uses the seller id, order id, name and image the activity parsed in onCreateBody; an id
        // that failed to parse is 0 here.
        act.activity.openChat();
    }

    static final void onInteractionBody(BuyerRefundNoticeActivity$ChatClickListener act, View view, JoinPoint jP) {
        EventHandler.aspectOf().onInteractionEvent(new BuyerRefundNoticeActivity$ChatClickListener$ClickBodyClosure(new Object[]{act, view, jP}).linkClosureAndJoinPoint(69648));
    }

    BuyerRefundNoticeActivity$ChatClickListener(BuyerRefundNoticeActivity actThis) {
        this.activity = actThis;
    }

    private static void initStaticParts() {
        Factory factory = new Factory("BuyerRefundNoticeActivity.java", BuyerRefundNoticeActivity$ChatClickListener.class);
        onClickPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.cyrotec.app.mass.order.activity.BuyerRefundNoticeActivity$2", "android.view.View", "v", "", "void"), 100);
    }

    // 将切面抛出的 Throwable 不经声明地重新抛出
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        initStaticParts();
    }
}
