/*
 * A Button that looks pressed by shifting its content down. While a finger is inside it, the top
 * padding grows and the bottom padding shrinks by 1dp, and both return to their original values
 * when the finger leaves the bounds or the gesture ends. The touch listener returns false, so the
 * Button's normal press and click handling still runs.
 */
package com.cyrotec.app.mass.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.cyrotec.app.mass.util.DisplayUtil;

public class ShadowButton extends Button {
    public ShadowButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public ShadowButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ShadowButton(Context context) {
        super(context);
        init();
    }

    /**
     * Padding is captured once at construction. Padding set later by other code is overwritten
     * with these values on the next touch.
     */
    private void init() {
        final int left = getPaddingLeft();
        final int top = getPaddingTop();
        final int right = getPaddingRight();
        final int bottom = getPaddingBottom();
        // One dp converted to pixels by DisplayUtil.
        final int offset = DisplayUtil.dp2px(1f);
        final int topPress = top + offset;
        // Adding to the top and removing the same amount from the bottom keeps total vertical
        // padding, and so the button height, unchanged. For example, 10/10 with an offset of 3
        // becomes 13/7.
        final int bottomPress = bottom - offset;
        this.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                NBSEventTrace.onTouchEvent(v, ev);
                final int action = ev.getAction();
                switch (action) {
                    case MotionEvent.ACTION_MOVE:
                        float x = ev.getX();
                        float y = ev.getY();
                        // Event coordinates are relative to this view, so dragging off any edge
                        // restores the normal padding. Moving back inside presses it again.
                        if (x < 0 || y < 0 || x > getWidth() || y > getHeight()) {
                            setPadding(left, top, right, bottom);
                        } else {
                            setPadding(left, topPress, right, bottomPress);
                        }
                        break;
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MASK:
                        setPadding(left, topPress, right, bottomPress);
                        break;
                    // UP, CANCEL and any other action restore the original padding.
                    default:
                        setPadding(left, top, right, bottom);
                }
                return false;
            }
        });
    }
}
