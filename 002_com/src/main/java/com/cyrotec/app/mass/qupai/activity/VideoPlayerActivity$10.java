/*
 * Positive-button listener of the delete confirmation dialog. A click passes through two advice
 * layers. onClick builds a method-execution join point and gives AjcClosure3 to logClick. That
 * closure calls onClickInteraction, which gives AjcClosure1 to onInteractionEvent. AjcClosure1
 * then calls deleteFileOnConfirm, which deletes the captured file through the activity.
 */
package com.cyrotec.app.mass.qupai.activity;

import android.content.DialogInterface;

import com.cyrotec.app.fetchers.api.EventHandler;

import java.io.File;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

 class VideoPlayerActivity$10 implements DialogInterface.OnClickListener {
    final  VideoPlayerActivity activity;
    private static  JoinPoint.StaticPart ajc$tjp_0 = null;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("VideoPlayerActivity.java",
                VideoPlayerActivity$10.class);
        // Static description of onClick, built once per class, that every click's join point
        // refers to.
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig(
                "1", "onClick", "com.cyrotec.app.mass.qupai.activity.VideoPlayerActivity$10",
                "android.content.DialogInterface:int", "dialog:which", "", "void"), 515);
    }
    /**
     * The file is captured when the dialog is built, so the delete uses the path from that moment
     * even if videoPath changes later.
     */
    final  File file;


    VideoPlayerActivity$10(VideoPlayerActivity activity, File file) {
        this.activity = activity;
        this.file = file;
    }

    static final void deleteFileOnConfirm(VideoPlayerActivity$10 listener, DialogInterface dialog, int which, JoinPoint joinPoint){
        // accessDeleteVideoFile is the package-level bridge to the activity's private
        // deleteVideoFile. The dialog and button index are not used.
        VideoPlayerActivity.accessDeleteVideoFile(listener.activity, listener.file);
    }
    static final void onClickInteraction(VideoPlayerActivity$10 listener, DialogInterface dialog, int which, JoinPoint joinPoint) {
        // Second layer: the interaction advice receives the closure that performs the delete.
        EventHandler.aspectOf().onInteractionEvent(new VideoPlayerActivity$10$AjcClosure1(new Object[]{listener, dialog, Conversions.intObject(which), joinPoint}).linkClosureAndJoinPoint(69648));
    }

    public void onClick(DialogInterface dialog, int which) {
        try {
            // The join point records this listener as both this and target, plus the dialog and
            // the boxed button index.
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, dialog, Conversions.intObject(which));
            EventHandler.aspectOf().logClick(new VideoPlayerActivity$10$AjcClosure3(new Object[]{this, dialog, Conversions.intObject(which), joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // Any Throwable from the advice chain, checked or not, is rethrown unchanged. The
            // generic cast in rethrow lets it pass without a throws clause.
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
