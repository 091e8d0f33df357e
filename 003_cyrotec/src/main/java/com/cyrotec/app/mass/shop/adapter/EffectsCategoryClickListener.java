/*
 * Handles a tap on an effects category's action button by passing it through two EventHandler
 * advice calls before the real work. onClick makes a JoinPoint from the static part built at class
 * load and gives a Closure3 to logClick. That closure calls onInteractionAround, which gives a
 * Closure1 to onInteractionEvent, and that closure calls performClickAction to record a statistics
 * event and jump to right_btn.action. The listener, view and JoinPoint move through the chain as
 * one array in that fixed order.
 */
package com.cyrotec.app.mass.shop.adapter;

import android.view.View;

import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.mass.shop.apiEntity.EffectsCategory;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.util.StatServiceUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class EffectsCategoryClickListener implements View.OnClickListener {
    /**
     * Set by the static initializer, which runs before any instance can exist, so onClick never
     * builds its JoinPoint from null.
     */
    private static JoinPoint.StaticPart onClickJoinPointPart = null;
    final EffectsCategoryAdapter adapter;
    final EffectsCategory category;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("EffectsCategoryAdapter.java", EffectsCategoryClickListener.class);
        onClickJoinPointPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.cyrotec.app.mass.shop.adapter.EffectsCategoryAdapter$1",
                "android.view.View", "v", "", "void"), 58);
    }

    EffectsCategoryClickListener(EffectsCategoryAdapter adapter, EffectsCategory category) {
        this.adapter = adapter;
        this.category = category;
    }

    // The actual click work: track the event and jump to the category action
    static final void performClickAction(EffectsCategoryClickListener listener, View view, JoinPoint joinPoint) {
        // Depends on the adapter attaching this listener only when right_btn exists and its action
        // is non-empty, because both are read here without checks.
        StatServiceUtil.trackEventMultiParams(new String[]{"supply_statistics_page", "function", "category_introduce",
                "url", listener.category.right_btn.action});
        PluginWorkHelper.jump(listener.category.right_btn.action);
    }

    // Wraps the click work in the interaction event advice
    static final void onInteractionAround(EffectsCategoryClickListener listener, View view, JoinPoint joinPoint) {
        EventHandler handler = EventHandler.aspectOf();
        Object[] args = {listener, view, joinPoint};
        handler.onInteractionEvent(new EffectsCategoryClickListenerClosure1(args).linkClosureAndJoinPoint(69648));
    }

    // Routed through the click logging advice, which in turn runs the interaction advice
    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickJoinPointPart, this, this, view);
            EventHandler handler = EventHandler.aspectOf();
            Object[] args = {this, view, joinPoint};
            handler.logClick(new EffectsCategoryClickListenerClosure3(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
