/*
 * Click listener attached to each tag button of a single-choice service-capacity section, which
 * sends every click through the EventHandler aspect instead of doing work inline. onClick builds a
 * join point from the static part prepared once in the static block and hands
 * EventHandler.logClick a closure wrapping logClickEvent. logClickEvent in turn hands
 * onInteractionEvent a closure wrapping trackSelectEvent. trackSelectEvent records a "select"
 * statistic carrying the section name.
 */
package com.cyrotec.app.mass.quality_match.view;

import android.view.View;

import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.util.StatServiceUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ServiceCapacityOptionRadioGroup$1 implements View.OnClickListener {
    /**
     * Shared by every instance and filled by the static block, so it is ready before any onClick
     * builds a join point from it.
     */
    private static JoinPoint.StaticPart onClickStaticPart = null;
    final ServiceCapacityOptionRadioGroup group;
    /**
     * Sent as the single parameter of the select statistic, so every button in one section reports
     * the same value.
     */
    final String sectionName;

    static {
        initJoinPointStaticParts();
    }

    // Builds the static join point describing onClick for the click aspects
    private static void initJoinPointStaticParts() {
        Factory factory = new Factory("ServiceCapacityOptionRadioGroup.java", ServiceCapacityOptionRadioGroup$1.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                "com.cyrotec.app.mass.quality_match.view.ServiceCapacityOptionRadioGroup$1", "android.view.View", "v",
                "", "void"), 64);
    }

    ServiceCapacityOptionRadioGroup$1(ServiceCapacityOptionRadioGroup group, String sectionName) {
        this.group = group;
        this.sectionName = sectionName;
    }

    static final void trackSelectEvent(ServiceCapacityOptionRadioGroup$1 listener, View v, JoinPoint joinPoint) {
        StatServiceUtil.trackEventSingleParam("quality_match_service_capacity", "select", listener.sectionName);
    }

    static final void logClickEvent(ServiceCapacityOptionRadioGroup$1 listener, View v, JoinPoint joinPoint) {
        EventHandler handler = EventHandler.aspectOf();
        Object[] args = {listener, v, joinPoint};
        handler.onInteractionEvent(new ServiceCapacityOptionRadioGroup$1$AjcClosure1(args)
                .linkClosureAndJoinPoint(69648));
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            EventHandler handler = EventHandler.aspectOf();
            Object[] args = {this, v, joinPoint};
            handler.logClick(new ServiceCapacityOptionRadioGroup$1$AjcClosure3(args)
                    .linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Checked throwables from the handler pass through unchanged, because onClick cannot
            // declare them.
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
