/*
 * Click listener for the topic page's right title button. A click passes through two nested
 * around-advice layers of EventHandler. onClick gives logClick a closure that runs
 * interactionAdvice. interactionAdvice gives onInteractionEvent a closure that runs
 * openSchooladvice, which opens the advice page. Both layers carry the same ordered state of
 * listener, view and join point, so each next step runs only when its handler runs the closure it
 * was given.
 */
package com.cyrotec.app.mass.farming.activity;

import android.view.View;

import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.manager.UniversalConfigManager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONObject;

class FarmingTopicActivity$1 implements android.view.View.OnClickListener {
    final FarmingTopicActivity activity;

    FarmingTopicActivity$1(FarmingTopicActivity activity) {
        this.activity = activity;
    }

    // Routes the click through the click-logging and interaction aspects before opening the advice page.
    @Override
    public void onClick(View v) {
        try {
            // Built on every click from the shared static clickPoint, with this as both the this
            // and target object and v as the only argument.
            JoinPoint joinPoint = Factory.makeJP(clickPoint, this, this, v);
            EventHandler handler = EventHandler.aspectOf();
            Object[] state = {this, v, joinPoint};
            handler.logClick(new FarmingTopicActivity$1$InteractionClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any throwable from the handlers, checked or not, leaves unchanged through rethrow$,
            // because onClick cannot declare checked exceptions.
            throw rethrow$(throwable);
        }
    }

    static final void openSchooladvice(FarmingTopicActivity$1 listener, View v, JoinPoint joinPoint) {
        // Reads the advice page address from the client_config entry. When that config object is
        // missing, the click does nothing.
        JSONObject jsonObject = UniversalConfigManager.getInstance().getYmtConfigJsonObj("client_config");
        if (jsonObject != null) {
            PluginWorkHelper.jump(jsonObject.optString("farming_school_advice_url"));
        }
    }

    static final void interactionAdvice(FarmingTopicActivity$1 listener, View v, JoinPoint joinPoint) {
        EventHandler handler = EventHandler.aspectOf();
        Object[] state = {listener, v, joinPoint};
        // Reuses the outer layer's listener, view and join point, so openSchooladvice sees the
        // original click.
        handler.onInteractionEvent(new FarmingTopicActivity$1$OpenSchoolClosure(state).linkClosureAndJoinPoint(69648));
    }

    // Rethrows a checked throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Static description of onClick's execution, shared by every instance and set once in the
     * static block below.
     */
    private static final JoinPoint.StaticPart clickPoint;

    static {
        Factory factory = new Factory("FarmingTopicActivity.java", FarmingTopicActivity$1.class);

        clickPoint = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onClick", "com.cyrotec.app.mass.farming.activity.FarmingTopicActivity$1", "android.view.View", "v", "", "void"), 53);
    }


}
