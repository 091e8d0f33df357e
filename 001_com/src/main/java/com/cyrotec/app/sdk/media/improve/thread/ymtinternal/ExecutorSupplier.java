/*
 * Supplies the two executors the uploader runs work on: a background one from ShadowExecutors and
 * a MainExecutor for main-thread tasks. Both are created once in the constructor, and each getter
 * returns that same instance, so every caller shares them.
 */
package com.cyrotec.app.sdk.media.improve.thread.ymtinternal;

import com.didiglobal.booster.instrument.ShadowExecutors;
import com.cyrotec.app.sdk.media.improve.thread.IExecutor;

import java.util.concurrent.Executor;

public class ExecutorSupplier implements IExecutor {
    private final Executor backgroundExecutor;
    private final Executor mainThreadExecutor;

    public ExecutorSupplier() {
        this.backgroundExecutor = ShadowExecutors.l("\u200bcom.ymt360.app.sdk.media.improve.thread.ymtinternal.ExecutorSupplier");
        this.mainThreadExecutor = new MainExecutor();
    }

    @Override
    public Executor forBackgroundTasks() {
        return backgroundExecutor;
    }

    @Override
    public Executor forMainThreadTasks() {
        return mainThreadExecutor;
    }
}
