// Stand-in for the thread helper of Aliyun's short-video SDK (com.aliyun.common.utils), which no registry
// serves: work handed to it runs on a background thread of a shared pool.
package com.aliyun.common.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ThreadUtils {
    private static final ExecutorService SUB_THREAD = Executors.newCachedThreadPool();

    private ThreadUtils() {
    }

    public static void runOnSubThread(Runnable runnable) {
        SUB_THREAD.execute(runnable);
    }
}
