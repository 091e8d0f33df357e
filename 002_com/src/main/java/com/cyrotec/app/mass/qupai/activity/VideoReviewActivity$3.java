/*
 * Ties the activity's MediaPlayer to the lifecycle of the SurfaceView's surface. When the surface
 * is destroyed during playback, the callback saves the position, pauses and sets
 * resumeOnSurfaceCreated. The next surfaceCreated attaches the display again and continues from
 * the saved position, falling back to replayVideo if that throws. Every caught
 * IllegalStateException is reported to EventHandler.beforeException with its own static join point
 * and is then logged.
 */
package com.cyrotec.app.mass.qupai.activity;

import android.view.SurfaceHolder;

import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.util.LogUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class VideoReviewActivity$3 implements SurfaceHolder.Callback {
    /**
     * One descriptor per catch clause: this one is for surfaceDestroyed, the next for the
     * continuePlayingVideo catch, and the third for the outer catch in surfaceCreated.
     */
    private static JoinPoint.StaticPart destroyedExceptionJoinPoint;
    private static JoinPoint.StaticPart continuePlayingExceptionJoinPoint;
    private static JoinPoint.StaticPart createdExceptionJoinPoint;
    final VideoReviewActivity activity;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("VideoReviewActivity.java", VideoReviewActivity$3.class);
        destroyedExceptionJoinPoint = factory.makeSJP(JoinPoint.EXCEPTION_HANDLER, factory.makeCatchClauseSig("com.cyrotec.app.mass.qupai.activity.VideoReviewActivity$3", "java.lang.IllegalStateException", "e"), 149);
        continuePlayingExceptionJoinPoint = factory.makeSJP(JoinPoint.EXCEPTION_HANDLER, factory.makeCatchClauseSig("com.cyrotec.app.mass.qupai.activity.VideoReviewActivity$3", "java.lang.IllegalStateException", "e"), 162);
        createdExceptionJoinPoint = factory.makeSJP(JoinPoint.EXCEPTION_HANDLER, factory.makeCatchClauseSig("com.cyrotec.app.mass.qupai.activity.VideoReviewActivity$3", "java.lang.IllegalStateException", "e"), 168);
    }

    VideoReviewActivity$3(VideoReviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        LogUtil.wmx("surfaceCreated playingPosition:" + this.activity.playingPosition);
        try {
            // The display is set on every create, the first one included, because the holder's
            // surface does not outlive surfaceDestroyed.
            this.activity.mediaPlayer.setDisplay(this.activity.surfaceView.getHolder());
            if (this.activity.resumeOnSurfaceCreated) {
                try {
                    // Resumes at the millisecond offset saved in surfaceDestroyed; for example, a
                    // pause at 4200 ms continues from 4200.
                    this.activity.playerManager.continuePlayingVideo(this.activity.playingPosition);
                } catch (IllegalStateException e) {
                    JoinPoint makeJP = Factory.makeJP(continuePlayingExceptionJoinPoint, this, null, e);
                    EventHandler.aspectOf().beforeException(makeJP);
                    LogUtil.wmx(e.getMessage());
                    // If continuing is rejected in the player's current state, the video starts
                    // again from the beginning.
                    this.activity.playerManager.replayVideo();
                }
                // Cleared after either path, so a later create with no pause in between does not
                // resume again. If setDisplay or replayVideo throws, this line is skipped and the
                // flag stays set.
                this.activity.resumeOnSurfaceCreated = false;
            }
        } catch (IllegalStateException e2) {
            JoinPoint makeJP2 = Factory.makeJP(createdExceptionJoinPoint, this, null, e2);
            EventHandler.aspectOf().beforeException(makeJP2);
            LogUtil.wmx("surfaceCreated IllegalStateException:" + e2);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        LogUtil.wmx("surfaceChanged format:" + format + " width:" + width + " height:" + height);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        LogUtil.wmx("surfaceDestroyed");
        try {
            // Only a player that is actually playing is saved; a paused or finished video leaves
            // the flag false, so nothing is resumed on the next create.
            if (this.activity.mediaPlayer != null && this.activity.mediaPlayer.isPlaying()) {
                // The position must be read before pause so that the resume offset matches what
                // was on screen.
                this.activity.playingPosition = this.activity.mediaPlayer.getCurrentPosition();
                this.activity.mediaPlayer.pause();
                this.activity.resumeOnSurfaceCreated = true;
            }
        } catch (IllegalStateException e) {
            JoinPoint makeJP = Factory.makeJP(destroyedExceptionJoinPoint, this, null, e);
            EventHandler.aspectOf().beforeException(makeJP);
            LogUtil.wmx("surfaceDestroyed IllegalStateException:" + e);
        }
    }
}
