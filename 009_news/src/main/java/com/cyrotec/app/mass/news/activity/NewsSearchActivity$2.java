/*
 * Click listener for one hot-keyword button, holding the page and that button's keyword entity.
 * onClick creates a join point and passes logClick a closure for onInteractionBody. That method
 * passes onInteractionEvent a closure for onClickBody. The click body calls hideImm and opens the
 * results activity for the entity's keyword, so nothing happens unless both handler hooks run
 * their closures.
 */
package com.cyrotec.app.mass.news.activity;

import android.view.View;

import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.mass.news.apiEntity.NewsHotKeyWordEntity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

class NewsSearchActivity$2 implements View.OnClickListener {

    final NewsSearchActivity activity;
    final NewsHotKeyWordEntity entity;

    NewsSearchActivity$2(NewsSearchActivity newsSearchActivity, NewsHotKeyWordEntity newsHotKeyWordEntity) {
        this.activity = newsSearchActivity;
        this.entity = newsHotKeyWordEntity;
    }

    /**
     * The keyword is read from the entity when the click happens, not when the button is built.
     */
    static final void onClickBody(NewsSearchActivity$2 object, View view, JoinPoint joinPoint) {
        object.activity.hideImm();
        object.activity.startActivity(NewsSearchResultActivity.getIntent2Me(object.activity, object.entity.getKeyword()));
    }

    static final void onInteractionBody(NewsSearchActivity$2 object, View view, JoinPoint joinPoint) {
        EventHandler aspectOf = EventHandler.aspectOf();
        Object[] objArr = {object, view, joinPoint};
        // Packs the same listener, view and join point for the inner hook. The slot order must
        // match NewsSearchActivity$2$AjcClosure1.run.
        aspectOf.onInteractionEvent(new NewsSearchActivity$2$AjcClosure1(objArr).linkClosureAndJoinPoint(69648));
    }




    /**
     * This null initializer must stay above the static block, because Java runs static
     * initializers in text order. Placed below, it would reset the descriptor after initPoint had
     * set it.
     */
    private static JoinPoint.StaticPart onClickPoint = null;

    static {
        initPoint();
    }

    private static void initPoint() {
        Factory factory = new Factory("NewsSearchActivity.java", NewsSearchActivity$2.class);
        onClickPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.cyrotec.app.mass.news.activity.NewsSearchActivity$2", "android.view.View", "v", "", "void"), 148);
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickPoint, this, this, v);
            EventHandler aspectOf = EventHandler.aspectOf();
            Object[] objArr = {this, v, joinPoint};
            // Outermost hook. The closure's run leads to onInteractionBody, so removing this call
            // skips the search as well as the logging.
            aspectOf.logClick(new NewsSearchActivity$2$AjcClosure3(objArr).linkClosureAndJoinPoint(69648));
        } catch(Throwable th) {
            // Checked throwables from either hook pass through unchanged, with no wrapping.
            throw rethrow(th);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }
}
