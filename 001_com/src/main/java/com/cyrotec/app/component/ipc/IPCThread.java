/*
 * Runs a per-package check on a shared background pool and, when IPC.getRemoteCaller returns a
 * caller for that package, posts InternalUtils.showComponentToast for it to the main thread.
 * execute is the only entry point: it wraps the package name in a new instance and submits it. The
 * NBSRunnableInstrumentation pre and suf calls bracket each run body.
 */
package com.cyrotec.app.component.ipc;

import android.os.Handler;
import android.os.Looper;

import com.didiglobal.booster.instrument.ShadowThread;
import com.didiglobal.booster.instrument.ShadowThreadPoolExecutor;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.component.ymtinternel.InternalUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

@NBSInstrumented
public class IPCThread implements Runnable {
    private static final ThreadFactory sThreadFactory = new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new ShadowThread(runnable, "\u200bcom.ymt360.app.component.ipc.IPCThread$1");
            // The name is built from "ipc_thread" plus the thread id, so id 42 gives
            // "ipc_thread42" before makeThreadName is applied.
            thread.setName(ShadowThread.makeThreadName("ipc_thread" + thread.getId(),
                    "\u200bcom.ymt360.app.component.ipc.IPCThread$1"));
            return thread;
        }
    };
    /**
     * Core size 2, no practical maximum and a SynchronousQueue: a task never waits in a queue but
     * takes an idle thread or gets a new one, and threads beyond the first two end after 60
     * seconds idle.
     */
    private static final ExecutorService sThreadPool = new ShadowThreadPoolExecutor(2, Integer.MAX_VALUE, 60L,
            TimeUnit.SECONDS, new SynchronousQueue<Runnable>(), sThreadFactory,
            "\u200bcom.ymt360.app.component.ipc.IPCThread", true);

    /**
     * Bound to the main looper, so posted work runs on the UI thread, where the toast is shown.
     */
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

    private final String packageName;

    private IPCThread(String packageName) {
        this.packageName = packageName;
    }

    public static void execute(String packageName) {
        sThreadPool.execute(new IPCThread(packageName));
    }

    @Override
    public void run() {
        NBSRunnableInstrumentation.preRunMethod(this);
        // A null package name skips the lookup; the lookup itself runs here, off the main thread.
        if (packageName != null) {
            if (IPC.getRemoteCaller(packageName) != null) {
                sMainHandler.post(new Runnable() {
                    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                    @Override
                    public void run() {
                        NBSRunnableInstrumentation.preRunMethod(this);
                        InternalUtils.showComponentToast(packageName);
                        NBSRunnableInstrumentation.sufRunMethod(this);
                    }
                });
            }
        }
        NBSRunnableInstrumentation.sufRunMethod(this);
    }
}
