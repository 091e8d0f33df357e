/*
 * Handles a click on an article row by passing it through the shared EventHandler aspect before
 * acting on it. onClick builds a join point and hands it to logClick inside an
 * ArticleInteractionClosure. When that closure runs, it calls logInteraction, which wraps the same
 * listener, view and join point in an ArticleTrackClosure for onInteractionEvent. When that
 * closure runs, it calls track. track records a statistics event and may navigate, reading
 * everything from the FarmingListViewItem it was built with.
 */
package com.cyrotec.app.mass.farming.viewItem;

import android.text.TextUtils;
import android.view.View;

import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.util.StatServiceUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ArticleClickListener implements View.OnClickListener {
    /**
     * Row item whose fields are read only when track runs, so values changed after binding are the
     * ones used on the next click.
     */
    final FarmingListViewItem owner;

    ArticleClickListener(FarmingListViewItem owner) {
        this.owner = owner;
    }

    /**
     * Built once in the static initializer and shared by all instances; each click derives a fresh
     * join point from it in onClick.
     */
    private static JoinPoint.StaticPart clickJoinPoint = null;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("FarmingListViewItem.java", ArticleClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.cyrotec.app.mass.farming.viewItem.FarmingListViewItem$1", "android.view.View", "v", "", "void"), 127);
    }

    /**
     * Both branches send the same keys and differ only in the function value, top or article_list;
     * for example, dynamic_id 42 is sent as supply_id "42".
     */
    static final void track(ArticleClickListener owner, View v, JoinPoint joinPoint) {
        if (owner.owner.isTop) {
            StatServiceUtil.trackEventMultiParams(new String[]{"farming_school_topic", "function", "top",
                    "supply_id", "" + owner.owner.dynamic_id});
        } else {
            StatServiceUtil.trackEventMultiParams(new String[]{"farming_school_topic", "function", "article_list",
                    "supply_id", "" + owner.owner.dynamic_id});
        }
        // A null or empty target_url skips navigation, but the statistics event above is still
        // recorded.
        if (!TextUtils.isEmpty(owner.owner.target_url)) {
            PluginWorkHelper.jump(owner.owner.target_url);
        }
    }

    static final void logInteraction(ArticleClickListener owner, View v, JoinPoint joinPoint) {
        EventHandler.aspectOf().onInteractionEvent(new ArticleTrackClosure(new Object[]{owner, v, joinPoint}).linkClosureAndJoinPoint(69648));
    }

    // click handling woven by AspectJ: logClick -> onInteractionEvent -> track
    @Override
    public void onClick(View view) {
        try {
            JoinPoint makeJP = Factory.makeJP(clickJoinPoint, (Object) this, (Object) this, view);
            EventHandler aspectOf = EventHandler.aspectOf();
            ProceedingJoinPoint linkClosureAndJoinPoint = new ArticleInteractionClosure(new Object[]{this, view, makeJP}).linkClosureAndJoinPoint(69648);
            aspectOf.logClick(linkClosureAndJoinPoint);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Rethrows any Throwable from the aspect chain unchanged by casting it to the unchecked type
     * parameter, so onClick needs no throws clause; the return type only lets callers write throw.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
