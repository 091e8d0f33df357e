/*
 * Handles clicks on the expert section's header link, using the same two-stage chain as the
 * article listener. onClick makes a join point and passes a closure to logClick. Its run calls
 * onClick_aroundBody2, which passes another closure to onInteractionEvent. That closure finally
 * reaches onClick_aroundBody0, which records the celebrity_hall stat and opens the section's
 * right_target_url.
 */
package com.cyrotec.app.mass.farming.viewItem;

import android.view.View;

import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.util.StatServiceUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

class FarmExpertsViewItem$1 implements View.OnClickListener {
    final FarmExpertsViewItem viewItem;
    private static JoinPoint.StaticPart ajc$tjp_0;

    static {
        // ajc$tjp_0 must be set when the class loads, before any click builds a join point from
        // it.
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("FarmExpertsViewItem.java", FarmExpertsViewItem$1.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.cyrotec.app.mass.farming.viewItem.FarmExpertsViewItem$1", "android.view.View", "v", "", "void"), 58);
    }

    FarmExpertsViewItem$1(FarmExpertsViewItem farmExpertsViewItem) {
        this.viewItem = farmExpertsViewItem;
    }

    static final void onClick_aroundBody0(FarmExpertsViewItem$1 listener, View view, JoinPoint joinPoint) {
        StatServiceUtil.trackEventSingleParam("farming_hall", "function", "celebrity_hall");
        // farming_expert must be non-null at click time or this throws a NullPointerException; the
        // url is passed on as it is, with no check for empty.
        PluginWorkHelper.jump(listener.viewItem.farming_expert.right_target_url);
    }

    static final void onClick_aroundBody2(FarmExpertsViewItem$1 listener, View view, JoinPoint joinPoint) {
        EventHandler aspectOf = EventHandler.aspectOf();
        Object[] objArr = new Object[]{listener, view, joinPoint};
        aspectOf.onInteractionEvent(new FarmExpertsViewItem$1$AjcClosure1(objArr).linkClosureAndJoinPoint(69648));
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        try {
            JoinPoint makeJP = Factory.makeJP(ajc$tjp_0, this, this, view);
            EventHandler aspectOf = EventHandler.aspectOf();
            Object[] objArr = new Object[]{this, view, makeJP};
            aspectOf.logClick(new FarmExpertsViewItem$1$AjcClosure3(objArr).linkClosureAndJoinPoint(69648));
        } catch (Throwable e) {
            // Throwables from either advice stage are rethrown as they are, without being wrapped
            // or declared.
            throw rethrow$(e);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
