/*
 * A CompoundButton that flips its checked state the moment a finger touches it, rather than on
 * click, and reports its own class name to accessibility services. Because toggle() is empty,
 * clicks and direct toggle() calls leave the state alone, and only setChecked or a touch down
 * changes it.
 */
package com.cyrotec.app.mass.order.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.CompoundButton;

public class MyCompoundButton
        extends CompoundButton {
    public MyCompoundButton(Context context) {
        super(context, null);
    }

    public MyCompoundButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyCompoundButton(Context context, AttributeSet attrs, int defStyle) {
        // Delegates to the four-argument constructor with a defStyleRes of 0.
        this(context, attrs, defStyle, 0);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MyCompoundButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    // Toggling is done on touch down in onTouchEvent instead of on click.
    public void toggle() {
    }

    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
        event.setClassName(MyCompoundButton.class.getName());
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        info.setClassName(MyCompoundButton.class.getName());
    }

    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Calls the parent's toggle directly because the override is empty; the click that
            // follows reaches only the empty toggle, so each press flips the state once.
            super.toggle();
        }
        // The event still goes to the parent so pressed state and click listeners behave as usual.
        return super.onTouchEvent(event);
    }
}
