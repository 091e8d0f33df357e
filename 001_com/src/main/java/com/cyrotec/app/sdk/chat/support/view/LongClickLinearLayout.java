/*
 * A LinearLayout that detects a long press anywhere over itself or its children by watching every
 * event in dispatchTouchEvent, while still passing events on to children. A down event records the
 * position and schedules longPressRunnable after 600 ms; up, cancel, outside, or a move beyond the
 * touch slop on both axes marks the press cancelled. When the runnable runs, it sets
 * longPressFired and calls the listener on the UI thread unless the press was cancelled. Once
 * fired, the ending event is consumed, so children do not also treat the gesture as a click.
 */
package com.cyrotec.app.sdk.chat.support.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;

/**
 * 用于实现长按事件的ViewGroup
 */
public class LongClickLinearLayout extends LinearLayout {
    private static final int LONG_PRESS_TIMEOUT = 600;
    /**
     * Scaled touch slop in pixels, read once in init and compared against the distance from the
     * down position.
     */
    private int touchSlop;

    /**
     * Both flags are reset on every ACTION_DOWN and shared between dispatchTouchEvent and the
     * delayed runnable, which View.postDelayed runs on the main thread.
     */
    private boolean longPressFired = false;
    private boolean cancelled = false;
    private int downX = 0;
    private int downY = 0;

    @Nullable
    private LongClickListener longClickListener;
    private Activity activity;

    public LongClickLinearLayout(Context context) {
        super(context);
        init(context);
    }

    public LongClickLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LongClickLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Every constructor passes through here, so the context given to the view must be an
        // Activity or this cast throws.
        this.activity = (Activity) context;
        ViewConfiguration vc = ViewConfiguration.get(activity);
        touchSlop = vc.getScaledTouchSlop();
    }

    // 分发所有的事件到Touch
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            downX = (int) event.getX();
            downY = (int) event.getY();
            cancelled = false;
            longPressFired = false;
            postDelayed(longPressRunnable, LONG_PRESS_TIMEOUT);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_OUTSIDE) {
            cancelled = true;
            // After a long press has fired, the ending event is consumed here and never reaches
            // the children.
            if (longPressFired) {
                return true;
            }
        } else if (action == MotionEvent.ACTION_MOVE) {
            // 横纵方向都超出滑动阈值时取消长按
            if (Math.abs(event.getX() - downX) >= touchSlop && Math.abs(event.getY() - downY) >= touchSlop && !cancelled) {
                cancelled = true;
                if (longPressFired) {
                    return true;
                }
            }
        }
        boolean handled = super.dispatchTouchEvent(event);
        // Returning true for an unhandled ACTION_DOWN keeps this view the target of the gesture,
        // so it still receives the move and up events it needs to track the press.
        if (event.getAction() == MotionEvent.ACTION_DOWN && !handled) {
            return true;
        }
        return handled;
    }

    /**
     * 检查touch事件持续按住的时间，超过设定时间后触发指定动作
     */
    private Runnable longPressRunnable = new Runnable() {
        public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

        @Override
        public void run() {
            NBSRunnableInstrumentation.preRunMethod(this);
            longPressFired = true;
            if (cancelled) {
                cancelled = true;
                NBSRunnableInstrumentation.sufRunMethod(this);
                return;
            }

            // The listener field is read when the press fires, so a listener set or cleared during
            // the press is the one that applies.
            activity.runOnUiThread(() -> {
                if (longClickListener != null) {
                    longClickListener.onLongClick();
                }
            });
            NBSRunnableInstrumentation.sufRunMethod(this);
        }
    };

    /**
     * 设置长按事件
     */
    public void setLongClickListener(@Nullable LongClickListener clickListener) {
        longClickListener = clickListener;
    }

    public interface LongClickListener {
        void onLongClick();
    }
}
