/*
 * Shows a countdown to a target time and refreshes it once a second by posting itself to the
 * view's message queue. When the target passes it notifies Callback. setTime sets the target and
 * beginRun starts the ticks; stopRun and release only clear the flag, so the chain ends at the
 * next tick.
 */
package com.cyrotec.app.mass.user_auth.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.mass.user_auth.adapter.LiveGridAdapter;
import com.cyrotec.app.plugin.common.util.TimeUtil;

@NBSInstrumented
public class TimerTextView extends TextView implements Runnable, LiveGridAdapter.AdapterRelease {
    private long targetTime;
    private boolean run = false;
    @Nullable
    private Callback callback;
    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

    public TimerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimerTextView(Context context) {
        super(context);
    }

    private void ComputeTime() {
        long remainTime = (targetTime - System.currentTimeMillis());
        // At or past the target the callback fires and run is cleared, but this tick still sets
        // the text and posts again; the next tick sees run false and stops.
        if (remainTime <= 0) {
            if (callback != null) {
                callback.onTimeout();
            }
            stopRun();
        }
    }

    public void beginRun() {
        // Drops any tick already queued, so calling beginRun twice does not leave two chains
        // posting every second.
        removeCallbacks(this);
        run = true;
        run();
    }

    public boolean isRun() {
        return run;
    }

    @Override
    public void release() {
        stopRun();
    }

    @Override
    public void run() {
        NBSRunnableInstrumentation.preRunMethod(this);
        if (run) {
            ComputeTime();
            setText(TimeUtil.fmtDuration(targetTime - System.currentTimeMillis()));
            postDelayed(this, 1000);
        } else {
            removeCallbacks(this);
        }
        NBSRunnableInstrumentation.sufRunMethod(this);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setTime(long _targetTime) {
        targetTime = _targetTime;
    }

    public void stopRun() {
        run = false;
    }

    public interface Callback {
        void onTimeout();
    }

}
