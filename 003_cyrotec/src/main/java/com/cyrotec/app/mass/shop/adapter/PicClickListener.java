/*
 * Opens the big picture viewer for the tapped image of a PicListAdapter row. onClick builds a
 * JoinPoint from the static part made at class load and gives a Closure3 to logClick. That closure
 * calls onInteractionAround, which gives a Closure1 to onInteractionEvent, and that closure calls
 * performClickAction. The listener keeps only its adapter and a position, so the image list is
 * read from the adapter when the tap is handled.
 */
package com.cyrotec.app.mass.shop.adapter;

import android.view.View;

import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.mass.shop.ShopApp;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class PicClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickJoinPointPart = null;
    final PicListAdapter adapter;
    /**
     * Index into the adapter's imageUrls array; it must still be inside that array when the tap is
     * handled.
     */
    final int position;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("PicListAdapter.java", PicClickListener.class);
        onClickJoinPointPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.cyrotec.app.mass.shop.adapter.PicListAdapter$1",
                "android.view.View", "v", "", "void"), 54);
    }

    PicClickListener(PicListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    // The actual click work: show the clicked picture in the big picture viewer
    static final void performClickAction(PicClickListener listener, View view, JoinPoint joinPoint) {
        // The jump is skipped when ShopApp reports no current activity, so a tap at that moment
        // does nothing.
        if (ShopApp.getInstance().getCurrentActivity() != null) {
            // Passes the whole URL array, the position and the URL at that position, plus a fixed
            // title string; with position 2 the viewer receives index 2 together with
            // imageUrls[2].
            PluginWorkHelper.goBigPic(listener.adapter.imageUrls, listener.position,
                    listener.adapter.imageUrls[listener.position], "认证图片");
        }
    }

    // Wraps the click work in the interaction event advice
    static final void onInteractionAround(PicClickListener listener, View view, JoinPoint joinPoint) {
        EventHandler handler = EventHandler.aspectOf();
        Object[] args = {listener, view, joinPoint};
        handler.onInteractionEvent(new PicClickListenerClosure1(args).linkClosureAndJoinPoint(69648));
    }

    // Routed through the click logging advice, which in turn runs the interaction advice
    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickJoinPointPart, this, this, view);
            EventHandler handler = EventHandler.aspectOf();
            Object[] args = {this, view, joinPoint};
            handler.logClick(new PicClickListenerClosure3(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
