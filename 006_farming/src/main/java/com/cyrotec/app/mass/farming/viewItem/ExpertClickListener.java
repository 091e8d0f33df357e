/*
 * Handles a click on a single expert card. onClick creates a join point and passes an
 * ExpertInteractionClosure to EventHandler.logClick. That closure calls logInteraction, which
 * passes an ExpertTrackClosure to onInteractionEvent, and running it calls track. track records an
 * expert statistics event with the expert's customer_id as supply_id, then asks PluginWorkHelper
 * to show that customer's user card.
 */
package com.cyrotec.app.mass.farming.viewItem;

import android.view.View;

import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.util.StatServiceUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ExpertClickListener implements View.OnClickListener {
    /**
     * Card item; track reads expertEntity.customer_id from it, so expertEntity must be set before
     * a click reaches track.
     */
    final FarmTopicExpertViewItem owner;

    ExpertClickListener(FarmTopicExpertViewItem owner) {
        this.owner = owner;
    }

    /**
     * Set once by the static initializer and shared by all instances; every click makes a new join
     * point from it.
     */
    private static JoinPoint.StaticPart clickJoinPoint = null;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("FarmTopicExpertViewItem.java", ExpertClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.cyrotec.app.mass.farming.viewItem.FarmTopicExpertViewItem$1", "android.view.View", "v", "", "void"), 47);
    }

    /**
     * Unlike the article listener, nothing here is conditional: the user card request follows the
     * event on every call.
     */
    static final void track(ExpertClickListener owner, View v, JoinPoint joinPoint) {
        StatServiceUtil.trackEventMultiParams(new String[]{"farming_school_topic", "function", "expert",
                "supply_id", "" + owner.owner.expertEntity.customer_id});
        PluginWorkHelper.showUserCard(owner.owner.expertEntity.customer_id);
    }

    static final void logInteraction(ExpertClickListener owner, View v, JoinPoint joinPoint) {
        EventHandler.aspectOf().onInteractionEvent(new ExpertTrackClosure(new Object[]{owner, v, joinPoint}).linkClosureAndJoinPoint(69648));
    }

    // click handling woven by AspectJ: logClick -> onInteractionEvent -> track
    @Override
    public void onClick(View view) {
        try {
            JoinPoint makeJP = Factory.makeJP(clickJoinPoint, (Object) this, (Object) this, view);
            EventHandler aspectOf = EventHandler.aspectOf();
            ProceedingJoinPoint linkClosureAndJoinPoint = new ExpertInteractionClosure(new Object[]{this, view, makeJP}).linkClosureAndJoinPoint(69648);
            aspectOf.logClick(linkClosureAndJoinPoint);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Lets a checked Throwable from the aspect chain leave onClick unchanged by casting it to the
     * unchecked type parameter.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
