/*
 * Click listener for the activity's coupon button, kept as one shared instance. A click passes
 * through two layers of advice. onClick hands a closure to the click-logging advice, and
 * proceeding it calls onClickAspect. onClickAspect hands a second closure to the interaction-event
 * advice, and proceeding that calls openMyCoupons. Both layers reuse the single join point built
 * in onClick.
 */
package com.cyrotec.app.mass.promotion.activity;

import android.view.View;

import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

final class PromotionMainActivity$$Lambda$4 implements View.OnClickListener
{
    /**
     * One instance serves every caller; the class has no instance fields.
     */
    private static final PromotionMainActivity$$Lambda$4 instance;
    private static JoinPoint.StaticPart onClickPoint = null;
    
    static {
        initJoinPoints();
        instance = new PromotionMainActivity$$Lambda$4();
    }
    
    private PromotionMainActivity$$Lambda$4() {
    }
    
    public static View.OnClickListener getInstance() {
        return PromotionMainActivity$$Lambda$4.instance;
    }
    
    static final void openMyCoupons(final PromotionMainActivity$$Lambda$4 promotionMainActivity$$Lambda$4, final View view, final JoinPoint joinPoint) {
        PluginWorkHelper.goMyCouponList();
    }
    
    private static void initJoinPoints() {
        final Factory factory = new Factory("<Unknown>", PromotionMainActivity$$Lambda$4.class);
        // The signature records onClick(View) with parameter arg0, so makeJP in onClick passes the
        // View as the matching argument.
        onClickPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.cyrotec.app.mass.promotion.activity.PromotionMainActivity$$Lambda$4", "android.view.View", "arg0", "", "void"), 0);
    }
    
    static final void onClickAspect(final PromotionMainActivity$$Lambda$4 promotionMainActivity$$Lambda$4, final View view, final JoinPoint joinPoint) {
        EventHandler.aspectOf().onInteractionEvent(new PromotionMainActivity$$Lambda$4$AjcClosure1(new Object[] { promotionMainActivity$$Lambda$4, view, joinPoint }).linkClosureAndJoinPoint(69648));
    }
    
    @Override
    public void onClick(final View view) {
        try {
            final JoinPoint makeJP = Factory.makeJP(PromotionMainActivity$$Lambda$4.onClickPoint, this, this, view);
            EventHandler.aspectOf().logClick(new PromotionMainActivity$$Lambda$4$AjcClosure3(new Object[] { this, view, makeJP }).linkClosureAndJoinPoint(69648));
        }
        catch (Throwable thrown) {
            // Throwables from the advice chain, checked ones included, pass through unchanged,
            // because onClick cannot declare them.
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Erasure makes this cast unchecked, so the original object is thrown as is. The
        // RuntimeException return type only lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
