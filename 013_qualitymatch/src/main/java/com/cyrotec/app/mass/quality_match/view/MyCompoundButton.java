/*
 * Compound button whose checked state flips on touch down, not on click. toggle is empty, so a
 * click or performClick no longer changes it, and onTouchEvent calls the superclass toggle on
 * ACTION_DOWN. Accessibility events and node info report this class's name. The change goes
 * through the superclass toggle, so a checked-change listener such as InLayerRadioGroup's tracker
 * runs at each touch down.
 */
package com.cyrotec.app.mass.quality_match.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.CompoundButton;

public class MyCompoundButton extends CompoundButton {
    public MyCompoundButton(Context context) {
        this(context, null);
    }

    public MyCompoundButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyCompoundButton(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Uses the four-argument CompoundButton constructor, which exists only from Lollipop on.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MyCompoundButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    // checked state is toggled only on touch down
    @Override
    public void toggle() {

    }

    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
        event.setClassName(MyCompoundButton.class.getName());
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        info.setClassName(MyCompoundButton.class.getName());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Toggles before the superclass handles the event, so listeners see the new state
                // while the finger is still down. A press that is later cancelled or dragged away
                // keeps the change.
                super.toggle();
                break;
        }

        return super.onTouchEvent(event);
    }

}
