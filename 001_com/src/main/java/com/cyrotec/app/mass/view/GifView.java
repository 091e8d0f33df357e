/*
 * Plays an animated GIF decoded into an android.graphics.Movie, scaled to the measured width and
 * centred in the view. The movie comes from a raw resource named in the XML attributes or passed
 * to setGifResource, or directly from setMovie, and each change requests a new layout. onMeasure
 * sets the scale and size, onLayout the centring offsets, and onDraw picks the frame from elapsed
 * uptime, draws it and asks for the next frame while playing and visible. play and pause move the
 * start time so the animation resumes at the frame where it stopped.
 */
package com.cyrotec.app.mass.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.Build;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.util.DisplayUtil;

/**
 * GifView 自定义View 显示Gif图片
 */
public class GifView extends View {
	/**
	 * Cycle length in ms used when the movie reports a duration of 0, so the modulo in
	 * updateFrameTime never divides by zero.
	 */
	private static final int DEFAULT_DURATION = 1000;
	public static ChangeQuickRedirect changeQuickRedirect;

	private boolean visible = true;
	/**
	 * While true, onDraw redraws the frozen frame and schedules no further frames.
	 */
	private volatile boolean paused;
	private Movie movie;
	/**
	 * Uptime in ms that frame times count from; 0 means unset, so the first animated draw sets it
	 * to the current uptime.
	 */
	private long movieStartTime;
	/**
	 * Position in ms of the frame to draw; updateFrameTime keeps it from 0 to duration minus 1.
	 */
	private int currentTime;
	private int gifResource;
	/**
	 * Scaled display size from onMeasure, also used by onLayout for centring; onMeasure's locals
	 * of the same names hold the unscaled size.
	 */
	private int movieWidth, movieHeight;
	private float scaleX, scaleY;
	private float offsetX, offsetY;

