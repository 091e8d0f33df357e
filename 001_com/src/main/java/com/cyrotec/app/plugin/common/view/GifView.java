package com.cyrotec.app.plugin.common.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

import com.cyrotec.app.mass.R;

/**
 * Plays a Movie scaled to fit the measure spec and centred in the view. It renders nothing until a
 * movie is set.
 */
public class GifView extends View {
	private static final int DEFAULT_DURATION_MS = 1000;
	private GifListener gifListener;
	private int gifResource;
	private boolean loop = true;
	private Movie movie;
	private volatile boolean paused;
	private float scale;
	private int scaledWidth;
	private int scaledHeight;
	private boolean visible = true;
	private float offsetX;
	private float offsetY;
	private long startTime;
	private int currentTime;

	public GifView(Context context) {
		this(context, null);
	}

	public GifView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GifView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs, defStyle);
	}

	/**
	 * Will draw new frame into canvas.
	 *
	 * @param canvas Current canvas to draw on.
	 */
	private void drawFrame(Canvas canvas) {
		movie.setTime(currentTime);

		canvas.save();
		canvas.scale(scale, scale);

		/* offsetX and offsetY are calculated in onLayout. */
		movie.draw(canvas, offsetX / scale, offsetY / scale);
		canvas.restore();
	}

	/**
	 * Requests the next animation frame, only while the view is visible.
	 */
	@SuppressLint("NewApi")
    private void scheduleRedraw() {
		if (visible) {
			postInvalidateOnAnimation();
		}
	}

	@SuppressLint("NewApi")
    private void init(Context context, AttributeSet attrs, int defStyle) {
		// This view draws through a software layer.
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);

		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.GifView, defStyle, 2131755523);

		// -1 means no resource. The movie then stays null, onDraw draws nothing, and onMeasure
		// falls back to the suggested minimum size.
		gifResource = typedArray.getResourceId(0, -1);
		paused = typedArray.getBoolean(1, false);
		typedArray.recycle();

		if (gifResource != -1) {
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
	 * Calculate current time that should be rendered on canvas. Basically moves
	 * internal time wheel.
	 */
	private void updateTime() {
		final long now = SystemClock.uptimeMillis();

		// A startTime of 0 means not started yet, so the first drawn frame anchors the clock.
		if (startTime == 0) {
			startTime = now;
		}

		int duration = movie.duration();

		// A duration of 0 would make the modulo below divide by zero, so 1000 ms is used instead.
		if (duration == 0) {
			duration = DEFAULT_DURATION_MS;
		}

		// Example: 2500 ms elapsed with a 1000 ms duration gives frame time 500.
		currentTime = (int) ((now - startTime) % duration);

		/* Perfect time to check if animations ended. */
		if ((now - startTime) >= duration) {
			// Without looping, playback stops and holds the final frame time. The listener is
			// called either way.
			if (!loop) {
				paused = true;
				currentTime = duration;
			} else {
				startTime = now - currentTime;
			}

			if (null != gifListener) {
				gifListener.onComplete(this);
			}
		}
	}

	/**
	 * Returns previously set listener for this instance.
	 *
	 * @return Listener.
	 */
	public GifListener getGifListener() {
		return gifListener;
	}

	/**
	 * Return currently displayed GIF resource.
	 *
	 * @return Resource currently displayed.
	 */
	public int getGifResource() {
		return gifResource;
	}

	/**
	 * Check if currently displayed Gif is set to be looped.
	 *
	 * @return True if gif is looped, otherwise false.
	 */
	public boolean isLoop() {
		return loop;
	}

	/**
	 * Check if currently displayed Gif is paused.
	 *
	 * @return True if paused, otherwise false.
	 */
	public boolean isPaused() {
		return paused;
	}

	/**
	 * Check if currently displayed Gif is playing.
	 *
	 * @return True if playing, otherwise false.
	 */
	public boolean isPlaying() {
		return !paused;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// A paused view still redraws its held frame. Only a playing view schedules the next
		// frame.
		if (null != movie) {
			if (!paused) {
				updateTime();
				drawFrame(canvas);
				scheduleRedraw();
			} else {
				drawFrame(canvas);
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
	                        int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		// Centres the scaled movie. drawFrame divides these offsets by scale because the canvas is
		// already scaled.
		offsetX = (getWidth() - scaledWidth) / 2.0f;
		offsetY = (getHeight() - scaledHeight) / 2.0f;
		visible = VISIBLE == getVisibility();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (null != movie) {
			int movieWidth = movie.width();
			int movieHeight = movie.height();
			float scaleW = 1.0f;
			float scaleH = 1.0f;

			if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
				scaleW = (float) movieWidth
						/ (float) MeasureSpec.getSize(widthMeasureSpec);
			}

			if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
				scaleH = (float) movieHeight
						/ (float) MeasureSpec.getSize(heightMeasureSpec);
			}

			// Fits the larger ratio. Example: a 200x100 movie in a 100x100 spec gives scaleW 2 and
			// scaleH 1. That makes scale 0.5 and a measured size of 100x50. An UNSPECIFIED side
			// keeps ratio 1.
			scale = 1 / Math.max(scaleW, scaleH);
			scaledWidth = (int) (movieWidth * scale);
			scaledHeight = (int) (movieHeight * scale);
			setMeasuredDimension(scaledWidth, scaledHeight);
		} else {
			setMeasuredDimension(getSuggestedMinimumWidth(),
					getSuggestedMinimumHeight());
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void onScreenStateChanged(int screenState) {
		super.onScreenStateChanged(screenState);
		// Screen off stops frame scheduling. Screen on resumes it.
		visible = screenState == SCREEN_STATE_ON;
		scheduleRedraw();
	}

	@SuppressLint("NewApi")
	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		visible = visibility == VISIBLE;
		scheduleRedraw();
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		visible = visibility == VISIBLE;
		scheduleRedraw();
	}

	/**
	 * Pause Gif movie playback.
	 */
	public void pause() {
		// currentTime is kept, so the paused frame stays on screen.
		if (!paused) {
			paused = true;
			invalidate();
		}
	}

	/**
	 * Start to play Gif movie from beginning.
	 */
	public void play() {
		if (paused) {
			paused = false;
			currentTime = 0;
			// Restarts from frame 0. This only acts when paused, so calling play while playing
			// does not rewind.
			startTime = SystemClock.uptimeMillis() - currentTime;
			invalidate();
		}
	}

	/**
	 * Listener to notify interested parties that Gif finished it's playback.
	 */
	public static interface GifListener {
		public void onComplete(GifView view);
	}

	/**
	 * Setter for the Gif complete listener.
	 *
	 * @param gifListener Listener to be notified.
	 */
	public void setGifListener(GifListener gifListener) {
		this.gifListener = gifListener;
	}

	/**
	 * Change currently playing Gif movie.
	 *
	 * @param resource New Gif resource to show.
	 */
	public void setGifResource(final int resource) {
		// startTime is not reset, so the new movie continues on the existing clock. requestLayout
		// re-measures for the new movie's size.
		gifResource = resource;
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

	/**
	 * Setter that represents on how many cycles Gif will be played. This will
	 * not reset current GIF playback.
	 *
	 * @param loop If set to true, Gif will play forever, otherwise if set to
	 *             false Gif will play only one cycle.
	 */
	public void setLoop(final boolean loop) {
		this.loop = loop;
	}

	/**
	 * Provide a Movie to be drawn directly; clears the GIF resource.
	 *
	 * @param movie Movie to be drawn
	 */
	public void setMovie(final Movie movie) {
		// -1 marks that no resource is in use, the same value init uses.
		gifResource = -1;
		this.movie = movie;
		requestLayout();
	}
}
