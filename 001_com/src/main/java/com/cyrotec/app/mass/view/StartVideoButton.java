/*
 * A round record button that runs a timed recording while it is held. A press arms it, and if the
 * finger is still down after 100 ms, recording starts; a Handler then adds a fixed increment to
 * progress every 100 ms until maxProgress is reached. Releasing finishes the recording, or cancels
 * it when the finger ends more than 30 px above the button, and dragging there while recording
 * shows cancel tips. Each stage is reported to an optional OnRecordListener, and onDraw shows the
 * remaining time as a shrinking ring.
 */
package com.cyrotec.app.mass.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

public class StartVideoButton extends Button {
	private int bgColor = 0xff0ca486;
	private int bgColor_pressed = 0xff008c6e;
	private int circleColor = 0xffb5ecdb;
	private boolean startRecording;
	private Context context;

	public static final float RECORDTIME = 6f;

	public StartVideoButton(Context context) {
		super(context);
		init(context);
	}

	public StartVideoButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public StartVideoButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		// 100 / 6 / 10 gives about 1.67 per 100 ms tick, so progress reaches 100 after about 60
		// ticks, roughly RECORDTIME seconds.
		progressIncrement = maxProgress / RECORDTIME / 10;
		setupPaints();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startRecording = true;
			// The delay makes a quick tap do nothing: ACTION_UP clears startRecording first, so
			// the delayed startRecording() call returns without starting.
			postDelayed(new Runnable() {
				@Override
				public void run() {
					startRecording();
					recording = startRecording;
				}
			}, 100);
			break;
		case MotionEvent.ACTION_MOVE:
			if (recording) {
				// Y is relative to the view, so a negative value means the finger is above the
				// button.
				if (event.getY() < -30) {
					if(listener != null){
						listener.showCancelTips();
					}
				} else {
					if(listener != null){
						listener.dismissCancelTips();
					}
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			if (recording) {
				if (event.getY() < -30) {
					cancelRecording();
				} else {
					finshRecording();
				}
			}
			recording = false;
			startRecording = false;
			break;
		}
		// Returning the superclass result keeps the normal button press handling.
		return super.onTouchEvent(event);
	}

	private OnRecordListener listener;

	public void setOnRecordListener(OnRecordListener listener) {
		this.listener = listener;
	}

	private Paint bgPaint;
	private Paint circlePaint;

	private void setupPaints() {
		setBackgroundColor(Color.TRANSPARENT);

		bgPaint = new Paint();
		bgPaint.setColor(bgColor);
		bgPaint.setAntiAlias(true);
		bgPaint.setStyle(Paint.Style.FILL);

		circlePaint = new Paint();
		circlePaint.setColor(circleColor);
		circlePaint.setAntiAlias(true);
		circlePaint.setStyle(Paint.Style.STROKE);
		circlePaint.setStrokeWidth(20);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();

		if (startRecording) {
			bgPaint.setColor(bgColor_pressed);
		} else {
			bgPaint.setColor(bgColor);
		}

		canvas.drawCircle(width / 2, width / 2, (width - 40) / 2, bgPaint);
		RectF oval1 = new RectF(10, 10, width - 10, height - 10); // 用于定义的圆弧的形状和大小的界限
		// The sweep shrinks from a full circle at progress 0 to nothing at maxProgress; at
		// progress 50 it is 180 degrees, starting from the top.
		canvas.drawArc(oval1, -90, 360 - progress * 360 / maxProgress, false, circlePaint);
		super.onDraw(canvas);
	}

	private final int handle_start = 1;
	private final int handle_stop = 2;

	boolean recording;

	Handler handler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case handle_start:
				progress += progressIncrement;

				onProgressChange(progress);
				postInvalidate();
				if (progress >= maxProgress) {
					finshRecording();
					// Clearing recording here stops the later ACTION_UP from finishing the same
					// recording a second time.
					recording = false;
				} else {
					handler.sendEmptyMessageDelayed(handle_start, 100);
				}
				break;

			case handle_stop:
				handler.removeMessages(handle_start);
				progress = 0;
				// Progress resets at once, but the redraw showing the full ring is requested only
				// after 700 ms.
				postInvalidateDelayed(700);
				break;
			default:
				break;
			}
		}
	};
	
	public void startRecording() {
		if (startRecording) {
			progress = 0;
			handler.sendEmptyMessage(handle_start);
			if (listener != null) {
				listener.startRecording();
			}
		}
	}

	public void finshRecording() {
		handler.sendEmptyMessage(handle_stop);
		if (listener != null) {
			listener.finshRecording();
		}
	}

	private void cancelRecording() {
		handler.sendEmptyMessage(handle_stop);
		if (listener != null) {
			listener.cancelRecording();
		}
	}
	
	float maxProgress = 100;
	float progress = 0;
	float progressIncrement = 1;

	protected void onProgressChange(float progress) {
		if (listener != null) {
			listener.onProgressChange(progress);
		}
	}

	public interface OnRecordListener {
		void startRecording();

		void finshRecording();

		void cancelRecording();
		
		void showCancelTips();

		void dismissCancelTips();
		
		void onProgressChange(float progress);
	}
}
