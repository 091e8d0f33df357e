package app.util.executor;

import app.lib.device.oaid.util.Factory;

import android.annotation.SuppressLint;

import com.didiglobal.booster.instrument.ShadowThreadPoolExecutor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 线程工具
 */
public class ThreadPools {

    /**
     * The Cpu count.
     */
    public static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();

    private static final AtomicBoolean THREAD_CAN_START = new AtomicBoolean(false);

    /**
     * Creates an {@link ExecutorService} whose {@link SynchronousQueue} hands each task directly to a thread.
     */
    public static final Factory<ExecutorService> EXECUTOR_FACTORY = new Factory<ExecutorService>() {
        @SuppressLint("CI_NotAllowInvokeExecutorsMethods")
        @Override
        public ExecutorService create(Object[] args) {
            // Core size is half the CPU count, truncated: 8 CPUs give 4, 1 CPU gives 0. The
            // SynchronousQueue holds nothing, so a task finding no idle thread starts a new one.
            // Threads above core exit after 30 s idle.
            return new ShadowThreadPoolExecutor(
                    (int) (ThreadPools.CPU_COUNT * 0.5),
                    Integer.MAX_VALUE,
                    30L,
                    TimeUnit.SECONDS,
                    new SynchronousQueue<Runnable>(),
                    "\u200ba.a.c.a.e.f.a$a", true
            );
        }

    };

}
