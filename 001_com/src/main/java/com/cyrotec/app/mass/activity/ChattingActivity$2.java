/*
 * Touch listener that calls hideImm on the activity when a touch reports action value 0 while the
 * activity is in text-input mode.
 */
package com.cyrotec.app.mass.activity;

import android.view.MotionEvent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class ChattingActivity$2 implements View.OnTouchListener {
    final ChattingActivity activity;

    ChattingActivity$2(ChattingActivity activity) {
        this.activity = activity;
    }

    public boolean onTouch(View v, MotionEvent event) {
        NBSEventTrace.onTouchEvent(v, event);
        switch(event.getAction()) {
            case 0:
                if(this.activity.isInputTypeText) {
                    this.activity.hideImm();
                }
            // Returning false leaves every touch unconsumed so the view still handles it; case 0
            // falls through to here.
            default:
                return false;
        }
    }
}
