/*
 * Negative-button listener of the delete confirmation dialog. A click passes through two advice
 * layers. onClick gives AjcClosure3 to logClick, whose call reaches onClickInteraction. That
 * method gives AjcClosure1 to onInteractionEvent, and AjcClosure1 finally runs resumeIfWasPlaying.
 * The net effect of cancelling is to resume playback if the dialog had paused it.
 */
package com.cyrotec.app.mass.qupai.activity;

import android.content.DialogInterface;

import com.cyrotec.app.fetchers.api.EventHandler;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

 class VideoPlayerActivity$9 implements DialogInterface.OnClickListener {
    final  VideoPlayerActivity activity;
    private static  JoinPoint.StaticPart ajc$tjp_0 = null;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("VideoPlayerActivity.java",
                VideoPlayerActivity$9.class);
        // Static description of onClick, built once per class, that every click's join point
        // refers to.
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig(
                "1", "onClick", "com.cyrotec.app.mass.qupai.activity.VideoPlayerActivity$9",
                "android.content.DialogInterface:int", "dialog:which", "", "void"), 525);
    }


    VideoPlayerActivity$9(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    static final void resumeIfWasPlaying(VideoPlayerActivity$9 listener, DialogInterface dialog, int which, JoinPoint joinPoint){
        // confirmDeleteVideo sets wasPlayingBeforePause and playingPosition just before it shows
        // the dialog. A video that was already paused stays paused after cancelling.
        if (listener.activity.wasPlayingBeforePause) {
            listener.activity.playerManager.continuePlayingVideo(listener.activity.playingPosition);
        }
    }

    static final void onClickInteraction(VideoPlayerActivity$9 listener, DialogInterface dialog, int which, JoinPoint joinPoint) {
        // Second layer: the interaction advice receives the closure that performs the resume.
        EventHandler.aspectOf().onInteractionEvent(new VideoPlayerActivity$9$AjcClosure1(new Object[]{listener, dialog, Conversions.intObject(which), joinPoint}).linkClosureAndJoinPoint(69648));
    }

    public void onClick(DialogInterface dialog, int which) {
        try {
            // The join point records this listener as both this and target, plus the dialog and
            // the boxed button index.
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, dialog, Conversions.intObject(which));
            EventHandler.aspectOf().logClick(new VideoPlayerActivity$9$AjcClosure3(new Object[]{this, dialog, Conversions.intObject(which), joinPoint}).linkClosureAndJoinPoint(69648));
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
