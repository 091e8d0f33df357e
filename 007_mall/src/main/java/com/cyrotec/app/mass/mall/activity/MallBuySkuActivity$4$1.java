/*
 * Click listener on the calendar backdrop; a tap slides the calendar view out toward the bottom.
 * As with the page's other listeners, a click goes to EventHandler.logClick, then to
 * onInteractionEvent, and only then to hideCalendar. The backdrop is hidden only in the
 * animation's end callback, so it stays visible and keeps taking taps while the calendar slides
 * out. Each tap during that time starts a new slide-out.
 */
package com.cyrotec.app.mass.mall.activity;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.mass.mall.R;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class MallBuySkuActivity$4$1 implements View.OnClickListener {
    /**
     * Filled by the static initializer before the first click.
     */
    private static JoinPoint.StaticPart onClickStaticPart = null;
    final MallBuySkuActivity$4 outer;

    MallBuySkuActivity$4$1(MallBuySkuActivity$4 outer) {
        this.outer = outer;
    }

    static final void hideCalendar(MallBuySkuActivity$4$1 listener, View view, JoinPoint point) {
        Animation operatingAnim = AnimationUtils.loadAnimation(listener.outer.activity, R.anim.slide_out_to_bottom);
        // The listener is attached before the animation starts, so its end callback can hide the
        // backdrop.
        operatingAnim.setAnimationListener(new MallBuySkuActivity$4$1$1(listener));
        listener.outer.activity.calendarView.startAnimation(operatingAnim);
    }

    static final void handleClickInteraction(MallBuySkuActivity$4$1 t, View v, JoinPoint j) {
        EventHandler handler = EventHandler.aspectOf();
        Object[] state = new Object[]{t, v, j};
        handler.onInteractionEvent((new MallBuySkuActivity$4$1$HideCalendarClosure(state)).linkClosureAndJoinPoint(69648));
    }

    @Override
    public void onClick(View v) {
        try {
            // A new join point is built for each tap and passed to both hooks through the closure
            // state.
            JoinPoint point = Factory.makeJP(onClickStaticPart, this, this, v);
            EventHandler handler = EventHandler.aspectOf();
            Object[] state = new Object[]{this, v, point};
            handler.logClick((new MallBuySkuActivity$4$1$ClickInteractionClosure(state)).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // rethrows any Throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private static void initStaticParts() {
        Factory factory = new Factory("MallBuySkuActivity.java", MallBuySkuActivity$4$1.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.cyrotec.app.mass.mall.activity.MallBuySkuActivity$4$1", "android.view.View", "v", "", "void"), 242);
    }

    static {
        initStaticParts();
    }
}
