package com.cyrotec.app.lib.download.manager;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Thread pools of the downloader: at most corePoolSize downloads run at once, the rest wait in
 * order.
 */
public class FileDownloadExecutors {

    public static ThreadPoolExecutor newDefaultThreadPool(int corePoolSize, final String prefix) {
        int size = Math.max(1, corePoolSize);
        ThreadPoolExecutor executor = new ThreadPoolExecutor(size, size, 15, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
            private final AtomicInteger count = new AtomicInteger(1);

            @Override
            public Thread newThread(Runnable r) {
                return new Thread(r, "FileDownload-" + prefix + "-" + count.getAndIncrement());
            }
        });
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }
}
