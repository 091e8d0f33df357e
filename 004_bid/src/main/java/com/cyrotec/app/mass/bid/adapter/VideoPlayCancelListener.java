/*
 * Negative button of the play-video confirmation dialog built in handleClick. A press follows the
 * same two-stage EventHandler path as a picture tap: onClick hands logClick a closure for
 * recordCancelEvent, which hands onInteractionEvent a closure for handleCancel. The int which
 * value is boxed with Conversions for the state array and the join point, and unboxed again inside
 * the closures.
 */
package com.cyrotec.app.mass.bid.adapter;

import android.content.DialogInterface;

import com.cyrotec.app.fetchers.api.EventHandler;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

class VideoPlayCancelListener implements DialogInterface.OnClickListener {
    /**
     * Describes the dialog onClick execution with its DialogInterface and int parameters. It is
     * set once in the static initializer.
     */
    private static JoinPoint.StaticPart onClickJoinPoint = null;
    final PictureClickListener outerClick;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("SupplyDetailImageAdapter.java", VideoPlayCancelListener.class);
        onClickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.cyrotec.app.mass.bid.adapter.SupplyDetailImageAdapter$1$2",
                "android.content.DialogInterface:int", "dialog:which", "", "void"), 122);
    }

    VideoPlayCancelListener(PictureClickListener click){
        this.outerClick = click;
    }

    // Cancelling only closes the dialog
    static final void handleCancel(VideoPlayCancelListener listener, DialogInterface dialog, int which, JoinPoint point) {
    }

    /**
     * Second stage. It boxes which again and wraps handleCancel in a closure for
     * onInteractionEvent.
     */
    static final void recordCancelEvent(VideoPlayCancelListener listener, DialogInterface dialog, int which, JoinPoint point) {
        EventHandler handler = EventHandler.aspectOf();
        Object[] state = {listener, dialog, Conversions.intObject(which), point};
        handler.onInteractionEvent(((AroundClosure) new VideoPlayCancelListener$AjcClosure1(state))
                .linkClosureAndJoinPoint(69648));
    }

    // The click passes through EventHandler's click logging and interaction tracking before the body runs
    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            // The join point's arguments are the dialog and the boxed button index.
            JoinPoint point = Factory.makeJP(onClickJoinPoint, this, this, dialog, Conversions.intObject(which));
            EventHandler handler = EventHandler.aspectOf();
            Object[] state = {this, dialog, Conversions.intObject(which), point};
            handler.logClick(((AroundClosure) new VideoPlayCancelListener$AjcClosure3(state))
                    .linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // Whatever the handlers throw leaves onClick unwrapped.
            throw rethrow(thrown);
        }
    }

    /**
     * The unchecked cast lets a checked Throwable escape without being declared. The method never
     * returns normally.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
