/*
 * Makes a FragmentManager run its queued transactions by calling its non-public execPendingActions
 * method by name through reflection. Any throwable from that call is logged and traced, and run
 * still returns normally. On both paths the same trace is recorded, and the manager's
 * mExecutingActions field is set to false if it reads true.
 */
package com.cyrotec.app.mass.ymt_main.fragment;

import androidx.fragment.app.FragmentManager;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.ReflectUtil;

@NBSInstrumented
public class FragmentManagerRunnable implements Runnable {
    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();
    /**
     * Set once in the constructor and used by every run.
     */
    private final FragmentManager fragmentManager;


    public FragmentManagerRunnable(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    @Override
    public void run() {
        NBSRunnableInstrumentation.preRunMethod(this);
        try {
            LogUtil.logArrow("FragmentManagerRunnable", "execPendingActions");
            ReflectUtil.invokeMethod(fragmentManager, "execPendingActions");
        } catch (Throwable throwable) {
            LocalLog.log(throwable, "com/cyrotec/app/mass/ymt_main/fragment/FragmentManagerRunnable");

            Trace.infoTraceDetail("Fragment No view found", "Fragment No view found", "com/cyrotec/app/mass/ymt_main/fragment/FragmentManagerRunnable");
            // The field is checked and cleared after a failure too, so it is reset whether the
            // call threw or returned.
            if ((boolean) ReflectUtil.readField(fragmentManager, "mExecutingActions")) {
                ReflectUtil.writeField(fragmentManager, "mExecutingActions", false);
            }

            // The post hook must run before this early return, because the one at the end is
            // skipped.
            NBSRunnableInstrumentation.sufRunMethod(this);
            return;
        }
        Trace.infoTraceDetail("Fragment No view found", "Fragment No view found", "com/cyrotec/app/mass/ymt_main/fragment/FragmentManagerRunnable");
        // Same reset as in the failure path, done after a normal return.
        if ((boolean) ReflectUtil.readField(fragmentManager, "mExecutingActions")) {
            ReflectUtil.writeField(fragmentManager, "mExecutingActions", false);
        }

        NBSRunnableInstrumentation.sufRunMethod(this);
    }
}
