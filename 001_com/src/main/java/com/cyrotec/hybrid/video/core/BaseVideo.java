/*
 * Base for video objects, giving each one a handler on the main looper and a process-wide unique
 * instance id.
 */
package com.cyrotec.hybrid.video.core;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class BaseVideo {
    /**
     * The counter starts at 1 and is incremented before it is read, so the first instance gets id
     * 2.
     */
    private static final AtomicInteger sInstanceCounter = new AtomicInteger(1);
    protected final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final int instanceId;

    public BaseVideo() {
        instanceId = sInstanceCounter.incrementAndGet();
    }

    public void release2() {
    }

    public int getInstanceId() {
        return instanceId;
    }
}
