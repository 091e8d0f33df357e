/*
 * Keeps playback in step with the video surface. When the surface is destroyed during playback, it
 * saves the position, pauses, and sets the activity's resume flag. When the surface is created
 * again, it attaches the player to the new holder and resumes from the saved position, replaying
 * if resuming throws. It reads and writes the activity's mediaPlayer, playingPosition and
 * wasPlayingBeforePause, which the delete dialog listeners also use. Each IllegalStateException is
 * reported to the EventHandler aspect through a static join point instead of being thrown on.
 */
package com.cyrotec.app.mass.qupai.activity;

import android.view.SurfaceHolder;

import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.util.LogUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

 class VideoPlayerActivity$1 implements SurfaceHolder.Callback {
    /**
     * One static join point per catch clause. They are filled once in the static initializer,
     * before any surface callback can run.
     */
    private static JoinPoint.StaticPart surfaceDestroyedJp = null;
    private static JoinPoint.StaticPart surfaceCreatedJp = null;
    private static JoinPoint.StaticPart surfaceCreatedOuterJp = null;
    final  VideoPlayerActivity activity;
    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("VideoPlayerActivity.java",
                VideoPlayerActivity$1.class);
        surfaceDestroyedJp = factory.makeSJP("exception-handler", factory
                .makeCatchClauseSig("com.cyrotec.app.mass.qupai.activity.VideoPlayerActivity$1",
                        "java.lang.IllegalStateException", "<missing>"), 189);

        surfaceCreatedJp = factory.makeSJP("exception-handler", factory
                .makeCatchClauseSig("com.cyrotec.app.mass.qupai.activity.VideoPlayerActivity$1",
                        "java.lang.IllegalStateException", "e"), 201);

        surfaceCreatedOuterJp = factory.makeSJP("exception-handler", factory
                .makeCatchClauseSig("com.cyrotec.app.mass.qupai.activity.VideoPlayerActivity$1",
                        "java.lang.IllegalStateException", "<missing>"), 207);

    }

    VideoPlayerActivity$1(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    public void surfaceDestroyed(SurfaceHolder surfaceholder) {
        LogUtil.wmx("surfaceDestroyed");
        try{
            if (activity.mediaPlayer != null && activity.mediaPlayer.isPlaying()) {
                // The position is saved so that surfaceCreated can continue from it. The flag is
                // set only when the video was actually playing, so a paused or finished video
                // stays that way.
                activity.playingPosition = activity.mediaPlayer.getCurrentPosition();
                activity.mediaPlayer.pause();
                activity.wasPlayingBeforePause = true;
            }
        } catch(IllegalStateException e){
            EventHandler.aspectOf().beforeException(Factory.makeJP(surfaceDestroyedJp, this, null, e));
        }
    }

    public void surfaceCreated(SurfaceHolder surfaceholder) {
        LogUtil.wmx(new StringBuilder("surfaceCreated").append( " playingPosition:").append( activity.playingPosition).toString());
        try {
            // A recreated surface is a new display target, so the player is attached to the holder
            // on every creation, not only the first.
            activity.mediaPlayer.setDisplay(activity.surfaceView.getHolder());
            if (activity.wasPlayingBeforePause) {
                try
                {
                    // Resumes at the position saved by surfaceDestroyed or by confirmDeleteVideo.
                    activity.playerManager.continuePlayingVideo(activity.playingPosition);
                }catch(IllegalStateException e){
                    EventHandler.aspectOf().beforeException(Factory.makeJP(surfaceCreatedJp, this, null, e));
                    LogUtil.wmx(e.getMessage());
                    // Fallback when continuing fails: playback restarts through replayVideo
                    // instead of resuming.
                    activity.playerManager.replayVideo();
                }
                // The flag is cleared after either path, so a later surface creation does not
                // resume a second time.
                activity.wasPlayingBeforePause = false;
            }
        } catch(IllegalStateException e){
            // Catches IllegalStateException from setDisplay, and from replayVideo inside the inner
            // catch. In the second case the flag clear above is skipped, so the flag stays set.
            EventHandler.aspectOf().beforeException(Factory.makeJP(surfaceCreatedOuterJp, this, null, e));
        }
    }

    public void surfaceChanged(SurfaceHolder surfaceholder, int i, int j, int k) {
        // Only logs. Sizing is done through layout params elsewhere.
        LogUtil.wmx(new StringBuilder("surfaceChanged format:").append( i).append( " width:").append( j).append( " height:").append( k).toString());
    }
}
