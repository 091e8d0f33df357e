/*
 * Click listener for one search-history button, holding the page and that button's keyword. A
 * click passes through two nested event-handler hooks before any real work happens. onClick builds
 * a join point and gives logClick a closure whose run calls onInteractionBody. That method gives
 * onInteractionEvent a second closure whose run calls onClickBody. onClickBody calls hideImm and
 * starts the results activity for the keyword, so the search runs only if both hooks run their
 * closures.
 */
package com.cyrotec.app.mass.news.activity;

import android.view.View;

import com.cyrotec.app.fetchers.api.EventHandler;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

final class NewsSearchActivity$$Lambda$4 implements View.OnClickListener {

    /**
     * Filled by the static initializer below when the class loads, so every onClick sees a built
     * descriptor.
     */
    private static JoinPoint.StaticPart onClickPoint = null;
    private final NewsSearchActivity activity;
    private final String keyword;

    static {
        initPoints();
    }

    private NewsSearchActivity$$Lambda$4(NewsSearchActivity activity, String str) {
        this.activity = activity;
        this.keyword = str;
    }

    /**
     * The only way to build this listener, because the constructor is private. Each history button
     * gets its own instance carrying its own keyword.
     */
    public static View.OnClickListener create(NewsSearchActivity activity, String str) {
        return new NewsSearchActivity$$Lambda$4(activity, str);
    }



    private static void initPoints() {
        Factory factory = new Factory("<Unknown>", NewsSearchActivity$$Lambda$4.class);
        onClickPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.cyrotec.app.mass.news.activity.NewsSearchActivity$$Lambda$4", "android.view.View", "arg0", "", "void"), 0);
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickPoint, this, this, view);
            EventHandler aspectOf = EventHandler.aspectOf();
            Object[] objArr = {this, view, joinPoint};
            // The closure holds this listener, the view and the join point, in the slot order that
            // the closure's run method expects.
            aspectOf.logClick(new NewsSearchActivity$$Lambda$4$AjcClosure3(objArr).linkClosureAndJoinPoint(69648));
        } catch(Throwable th) {
            // Any Throwable from the handler or the click body leaves unchanged, without wrapping,
            // even if it is a checked exception.
            throw rethrow(th);
        }
    }

    /**
     * Middle layer, reached from the logClick closure. It passes the same listener, view and join
     * point on to onInteractionEvent.
     */
    static final void onInteractionBody(NewsSearchActivity$$Lambda$4 object, View view, JoinPoint joinPoint) {
        EventHandler aspectOf = EventHandler.aspectOf();
        Object[] objArr = {object, view, joinPoint};
        aspectOf.onInteractionEvent(new NewsSearchActivity$$Lambda$4$AjcClosure1(objArr).linkClosureAndJoinPoint(69648));
    }

    /**
     * The view and join point are not used. The keyword was fixed when create was called, not read
     * from the button.
     */
    final static void onClickBody(NewsSearchActivity$$Lambda$4 object, View view, JoinPoint joinPoint) {
        object.activity.hideImm();
        object.activity.startActivity(NewsSearchResultActivity.getIntent2Me(object.activity, object.keyword));
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        // T is inferred as an unchecked type at the call site, so a checked throwable passes
        // without being declared. The return type lets callers write throw rethrow(th).
        throw (T) throwable;
    }
}
