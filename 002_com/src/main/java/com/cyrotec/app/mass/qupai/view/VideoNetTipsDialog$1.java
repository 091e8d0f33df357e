/*
 * A click listener for the dialog's confirm button whose click passes through two nested
 * EventHandler around-advices before the dialog is dismissed. onClick builds a join point from the
 * static part prepared when the class loads, packs itself, the view and that point into
 * AjcClosure3 and passes it to logClick. Proceeding there runs handleInteraction, which packs the
 * same triple into AjcClosure1 for onInteractionEvent, and proceeding from that advice calls
 * dismissDialog. Both arrays must keep the order listener, view, join point, because each closure
 * reads state by index.
 */
package com.cyrotec.app.mass.qupai.view;

import android.view.View;

import com.cyrotec.app.fetchers.api.EventHandler;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

class VideoNetTipsDialog$1 implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickStaticPart = null;
    final VideoNetTipsDialog dialog;

    static {
        initJoinPoints();
    }

    // Describes the onClick execution join point for the click-tracking aspect
    private static void initJoinPoints() {
        Factory factory = new Factory("VideoNetTipsDialog.java", VideoNetTipsDialog$1.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.cyrotec.app.mass.qupai.view.VideoNetTipsDialog$1",
                        "android.view.View", "v", "", "void"), 20);
    }

    VideoNetTipsDialog$1(VideoNetTipsDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Innermost step of the chain; it ignores the view and join point and only dismisses the
     * owning dialog.
     */
    static final void dismissDialog(VideoNetTipsDialog$1 listener, View v, JoinPoint point) {
        listener.dialog.dismiss();
    }

    // Wraps the actual click body in the interaction-event advice
    static final void handleInteraction(VideoNetTipsDialog$1 listener, View v, JoinPoint point) {
        EventHandler handler = EventHandler.aspectOf();
        Object[] args = {listener, v, point};
        handler.onInteractionEvent(((AroundClosure) new VideoNetTipsDialog$1$AjcClosure1(args))
                .linkClosureAndJoinPoint(69648));
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint point = Factory.makeJP(onClickStaticPart, this, this, v);
            EventHandler handler = EventHandler.aspectOf();
            Object[] args = {this, v, point};
            handler.logClick(((AroundClosure) new VideoNetTipsDialog$1$AjcClosure3(args)).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Whatever the advice throws, checked or not, propagates unchanged instead of being
            // wrapped.
            throw rethrowUnchecked(throwable);
        }
    }

    // Rethrows any throwable from the advice without declaring it
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
