/*
 * Click listener for one navigation image page, bound to its adapter and entity. A click goes
 * through two nested EventHandler hooks before any navigation happens. onClick builds a join point
 * and hands logClick a closure that calls recordInteraction. That method hands onInteractionEvent
 * a closure that calls handleClick. handleClick opens a native page when the target URL starts
 * with "ymtpage", otherwise opens a news detail page when the target id is nonzero, and otherwise
 * does nothing.
 */
package com.cyrotec.app.mass.news.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.mass.manager.NativePageJumpManager;
import com.cyrotec.app.mass.news.activity.NewsDetailActivity;
import com.cyrotec.app.mass.news.apiEntity.NavigationImageEntity;
import com.cyrotec.app.util.StatServiceUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class NavigationImagePagerAdapter$1 implements View.OnClickListener {

    static {
        // The static join point parts must exist before any click, because onClick and the
        // exception path both read them.
        ajc$preClinit();
    }

    final NavigationImagePagerAdapter adapter;
    final NavigationImageEntity entity;
    private static JoinPoint.StaticPart ajc$tjp_exception_handler0;
    private static JoinPoint.StaticPart ajc$tjp_onClick1;

    /**
     * Builds the static join point parts for the exception handler and onClick.
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("NavigationImagePagerAdapter.java", NavigationImagePagerAdapter$1.class);
        ajc$tjp_exception_handler0 = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.cyrotec.app.mass.news.adapter.NavigationImagePagerAdapter$1", "java.lang.Exception", "e"), 81);
        ajc$tjp_onClick1 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.cyrotec.app.mass.news.adapter.NavigationImagePagerAdapter$1", "android.view.View", "v", "", "void"), 74);
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint point = Factory.makeJP(ajc$tjp_onClick1, this, this, view);
            EventHandler.aspectOf().logClick((new NavigationImagePagerAdapter$1$AjcClosure3(new Object[]{this, view, point})).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // Any throwable from the hook chain is rethrown unchanged; sneakyThrow lets checked
            // throwables escape an onClick that declares none.
            throw sneakyThrow(thrown);
        }
    }

    static final void recordInteraction(NavigationImagePagerAdapter$1 listener, View view, JoinPoint point) {
        EventHandler.aspectOf().onInteractionEvent((new NavigationImagePagerAdapter$1$AjcClosure1(new Object[]{listener, view, point})).linkClosureAndJoinPoint(69648));
    }

    static final void handleClick(NavigationImagePagerAdapter$1 listener, View view, JoinPoint point) {
        String url = listener.entity.getTarget_url();
        // The URL branch takes priority. An empty URL, or one with any other prefix, falls through
        // to the id check.
        if(!TextUtils.isEmpty(url) && url.startsWith("ymtpage")) {
            StatServiceUtil.trackEventV5("ymt_news", "action", "nav_click", "", "");

            try {
                Intent intent = NativePageJumpManager.getInstance().getTargetIntent(listener.adapter.context, url);
                listener.adapter.context.startActivity(intent);
            } catch (Exception e) {
                // An Exception from building or starting the intent is reported to EventHandler
                // and printed instead of propagating out of the click.
                JoinPoint exceptionPoint = Factory.makeJP(ajc$tjp_exception_handler0, listener, (Object)null, e);
                EventHandler.aspectOf().beforeException(exceptionPoint);
                e.printStackTrace();
            }
        } else if(listener.entity.getTarget_id() != 0L) {
            // The id is turned into a string by concatenation, so 42 becomes "42"; an id of 0
            // means no target, and nothing opens.
            listener.adapter.context.startActivity(NewsDetailActivity.getIntent2Me(listener.entity.getTarget_id() + ""));
        }

    }

    NavigationImagePagerAdapter$1(NavigationImagePagerAdapter adapter, final NavigationImageEntity entity) {
        this.adapter = adapter;
        this.entity = entity;
    }

    /**
     * Rethrows any throwable without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
