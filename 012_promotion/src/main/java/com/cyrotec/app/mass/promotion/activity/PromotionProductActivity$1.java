/*
 * Click listener for the consult button in the title bar of PromotionProductActivity. A click
 * passes through two layers of EventHandler advice before its real body runs. onClick hands a
 * closure to logClick, and that closure runs interactionAdvice. interactionAdvice hands a second
 * closure to onInteractionEvent, and that one runs callServiceAdvice, which tracks the event and
 * dials the service phone. The real body therefore runs only if each handler runs its closure, and
 * the static join point part must be built by the static initializer before any click builds its
 * join point.
 */
package com.cyrotec.app.mass.promotion.activity;

import android.view.View;

import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.mass.util.CallPhoneUtil;
import com.cyrotec.app.plugin.common.manager.ClientConfigManager;
import com.cyrotec.app.util.StatServiceUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class PromotionProductActivity$1 implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickStaticPart = null;

    @Override
    public void onClick(View v) {
        try {
            JoinPoint onClickJoinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            EventHandler eventHandlerTmp = EventHandler.aspectOf();
            Object[] state = new Object[]{this, v, onClickJoinPoint};
            eventHandlerTmp.logClick(new PromotionProductActivity$1$AjcClosure3(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // onClick can't declare checked exceptions, so any Throwable from the handler chain is
            // rethrown unchanged through sneakyThrow; the throw keyword only satisfies the
            // compiler, since sneakyThrow never returns.
            throw sneakyThrow(throwable);
        }


    }

    static {
        initJoinPoint();
    }

    private static void initJoinPoint() {
        Factory factory = new Factory("PromotionProductActivity.java", PromotionProductActivity$1.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                "com.cyrotec.app.mass.promotion.activity.PromotionProductActivity$1", "android.view.View", "v", "",
                "void"), 87);
    }

    static final void callServiceAdvice(PromotionProductActivity$1 listener, View v, JoinPoint joinPoint) {
        StatServiceUtil.trackEventSingleParam("promotion_i_publish", "function", "call_service");
        CallPhoneUtil.dialPhone(listener.activity, ClientConfigManager.getBidAdServicePhone());
    }

    static final void interactionAdvice(PromotionProductActivity$1 listener, View v, JoinPoint joinPoint) {
        EventHandler eventHandlerTmp = EventHandler.aspectOf();
        Object[] state = new Object[]{listener, v, joinPoint};
        eventHandlerTmp.onInteractionEvent(new PromotionProductActivity$1$AjcClosure1(state).linkClosureAndJoinPoint(69648));
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    PromotionProductActivity$1(PromotionProductActivity activity) {
        this.activity = activity;
    }

    final PromotionProductActivity activity;
}
