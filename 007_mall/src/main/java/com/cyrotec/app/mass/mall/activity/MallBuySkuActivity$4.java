/*
 * Click listener for the start-time row, which renderSkuInfo sets only when the goods support a
 * delayed start. A click passes through the same logClick and onInteractionEvent chain as the
 * page's other listeners and reaches showCalendar. showCalendar shows the backdrop, slides the
 * calendar in, and wires the backdrop tap to MallBuySkuActivity$4$1 and the date pick to
 * MallBuySkuActivity$4$2.
 */
package com.cyrotec.app.mass.mall.activity;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.mass.mall.R;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class MallBuySkuActivity$4 implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickStaticPart = null;
    final MallBuySkuActivity activity;

    MallBuySkuActivity$4(MallBuySkuActivity activity) {
        this.activity = activity;
    }

    static final void showCalendar(MallBuySkuActivity$4 listener, View view, JoinPoint point) {
        // The backdrop's visibility marks the calendar as open; onBackPressed checks it, and both
        // close paths set it back to GONE.
        listener.activity.calendarBgView.setVisibility(View.VISIBLE);
        // New listener and callback objects are made on each opening and replace the ones from the
        // last opening.
        listener.activity.calendarBgView.setOnClickListener(new MallBuySkuActivity$4$1(listener));
        Animation operatingAnim = AnimationUtils.loadAnimation(listener.activity, R.anim.slide_in_from_bottom);
        listener.activity.calendarView.startAnimation(operatingAnim);
        listener.activity.calendarView.setCalendarCallback(new MallBuySkuActivity$4$2(listener));
    }

    static final void handleClickInteraction(MallBuySkuActivity$4 t, View v, JoinPoint j) {
        EventHandler handler = EventHandler.aspectOf();
        Object[] state = new Object[]{t, v, j};
        handler.onInteractionEvent((new MallBuySkuActivity$4$ShowCalendarClosure(state)).linkClosureAndJoinPoint(69648));
    }

    @Override
    public void onClick(View v) {
        try {
            // A new join point is built for each click from the static part and the clicked view.
            JoinPoint point = Factory.makeJP(onClickStaticPart, this, this, v);
            EventHandler handler = EventHandler.aspectOf();
            Object[] state = new Object[]{this, v, point};
            handler.logClick((new MallBuySkuActivity$4$ClickInteractionClosure(state)).linkClosureAndJoinPoint(69648));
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
        Factory factory = new Factory("MallBuySkuActivity.java", MallBuySkuActivity$4.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.cyrotec.app.mass.mall.activity.MallBuySkuActivity$4", "android.view.View", "v", "", "void"), 238);
    }

    static {
        initStaticParts();
    }
}
