/*
 * Click listener that showSelectedSku attaches to the bottom bar when a SKU's buy_type is "3"; it
 * dials a fixed service number. The flow matches the other click listeners. onClick builds a
 * JoinPoint and hands AjcClosure3 to logClick, that closure calls handleClickAspect, which hands
 * AjcClosure1 to onInteractionEvent, and AjcClosure1 finally calls callServicePhone. The dial
 * depends on both advice layers proceeding. The listener is replaced by null when a purchasable
 * SKU is shown.
 */
package com.cyrotec.app.mass.mall.activity;

import android.view.View;

import com.cyrotec.app.applicaiton.BaseYMTApp;
import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.mass.util.CallPhoneUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

class MallSkuDetailActivity$3 implements View.OnClickListener {
    /**
     * Created once in the static initializer and reused for every click to build the per-call
     * JoinPoint.
     */
    private static JoinPoint.StaticPart ON_CLICK_JOIN_POINT = null;
    final MallSkuDetailActivity outerActivity;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("MallSkuDetailActivity.java", MallSkuDetailActivity$3.class);
        ON_CLICK_JOIN_POINT = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.cyrotec.app.mass.mall.activity.MallSkuDetailActivity$3",
                "android.view.View", "v", "", "void"), 200);
    }

    MallSkuDetailActivity$3(MallSkuDetailActivity activity) {
        outerActivity = activity;
    }

    static final void callServicePhone(MallSkuDetailActivity$3 listener, View view, JoinPoint joinPoint) {
        String phone = "4000000000";
        CallPhoneUtil.dialPhone(BaseYMTApp.getAppContext(), phone);
    }

    static final void handleClickAspect(MallSkuDetailActivity$3 listener, View view, JoinPoint joinPoint) {
        EventHandler handler = EventHandler.aspectOf();
        // The order must match the casts in AjcClosure1.run: listener, view, join point.
        Object[] closureState = {listener, view, joinPoint};
        handler.onInteractionEvent(((AroundClosure) new MallSkuDetailActivity$3$AjcClosure1(closureState))
                .linkClosureAndJoinPoint(69648));
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ON_CLICK_JOIN_POINT, this, this, view);
            EventHandler handler = EventHandler.aspectOf();
            Object[] closureState = {this, view, joinPoint};
            // The logClick advice receives the outer closure; nothing in onClick dials directly.
            handler.logClick(((AroundClosure) new MallSkuDetailActivity$3$AjcClosure3(closureState))
                    .linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // Rethrows checked throwables from the advice unchanged, even though onClick declares
            // none.
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
