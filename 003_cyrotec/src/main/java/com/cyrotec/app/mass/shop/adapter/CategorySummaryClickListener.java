/*
 * Handles a tap on a category summary link by passing it through two EventHandler advice calls
 * before the real work runs. onClick builds a JoinPoint from the static part prepared at class
 * load and gives a Closure3 to logClick. Running that closure calls onInteractionAround, which
 * gives a Closure1 to onInteractionEvent, and running Closure1 calls performClickAction. The
 * listener, the clicked view and the JoinPoint travel as one three-element array, and every
 * closure depends on that order.
 */
package com.cyrotec.app.mass.shop.adapter;

import android.view.View;

import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.mass.shop.apiEntity.CategorySummaryInfo;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.util.StatServiceUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CategorySummaryClickListener implements View.OnClickListener {
    /**
     * Set by the static initializer, which runs before any instance can exist, so makeJP in
     * onClick never receives null here.
     */
    private static JoinPoint.StaticPart onClickJoinPointPart = null;
    final CategorySummaryAdapter adapter;
    final CategorySummaryInfo info;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("CategorySummaryAdapter.java", CategorySummaryClickListener.class);
        onClickJoinPointPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.cyrotec.app.mass.shop.adapter.CategorySummaryAdapter$1",
                "android.view.View", "v", "", "void"), 53);
    }

    CategorySummaryClickListener(CategorySummaryAdapter adapter, CategorySummaryInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    // The actual click work: track the event and open the linked page
    static final void performClickAction(CategorySummaryClickListener listener, View view, JoinPoint joinPoint) {
        // Depends on the adapter attaching this listener only when right_href exists and its
        // action is non-empty, because both are read here without checks.
        StatServiceUtil.trackEventMultiParams(new String[]{"supply_statistics_page", "function", "rank_introduce",
                "url", listener.info.right_href.action});
        PluginWorkHelper.jump(listener.info.right_href.action, "");
    }

    // Wraps the click work in the interaction event advice
    static final void onInteractionAround(CategorySummaryClickListener listener, View view, JoinPoint joinPoint) {
        EventHandler handler = EventHandler.aspectOf();
        Object[] args = {listener, view, joinPoint};
        handler.onInteractionEvent(new CategorySummaryClickListenerClosure1(args).linkClosureAndJoinPoint(69648));
    }

    // Routed through the click logging advice, which in turn runs the interaction advice
    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickJoinPointPart, this, this, view);
            EventHandler handler = EventHandler.aspectOf();
            Object[] args = {this, view, joinPoint};
            handler.logClick(new CategorySummaryClickListenerClosure3(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
