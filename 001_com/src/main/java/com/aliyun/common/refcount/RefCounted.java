/*
 * Counts references atomically, starting at one for the creator; onReleased runs when release
 * brings the count to zero.
 */
package com.aliyun.common.refcount;

import com.aliyun.common.utils.Checks;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class RefCounted {

    private final AtomicInteger refCount = new AtomicInteger();

    public RefCounted() {
        refCount.set(1);
    }

    public final void retain() {
        int newCount = refCount.incrementAndGet();
        Checks.checkCount(newCount, 1);
    }

    public final void release() {
        int newRefCount = refCount.decrementAndGet();
        // decrementAndGet is atomic, so only one caller sees zero and runs onReleased.
        if (newRefCount == 0) {
            onReleased();
        } else {
            Checks.checkCount(newRefCount, 0);
        }
    }

    protected abstract void onReleased();

}
