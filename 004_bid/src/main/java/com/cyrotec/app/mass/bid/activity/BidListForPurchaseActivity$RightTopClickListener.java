/*
 * Click listener for the top-right image of the bid list. A click passes through two event-handler
 * hooks in turn. onClick hands a closure to logClick, that closure's body hands a second closure
 * to onInteractionEvent, and only the inner closure's body toggles the popup. The static join
 * point for onClick is created when the class loads.
 */
package com.cyrotec.app.mass.bid.activity;

import android.view.View;

import com.cyrotec.app.fetchers.api.EventHandler;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class BidListForPurchaseActivity$RightTopClickListener implements View.OnClickListener {

        BidListForPurchaseActivity$RightTopClickListener(final BidListForPurchaseActivity activity) {
            this.activity = activity;
        }

        static final void togglePopupBody(BidListForPurchaseActivity$RightTopClickListener listener, View view, JoinPoint point) {
            listener.activity.popupView.showOrHide();
        }

        // 经交互事件切面执行点击逻辑
        static final void logClickBody(BidListForPurchaseActivity$RightTopClickListener listener, View view, JoinPoint point) {
            EventHandler handler = EventHandler.aspectOf();
            Object[] args = {listener, view, point};
            handler.onInteractionEvent(new BidListForPurchaseActivity$RightTopClickListener$TogglePopupClosure(args).linkClosureAndJoinPoint(69648));
        }

        @Override
        public void onClick(View view) {
            try {
                JoinPoint point = Factory.makeJP(onClickPart, this, this, view);
                EventHandler handler = EventHandler.aspectOf();
                Object[] args = {this, view, point};
                handler.logClick(new BidListForPurchaseActivity$RightTopClickListener$LogClickClosure(args).linkClosureAndJoinPoint(69648));
            } catch (Throwable throwable) {
                // rethrow always throws, so this throw statement is never reached; it only gives
                // the catch block a path that needs no return value.
                throw rethrow(throwable);
            }
        }

        // 不声明受检异常而原样抛出
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            // The cast is erased at run time, so the original throwable leaves unchanged whether
            // it is checked or not. At the onClick call site T is inferred as RuntimeException, so
            // onClick needs no throws clause.
            throw (T) thrown;
        }

        final BidListForPurchaseActivity activity;
        private static org.aspectj.lang.JoinPoint.StaticPart onClickPart;

        static {
            initStaticParts();
        }

        private static void initStaticParts() {
            Factory factory = new Factory("BidListForPurchaseActivity.java", BidListForPurchaseActivity$RightTopClickListener.class);
            onClickPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.cyrotec.app.mass.bid.activity.BidListForPurchaseActivity$3", "android.view.View", "v", "", "void"), 133);
        }

}
