/*
 * Handles clicks on an article row by passing each click through two EventHandler advice calls
 * before the real action runs. onClick builds a join point from the static part made when the
 * class loads, then hands a closure to logClick. That closure's run calls onClick_aroundBody2,
 * which hands a second closure to onInteractionEvent. Its run calls onClick_aroundBody0, which
 * records the article_detail stat and opens the article link. Whether each stage runs depends on
 * whether the EventHandler advice proceeds.
 */
package com.cyrotec.app.mass.farming.viewItem;

import android.text.TextUtils;
import android.view.View;

import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.util.StatServiceUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

class FarmArticleViewItem$1 implements View.OnClickListener {
    final FarmArticleViewItem viewItem;
    private static JoinPoint.StaticPart ajc$tjp_0;

    static {
        // The static part has to exist before any click, because onClick builds every join point
        // from ajc$tjp_0.
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("FarmArticleViewItem.java", FarmArticleViewItem$1.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.cyrotec.app.mass.farming.viewItem.FarmArticleViewItem$1", "android.view.View", "v", "", "void"), 84);
    }

    FarmArticleViewItem$1(FarmArticleViewItem farmArticleViewItem) {
        this.viewItem = farmArticleViewItem;
    }

    static final void onClick_aroundBody0(FarmArticleViewItem$1 listener, View view, JoinPoint joinPoint) {
        StatServiceUtil.trackEventSingleParam("farming_hall", "function", "article_detail");
        // A null or empty link skips only the jump; the stat event above is still recorded for
        // that click.
        if (!TextUtils.isEmpty(listener.viewItem.target_url)) {
            PluginWorkHelper.jump(listener.viewItem.target_url);
        }
    }

    static final void onClick_aroundBody2(FarmArticleViewItem$1 listener, View view, JoinPoint joinPoint) {
        EventHandler aspectOf = EventHandler.aspectOf();
        Object[] objArr = new Object[]{listener, view, joinPoint};
        aspectOf.onInteractionEvent(new FarmArticleViewItem$1$AjcClosure1(objArr).linkClosureAndJoinPoint(69648));
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        try {
            // The listener is passed as both this and target, and the clicked view is passed as
            // the only argument.
            JoinPoint makeJP = Factory.makeJP(ajc$tjp_0, this, this, view);
            EventHandler aspectOf = EventHandler.aspectOf();
            Object[] objArr = new Object[]{this, view, makeJP};
            aspectOf.logClick(new FarmArticleViewItem$1$AjcClosure3(objArr).linkClosureAndJoinPoint(69648));
        } catch (Throwable e) {
            // Any throwable from the advice chain, checked or not, is rethrown unchanged instead
            // of being wrapped.
            throw rethrow$(e);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
