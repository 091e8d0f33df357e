/*
 * Click listener for one news column row, bound to its adapter and row position. onClick goes
 * through two EventHandler hooks: logClick with a closure that calls recordInteraction, then
 * onInteractionEvent with a closure that calls handleClick. handleClick forwards the view and
 * position to the adapter's item click listener if one is set.
 */
package com.cyrotec.app.mass.news.adapter;

import android.view.View;

import com.cyrotec.app.fetchers.api.EventHandler;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class NewsColumnListAdapter$1 implements View.OnClickListener {

    static {
        // The join point part must exist before the first click, because onClick reads it.
        ajc$preClinit();
    }

    final NewsColumnListAdapter adapter;
    final int position;
    private static JoinPoint.StaticPart ajc$tjp_click0;

    /**
     * Builds the static join point part for onClick.
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("NewsColumnListAdapter.java", NewsColumnListAdapter$1.class);
        ajc$tjp_click0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.cyrotec.app.mass.news.adapter.NewsColumnListAdapter$1", "android.view.View", "v", "", "void"), 50);
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint point = Factory.makeJP(ajc$tjp_click0, this, this, view);
            EventHandler.aspectOf().logClick((new NewsColumnListAdapter$1$AjcClosure3(new Object[]{this, view, point})).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // Rethrows anything raised by the hook chain unchanged; sneakyThrow lets checked
            // throwables escape onClick.
            throw sneakyThrow(thrown);
        }
    }

    static final void recordInteraction(NewsColumnListAdapter$1 listener, View view, JoinPoint point) {
        EventHandler.aspectOf().onInteractionEvent((new NewsColumnListAdapter$1$AjcClosure1(new Object[]{listener, view, point})).linkClosureAndJoinPoint(69648));
    }

    static final void handleClick(NewsColumnListAdapter$1 listener, View view, JoinPoint point) {
        // The listener is read at click time rather than when this object was created, so a
        // listener set later still gets clicks; with none set, the click is dropped.
        if (listener.adapter.itemClickListener != null) {
            listener.adapter.itemClickListener.onNewsItemClick(view, listener.position);
        }

    }

    NewsColumnListAdapter$1(NewsColumnListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    /**
     * Rethrows any throwable without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
