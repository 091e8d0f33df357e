/*
 * Starts a background thread that looks for a live thread named FinalizerWatchdogDaemon and tries
 * to disable it through reflection into the runtime's java.lang.Daemons classes. listAllThreads
 * gathers the running threads, and hasWatchdogThread searches them by exact name. The runnable in
 * killFinalizerWatchdog loops while that search succeeds, for at most MAX_RETRIES attempts,
 * pausing SLEEP_INTERVAL_MS after each one. It then logs whether the thread still exists. Every
 * failure is caught and logged, so nothing is thrown to the caller.
 */
package com.cyrotec.app.mass.util;

import android.os.Looper;
import android.util.Log;

import com.didiglobal.booster.instrument.ShadowThread;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collection;

public class FinalizerWatchdogDaemonKiller {
    private static final String LOG_TAG = "Finalizer";
    private static final int MAX_RETRIES = 10;
    private static final long SLEEP_INTERVAL_MS = 5000L;

    private static Collection<Thread> listAllThreads() {
        try {
            // Thread group one level above the main thread's group
            ThreadGroup root = Looper.getMainLooper().getThread().getThreadGroup().getParent();

            // activeCount is only an estimate, so the array is trimmed to what enumerate actually
            // filled. For example, size 12 with actual 10 returns 10 threads. A null parent group
            // throws here and falls through to the getAllStackTraces fallback.
            int size = root.activeCount();
            Thread[] list = new Thread[size];
            int actual = root.enumerate(list);

            return actual == size ? Arrays.asList(list) : Arrays.asList(Arrays.copyOf(list, actual));

        } catch (Throwable throwable) {
            LocalLog.log(throwable, "com/ymt360/app/mass/util/FinalizerWatchdogDaemonKiller");
            // ignore
        }

        return Thread.getAllStackTraces().keySet();
    }

    private static boolean hasWatchdogThread() {
        try {
            for (Thread thread : listAllThreads()) {
                // Null slots are skipped, and any throwable during the search makes the method
                // report false.
                if (thread != null && "FinalizerWatchdogDaemon".equals(thread.getName())) {
                    return true;
                }
            }
        } catch (Throwable throwable) {
            LocalLog.log(throwable, "com/ymt360/app/mass/util/FinalizerWatchdogDaemonKiller");
            // ignore
        }
        return false;
    }

    public static void killFinalizerWatchdog() {

        // start returns immediately, so the caller is never blocked by the retries or the sleeps.
        ShadowThread.setThreadName(new ShadowThread(new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);
                int retries = 0;

                // The thread check runs first, so the loop ends as soon as the daemon is gone.
                // Post-increment lets retries 0 through 9 pass, which gives at most 10 attempts.
                while (hasWatchdogThread() && retries++ < MAX_RETRIES) {

                    try {
                        Class<?> daemonClazz = Class.forName("java.lang.Daemons$FinalizerWatchdogDaemon");
                        Field field = daemonClazz.getDeclaredField("INSTANCE");
                        field.setAccessible(true);
                        // INSTANCE is a static field, so it is read with a null receiver.
                        Object watchdog = field.get(null);

                        try {
                            // The first strategy nulls the inherited thread field on the daemon
                            // object. The stop() call below is tried only if this throws.
                            field = daemonClazz.getSuperclass().getDeclaredField("thread");
                            field.setAccessible(true);
                            field.set(watchdog, null);
                        } catch (Throwable t) {
                            LocalLog.log(t, "com/cyrotec/app/mass/util/FinalizerWatchdogDaemonKiller$1");
                            Log.e(LOG_TAG, "Clearing reference of thread `FinalizerWatchdogDaemon` failed", t);

                            try {
                                Method stop = daemonClazz.getSuperclass().getDeclaredMethod("stop");
                                stop.setAccessible(true);
                                Object instance = watchdog;
                                stop.invoke(instance);
                            } catch (Throwable throwable) {
                                LocalLog.log(throwable, "com/cyrotec/app/mass/util/FinalizerWatchdogDaemonKiller$1");
                                Log.e(LOG_TAG, "Interrupting thread `FinalizerWatchdogDaemon` failed", throwable);

                                // When both strategies fail, retrying cannot help, so the loop
                                // ends at once.
                                break;
                            }
                        }

                        try {
                            // The pause gives the daemon time to exit before the next name check.
                            // An interruption is only logged, and the loop continues.
                            Thread.sleep(SLEEP_INTERVAL_MS);
                        } catch (InterruptedException e) {
                            LocalLog.log(e, "com/cyrotec/app/mass/util/FinalizerWatchdogDaemonKiller$1");
                        }
                    } catch (Throwable throwable) {
                        LocalLog.log(throwable, "com/cyrotec/app/mass/util/FinalizerWatchdogDaemonKiller$1");
                        Log.e(LOG_TAG, "Killing thread `FinalizerWatchdogDaemon` failed", throwable);

                        // A failure to find the class or the INSTANCE field also ends the loop
                        // without further retries.
                        break;
                    }
                }

                // The threads are enumerated again, so the logged result reflects the state after
                // the loop.
                if (hasWatchdogThread()) {
                    Log.e(LOG_TAG, "Killing thread `FinalizerWatchdogDaemon` failed");
                } else {
                    Log.i(LOG_TAG, "Thread `FinalizerWatchdogDaemon` does not exist");
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        }, "FinalizerWatchdogDaemonKiller", "\u200bcom.ymt360.app.mass.util.FinalizerWatchdogDaemonKiller"), "\u200bcom.ymt360.app.mass.util.FinalizerWatchdogDaemonKiller").start();
    }

}
