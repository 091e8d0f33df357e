/*
 * A round hold-to-record button. Pressing schedules a start 100 ms later; if the finger is still
 * down, progress resets and a handler tick loop begins that adds progressStep every 100 ms and
 * reports each value to the listener. Releasing finishes the recording, or cancels it when the
 * release is more than 30 px above the view. Reaching maxProgress finishes on its own. onDraw
 * paints a filled circle tinted by the pressed flag and a ring showing the time left.
 */
package com.cyrotec.app.mass.qupai.view;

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

public class StartVideoButtonOlder extends Button {
    public static final float BASE_SCALE = 6f;
    boolean recording;
    float maxProgress = 100f;
    float progress;
    float progressStep = 1f;
    private boolean pressed;
    private Paint fillPaint;
    private OnRecordListener recordListener;
    private Context context;
    private Paint strokePaint;
    private int normalColor = 0xff0ca486;
    private int pressedColor = 0xff008c6e;
    private int progressColor = 0xffb5ecdb;
    /**
     * Message codes for the handler: startState advances one tick, stopState stops ticking and
     * resets progress.
     */
    private final int startState = 1;
    private final int stopState = 2;

    public StartVideoButtonOlder(Context context) {
        super(context);
        init(context);
    }

    public StartVideoButtonOlder(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    public StartVideoButtonOlder(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // One tick every 100 ms should fill maxProgress in about six seconds: 100 / 6 / 10 ≈ 1.67
        // per tick, so roughly 60 ticks.
        progressStep = maxProgress / 6 / 10;
        initPaint();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pressed = true;
                // The start is deferred 100 ms, so a tap released before the runnable runs never
                // starts recording.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startRecording();
                        // Recording counts as active only if the finger was still down, so after a
                        // quick tap ACTION_UP neither finishes nor cancels.
                        recording = pressed;
                    }
                }, 100);
                break;
            case MotionEvent.ACTION_UP:
                if (recording) {
                    // Releasing after sliding above the button cancels instead of finishing
                    if (event.getY() < -30) {
                        cancelRecording2();
                    } else {
                        finshRecording();
                    }
                }
                pressed = false;
                recording = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (recording) {
                    // Y is relative to the view, so below -30 means the finger is more than 30 px
                    // above its top edge.
                    if (event.getY() < -30) {
                        if (recordListener != null)
                            recordListener.showCancelTips();
                    } else if (recordListener != null) {
                        recordListener.dismissCancelTips();
                    }
                }
                break;
        }
        // Returning the Button result keeps normal press and click handling working.
        return super.onTouchEvent(event);
    }

    public void setOnRecordListener(OnRecordListener recordListener) {
        this.recordListener = recordListener;
    }


    private void initPaint() {
        setBackgroundColor(Color.TRANSPARENT);
        fillPaint = new Paint();
        fillPaint.setColor(normalColor);
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);

        strokePaint = new Paint();
        strokePaint.setColor(progressColor);
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(20f);
    }


    /**
     * The sweep is 360 minus the used fraction: progress 50 of 100 leaves a 180-degree arc, and
     * progress 0 a full ring.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        if (pressed) {
            fillPaint.setColor(pressedColor);
        } else {
            fillPaint.setColor(normalColor);
        }
        // The centre uses width on both axes. Width 200 gives centre (100, 100) and radius 80,
        // leaving a 20 px margin that the ring's inset and stroke width cover.
        canvas.drawCircle(width / 2, width / 2, (width - 40) / 2, fillPaint);

        // Remaining time is drawn as an arc shrinking clockwise from the top
        canvas.drawArc(new RectF(10, 10, width - 10, height - 10), -90, 360 - progress * 360 / maxProgress, false, strokePaint);
        super.onDraw(canvas);
    }


    /**
     * Runs on the Looper of the thread that builds the view. Each tick reposts itself after 100 ms
     * until progress reaches maxProgress.
     */
    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case startState:
                    progress = progress + progressStep;
                    notifyProgress(progress);
                    postInvalidate();
                    if (progress >= maxProgress) {
                        finshRecording();
                        // Clearing recording keeps the later ACTION_UP from finishing a second
                        // time.
                        recording = false;
                    } else {
                        handler.sendEmptyMessageDelayed(1, 100);
                    }
                    break;
                case stopState:
                    handler.removeMessages(startState);
                    progress = 0;
                    // Progress is already zero, and after this 700 ms delay the redraw shows the
                    // ring full again.
                    postInvalidateDelayed(700);
                    break;
            }
        }
    };

    public void startRecording() {
        // Does nothing if the finger lifted before the delayed start ran.
        if (pressed) {
            progress = 0;
            handler.sendEmptyMessage(startState);
            if (recordListener != null)
                recordListener.startRecording();
        }
    }


    public void finshRecording() {
        handler.sendEmptyMessage(stopState);
        if (recordListener != null)
            recordListener.finshRecording();
    }

    /**
     * Differs from finish only in the listener callback; both stop the ticks and reset progress
     * through stopState.
     */
    private void cancelRecording2() {
        handler.sendEmptyMessage(stopState);
        if (recordListener != null)
            recordListener.cancelRecording();
    }

    protected void notifyProgress(float progress) {
        if (recordListener != null)
            recordListener.onProgressChange(progress);
    }

    public interface OnRecordListener {
        void startRecording();

        void finshRecording();

        void onProgressChange(float progress);

        void cancelRecording();

        void showCancelTips();

        void dismissCancelTips();
    }


}
