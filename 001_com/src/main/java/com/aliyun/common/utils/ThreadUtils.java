package com.aliyun.common.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work off the main thread, in order, on one worker.
 */
public class ThreadUtils {
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();

    public static void runOnSubThread(Runnable runnable) {
        WORKER.execute(runnable);
    }
}
