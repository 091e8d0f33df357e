/*
 * Handles a click on the experts panel banner. onClick builds a join point and gives an
 * ExpertsBannerInteractionClosure to EventHandler.logClick. That closure calls logInteraction,
 * which gives an ExpertsBannerTrackClosure to onInteractionEvent, and running it calls track.
 * track records a single-parameter event with function set to experts and no id, then jumps to the
 * panel's right_target_url.
 */
package com.cyrotec.app.mass.farming.viewItem;

import android.view.View;

import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.util.StatServiceUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 专家会诊的banner
 */
class ExpertsBannerClickListener implements View.OnClickListener {
    /**
     * Panel item; track reads experts.right_target_url from it, so experts must be non-null when
     * the banner is clicked.
     */
    final FarmTopicExpersViewItem owner;

    ExpertsBannerClickListener(FarmTopicExpersViewItem owner) {
        this.owner = owner;
    }

    /**
     * Initialised once in the static block and shared; onClick needs it in place before calling
     * Factory.makeJP.
     */
    private static JoinPoint.StaticPart clickJoinPoint = null;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("FarmTopicExpersViewItem.java", ExpertsBannerClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.cyrotec.app.mass.farming.viewItem.FarmTopicExpersViewItem$1", "android.view.View", "v", "", "void"), 47);
    }

    /**
     * Unlike the article listener, the URL is passed to jump as is, with no empty check of its
     * own.
     */
    static final void track(ExpertsBannerClickListener owner, View v, JoinPoint joinPoint) {
        StatServiceUtil.trackEventSingleParam("farming_school_topic", "function", "experts");
        PluginWorkHelper.jump(owner.owner.experts.right_target_url);
    }

    static final void logInteraction(ExpertsBannerClickListener owner, View v, JoinPoint joinPoint) {
        EventHandler.aspectOf().onInteractionEvent(new ExpertsBannerTrackClosure(new Object[]{owner, v, joinPoint}).linkClosureAndJoinPoint(69648));
    }

    // click handling woven by AspectJ: logClick -> onInteractionEvent -> track
    @Override
    public void onClick(View view) {
        try {
            JoinPoint makeJP = Factory.makeJP(clickJoinPoint, (Object) this, (Object) this, view);
            EventHandler aspectOf = EventHandler.aspectOf();
            ProceedingJoinPoint linkClosureAndJoinPoint = new ExpertsBannerInteractionClosure(new Object[]{this, view, makeJP}).linkClosureAndJoinPoint(69648);
            aspectOf.logClick(linkClosureAndJoinPoint);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Rethrows any Throwable from the aspect chain unchanged, using an unchecked cast on the type
     * parameter to avoid a throws clause.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