	public GifView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs, defStyle);
	}

	public GifView(Context context) {
		this(context, null);
	}

	public GifView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}


	private void init(Context context, AttributeSet attrs, int defStyle) {
		// As in the other methods that call it, when PatchProxy reports the call as supported the
		// method returns without running its own body.
		if (PatchProxy.proxy(new Object[]{context, attrs, new Integer(defStyle)}, this, changeQuickRedirect, false, 1758, new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE).isSupported) {
			return;
		}
		// 关闭硬件加速
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			setLayerType(LAYER_TYPE_SOFTWARE, null);
		}
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.GifView, defStyle, 2131689962);
		// Index 0 is read as the resource id, defaulting to -1 when absent, and index 1 as the
		// start-paused flag, default false; recycle must come after the reads.
		gifResource = typedArray.getResourceId(0, -1);
		paused = typedArray.getBoolean(1, false);
		typedArray.recycle();
		if (gifResource != -1) {
			// The stream is closed in finally even if decoding throws, and a failure to close is
			// ignored.
			InputStream is = getResources().openRawResource(gifResource);
			try {
				movie = Movie.decodeStream(is);
			} finally {
				try {
					is.close();
				} catch (IOException ignored) {
				}
			}
		}
	}

    /**
     * 设置GifView的图片
     */
	public void setGifResource(int resId) {
		if (PatchProxy.proxy(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, 1759, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
			return;
		}
		this.gifResource = resId;
		// Unlike init there is no -1 check, so resId must name a raw resource; requestLayout makes
		// onMeasure recompute the scale for the new movie size.
		InputStream is = getResources().openRawResource(gifResource);
		try {
			movie = Movie.decodeStream(is);
		} finally {
			try {
				is.close();
			} catch (IOException ignored) {
			}
		}
		requestLayout();
	}

    public void setMovie(Movie movie) {
        if (PatchProxy.proxy(new Object[]{movie}, this, changeQuickRedirect, false, 1760, new Class[]{Movie.class}, Void.TYPE).isSupported) {
            return;
        }

        // getGifResource then returns -1; a null movie makes the view draw nothing and measure to
        // its suggested minimum size.
        this.gifResource = -1;
        this.movie = movie;
        requestLayout();
    }
	/**
	 * @return The id of the GIF that is displayed by this view. If the view
	 *         was not defined with a GIF, returns -1.
	 */
	public int getGifResource() {
		return gifResource;
	}
    /**
     * Starts playing the GIF.
     *
     */
    public void play() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1761, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (paused) {
            paused = false;
            // Backdates the start so elapsed time resumes at the paused frame: with currentTime
            // 500 and uptime 9000, the start becomes 8500 and the next frame is at 500.
            movieStartTime = android.os.SystemClock.uptimeMillis() - currentTime;
            invalidate();
        }
    }

    /**
     * Pauses the GIF movie.
     *
     */
    public void pause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1762, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (!paused) {
            // currentTime is left unchanged, so the redraw shows the same frame and play can
            // resume from it.
            paused = true;
            invalidate();
        }
    }

    /**
     * Checks whether the movie is paused or not.
     *
     * @return True, if the movie is paused.
     */
    public boolean isPaused() {
        return this.paused;
    }

    /**
     * Checks whether the movie is playing.
     *
     * @return True, if the movie is playing.
     */
    public boolean isPlaying() {
        return !this.paused;
    }


	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (PatchProxy.proxy(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 1763, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
			return;
		}
		if (movie != null) {
			final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
			final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
			final int movieWidth = movie.width();
			final int movieHeight = movie.height();
			// With an exact width of 540 and a 270x200 movie, scaleX is 2 and the measured size is
			// 540x400.
			scaleX = scaleY = 1.f;
			if (widthMode != MeasureSpec.UNSPECIFIED) {
				scaleX = (float) MeasureSpec.getSize(widthMeasureSpec) / movieWidth;
			}
			// Height reuses the width's scale, keeping the aspect ratio; an UNSPECIFIED width
			// keeps scale 1 and the natural size.
			scaleY = scaleX;
			this.movieWidth = (int) (movieWidth * scaleX);
			this.movieHeight = (int) (movieHeight * scaleY);

			// Only the measured height is capped at the screen height; the scale stays as it is.
			if (this.movieHeight > DisplayUtil.getScreenHeight()) {
				this.movieHeight = DisplayUtil.getScreenHeight();
			}

			setMeasuredDimension(this.movieWidth, this.movieHeight);
		} else {
			setMeasuredDimension(getSuggestedMinimumWidth(), getSuggestedMinimumHeight());
		}

	}

	@Override
	public void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		if (PatchProxy.proxy(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)}, this, changeQuickRedirect, false, 1764, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
			return;
		}
		super.onLayout(changed, left, top, right, bottom);
		// Centres the movie: a 540x500 view holding a 540x400 movie gives offsets 0 and 50.
		offsetX = (getWidth() - movieWidth) / 2.f;
		offsetY = (getHeight() - movieHeight) / 2.f;
		visible = getVisibility() == View.VISIBLE;
	}

	@Override
	public void onDraw(Canvas canvas) {
		if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, 1765, new Class[]{Canvas.class}, Void.TYPE).isSupported) {
			return;
		}
		if (movie != null) {
			// Only the playing branch advances time and schedules the next frame, so a paused view
			// redraws once per invalidate.
			if (!paused) {
				updateFrameTime();
				drawMovie(canvas);
				scheduleRedraw();
			} else {
				drawMovie(canvas);
			}
		}
	}

	private void scheduleRedraw() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1766, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		// While hidden nothing is scheduled, which ends the frame loop; the visibility callbacks
		// call this again to restart it.
		if (visible) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) 
				postInvalidateOnAnimation();
			else 
				invalidate();
		}
	}

	/**
	 * Calculate current time to play
	 */
	private void updateFrameTime() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1767, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		final long time = SystemClock.uptimeMillis();
		// With start 1000, uptime 3500 and duration 1000, currentTime is 2500 % 1000 = 500.
		if (movieStartTime == 0)
			movieStartTime = time;
		int dur = movie.duration();
		if (dur == 0)
			dur = DEFAULT_DURATION;
		currentTime = (int) ((time - movieStartTime) % dur);
	}

	private void drawMovie(Canvas canvas) {
		if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, 1768, new Class[]{Canvas.class}, Void.TYPE).isSupported) {
			return;
		}
		movie.setTime(currentTime);
		canvas.save();
		canvas.scale(scaleX, scaleY);
		// The canvas is already scaled, so the pixel offsets are divided by the scale: offsetY 50
		// at scale 2 becomes 25 movie units, landing at 50 pixels.
		movie.draw(canvas, offsetX / scaleX, offsetY / scaleY);
		canvas.restore();
	}

	@Override
	public void onScreenStateChanged(int screenState) {
		if (PatchProxy.proxy(new Object[]{new Integer(screenState)}, this, changeQuickRedirect, false, 1769, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
			return;
		}
		super.onScreenStateChanged(screenState);
		// Screen off counts as hidden, which stops the frame loop until the screen is on again.
		visible = screenState == SCREEN_STATE_ON;
		scheduleRedraw();
	}

	@Override
	public void onVisibilityChanged(View changedView, int visibility) {
		if (PatchProxy.proxy(new Object[]{changedView, new Integer(visibility)}, this, changeQuickRedirect, false, 1770, new Class[]{View.class, Integer.TYPE}, Void.TYPE).isSupported) {
			return;
		}
		super.onVisibilityChanged(changedView, visibility);
		visible = visibility == VISIBLE;
		scheduleRedraw();
	}

	@Override
	public void onWindowVisibilityChanged(int visibility) {
		if (PatchProxy.proxy(new Object[]{new Integer(visibility)}, this, changeQuickRedirect, false, 1771, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
			return;
		}
		super.onWindowVisibilityChanged(visibility);
		visible = visibility == VISIBLE;
		scheduleRedraw();
	}
}
