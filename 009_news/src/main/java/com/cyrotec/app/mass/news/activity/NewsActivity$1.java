/*
 * Handles the search button. A click goes to EventHandler.logClick; if that proceeds,
 * interactionAdvice passes it to onInteractionEvent; if that proceeds too, onClickAdvice records a
 * search event and starts NewsSearchActivity. Each stage wraps this listener, the clicked view and
 * one join point in an AroundClosure.
 */
package com.cyrotec.app.mass.news.activity;

import android.view.View;

import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.util.StatServiceUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class NewsActivity$1 implements View.OnClickListener {
    /**
     * Built once in the static block below and reused for every click.
     */
    private static JoinPoint.StaticPart onClickStaticPart;
    final NewsActivity outerActivity;

    NewsActivity$1(NewsActivity activity) {
        this.outerActivity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            EventHandler handler = EventHandler.aspectOf();
            Object[] state = new Object[]{this, v, joinPoint};
            // AjcClosure3 continues into interactionAdvice, not straight into the click logic, so
            // the search opens only after both advices proceed.
            handler.logClick(new NewsActivity$1$AjcClosure3(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    static final void onClickAdvice(NewsActivity$1 listener, View v, JoinPoint joinPoint) {
        StatServiceUtil.trackEventV5("ymt_news", "action", "search", "", "");
        listener.outerActivity.startActivity(NewsSearchActivity.getIntent2Me(listener.outerActivity.getActivity()));
    }

    static {
        Factory factory = new Factory("NewsActivity.java", NewsActivity$1.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.cyrotec.app.mass.news.activity.NewsActivity$1", "android.view.View", "v", "", "void"), 90);
    }

    static final void interactionAdvice(NewsActivity$1 listener, View v, JoinPoint joinPoint) {
        EventHandler handler = EventHandler.aspectOf();
        Object[] state = new Object[]{listener, v, joinPoint};
        handler.onInteractionEvent((new NewsActivity$1$AjcClosure1(state)).linkClosureAndJoinPoint(69648));
    }

    //原样抛出通知中的受检异常
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original Throwable is thrown unchanged and
        // checked ones pass without wrapping. The RuntimeException return type only lets callers
        // write throw rethrow(...).
        throw (T) thrown;
    }
}
