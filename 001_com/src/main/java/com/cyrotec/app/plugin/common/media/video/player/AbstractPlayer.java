/*
 * Provides an abstract FrameLayout base for player views: subclasses implement the control and
 * query methods, and the setters store the source URL and the completion, error, prepared and
 * play-state listeners in protected fields for subclasses to call. Drawing can be clipped to a
 * rounded rectangle: setRadius sets the corner size, setScale fixes the clip's width and height,
 * and dispatchDraw builds the clip on each draw before the children are drawn. A runtime exception
 * thrown while drawing is logged and swallowed rather than passed on. The nested factory hands
 * creation to VideoPlayerFactory.
 */
package com.cyrotec.app.plugin.common.media.video.player;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyrotec.app.sdk.media.ymtinternal.log.YMTMediaLogger;
import com.cyrotec.app.tools.classmodifier.LocalLog;

/**
 * 播放器基类
 * 1、定义播放器具备的播放功能
 * 2、定义播放回调，如播放完成、播放失败、播放开始
 */
public abstract class AbstractPlayer extends FrameLayout {

    /**
     * Null until setVideoURI is called; after that call it is never null, since a null Uri is
     * stored as an empty string.
     */
    protected String videoUrl;
    @Nullable
    protected OnVideoPlayListener onPlayStateChangedListener;
    @Nullable
    protected MediaPlayer.OnCompletionListener onCompletionListener;
    @Nullable
    protected MediaPlayer.OnErrorListener onErrorListener;
    @Nullable
    protected MediaPlayer.OnPreparedListener onPreparedListener;

    /**
     * Holds whatever was passed to setPreSrc; this class only stores it, and any use belongs to
     * subclasses.
     */
    @Nullable
    protected String preSrc;

    public AbstractPlayer(@NonNull Context context) {
        super(context);
    }

    public AbstractPlayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AbstractPlayer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static class VideoPlayerFactor {
        public static AbstractPlayer createPlayer(Context context) {
            // Creation is left entirely to VideoPlayerFactory; this class does not choose the
            // concrete player.
            return VideoPlayerFactory.createVideoPlayer(context);
        }
    }


    public abstract void prepare();

    /**
     * 开始播放视频
     */
    public abstract void start();

    /**
     * 释放播放器资源
     */
    public abstract void onDestroy();

    /**
     * 获取视频播放时长
     *
     * @return
     */
    public abstract long getDuration();

    /**
     * 获取当前视频播放的时长
     *
     * @return
     */
    public abstract long getCurrentDuration();

    /**
     * 恢复视频播放
     */
    public abstract void resume();

    /**
     * 暂停视频播放
     */
    public abstract void pause();

    /**
     * 停止视频播放
     */
    public abstract void stop();

    /**
     * 跳转到指定播放位置
     *
     * @param position
     */
    public abstract void seek(int position);

    /**
     * 获取播放状态
     *
     * @return
     */
    public abstract boolean getPlayStatus();

    /**
     * 设置是否循环播放
     *
     * @param isLoop
     */
    public abstract void setIsCirclePlay(boolean isLoop);

    public abstract void setAutoPlay(boolean autoPlay);

    public abstract void setMute(boolean isMute);

    public abstract void setShowProgress(boolean showProgress);

    public abstract void setRenderRotation(String renderRotation);

    public abstract void setScaleMode(String mode);

    public abstract void setSilencePattern(boolean silencePattern);

    public abstract void hidePauseIcon(boolean hide);


    /**
     * A null Uri becomes an empty string rather than null, so getVideoURI only returns null before
     * the first call.
     */
    public void setVideoURI(Uri uri) {
        if (uri == null) {
            videoUrl = "";
        } else {
            videoUrl = uri.toString();
        }
    }


    public String getVideoURI() {
        return videoUrl;
    }

    public abstract void setSource(String url);

    public abstract void onClickPlay();

    public void setOnCompletionListener(@Nullable MediaPlayer.OnCompletionListener onCompletionListener) {
        this.onCompletionListener = onCompletionListener;
    }

    public void setOnErrorListener(@Nullable MediaPlayer.OnErrorListener onErrorListener) {
        this.onErrorListener = onErrorListener;
    }

    public void setOnPlayStateChangedListener(@Nullable OnVideoPlayListener onPlayStateChangedListener) {
        this.onPlayStateChangedListener = onPlayStateChangedListener;
    }

    public void setOnPreparedListener(@Nullable MediaPlayer.OnPreparedListener preparedListener) {
        this.onPreparedListener = preparedListener;
    }

    public void setPreSrc(@Nullable String preSrc) {
        this.preSrc = preSrc;
    }

    /**
     * The defaults report false and do nothing, so a subclass that creates its video view lazily
     * must override both.
     */
    public boolean createVideoViewIfVisible() {
        return false;
    }

    public void createIfNotExist() {

    }

    /**
     * A radius of 0 turns clipping off, and a scaled size of 0 or less makes the clip use the
     * view's live width or height.
     */
    int radius = 0;
    int scaledWidth = 0;
    int scaledHeight = 0;

    /**
     * invalidate makes the new radius take effect on the next draw instead of waiting for some
     * other redraw.
     */
    public void setRadius(int radius) {
        this.radius = radius;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        try {
            // Clipping the canvas before super.dispatchDraw makes every child draw inside the
            // rounded shape. For example, radius 16 with no scale set on a 300x200 view clips to
            // (0,0,300,200) with 16-pixel corners.
            if (radius > 0) {
                Path clipPath = new Path();
                RectF rectF = new RectF(0, 0, (scaledWidth <= 0) ? getWidth() : scaledWidth, (scaledHeight <= 0) ? getHeight() : scaledHeight);
                clipPath.addRoundRect(rectF, radius, radius, Path.Direction.CW);
                canvas.clipPath(clipPath);
            }
            super.dispatchDraw(canvas);
        } catch (RuntimeException e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/media/video/player/AbstractPlayer");
            YMTMediaLogger.getInstance().traceLogE("dispatchDraw error" + getClass().getName(), e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * The size is taken once, at call time, and kept until the next call. For example, a 400x300
     * view with scale 0.5 and isScaleToFill true gives a 200x150 clip, and with false it gives
     * 400x300. Called before layout, both values are 0, so the clip falls back to the live size.
     */
    public void setScale(double scale, boolean isScaleToFill) {
        scaledWidth = isScaleToFill ? (int) (getWidth() * scale) : getWidth();
        scaledHeight = isScaleToFill ? (int) (getHeight() * scale) : getHeight();
        this.invalidate();
    }
}
