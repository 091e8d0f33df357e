// Stand-in for the tingyun APM agent's touch-dispatch hook: records nothing; the caller still dispatches the event.
package com.networkbench.agent.impl.instrumentation;

import android.view.MotionEvent;

public final class NBSGestureInstrument {

    private NBSGestureInstrument() {
    }

    public static void dispatchTouchEvent(MotionEvent event) {
    }
}
