/*
 * Touch listener on the chat list that tells taps apart from scrolls. It records position and time
 * on press. A release within 50 px on both axes and under 200 ms hides the keyboard and function
 * panel and consumes the event. A move of more than 50 px vertically also hides them but leaves
 * the event to the list.
 */
package com.cyrotec.app.mass.activity;

import android.view.MotionEvent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class NativeChatDetailActivity$2 implements View.OnTouchListener {
    /**
     * State of the last press, shared between the down, up and move cases of one gesture.
     */
    float downX = 0.0f;
    float downY = 0.0f;
    double downTime = 0.0d;
    final NativeChatDetailActivity this$0;

    NativeChatDetailActivity$2(NativeChatDetailActivity this$0) {
        this.this$0 = this$0;
    }

    public boolean onTouch(View v, MotionEvent event) {
        NBSEventTrace.onTouchEvent(v, event);
        switch (event.getAction()) {
            // 0, 1 and 2 are MotionEvent.ACTION_DOWN, ACTION_UP and ACTION_MOVE.
            case 0:
                this.downX = event.getX();
                this.downY = event.getY();
                this.downTime = System.currentTimeMillis();
                break;
            case 1:
                // A short tap without movement closes the keyboard and the function panel
                float mx = Math.abs(event.getX() - this.downX);
                float my = Math.abs(event.getY() - this.downY);
                double d = System.currentTimeMillis() - this.downTime;
                // For example, a release 10 px away after 150 ms counts as a tap. A 60 px offset
                // or 250 ms falls through and returns false, so the list handles it.
                if (mx >= 50.0f || my >= 50.0f || d >= 200.0d) {
                    return false;
                }
                this.this$0.hideSoftInput();
                this.this$0.hideFunctionView();
                return true;
            case 2:
                // Only vertical movement counts here; horizontal drags never hide the panel.
                if (Math.abs(event.getY() - this.downY) > 50.0f) {
                    this.this$0.hideSoftInput();
                    this.this$0.hideFunctionView();
                    break;
                }
                break;
        }
        return false;
    }
}
