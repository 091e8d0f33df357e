/*
 * Creates daemon threads named with a prefix plus a running counter, using the AtomicLong it
 * extends as that counter. NONE rejects every request.
 */
package com.cyrotec.app.tools.classmodifier;

import com.didiglobal.booster.instrument.ShadowThread;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

public final class YmtThreadFactory extends AtomicLong
        implements ThreadFactory {
    public static final ThreadFactory NONE = new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            throw new AssertionError("No threads allowed.");
        }
    };
    final String prefix;

    public YmtThreadFactory(String prefix) {
        this.prefix = prefix;
    }

    @Override
    public Thread newThread(Runnable r) {
        // incrementAndGet starts at 1, so the prefix "io-" gives io-1, io-2 and so on, and the
        // names stay unique even across threads.
        Thread thread = new ShadowThread(r, prefix + incrementAndGet(), "\u200Bcom.ymt360.app.tools.classmodifier.YmtThreadFactory");
        // Daemon threads do not keep the process alive.
        thread.setDaemon(true);
        return thread;
    }
}
