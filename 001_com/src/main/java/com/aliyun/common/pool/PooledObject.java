package com.aliyun.common.pool;

import com.aliyun.common.refcount.RefCounted;

/**
 * A shared object that goes back to its pool (or is freed, without one) once its last owner
 * releases it.
 */
public abstract class PooledObject<T> extends RefCounted {
    protected final ObjectPool<T> pool;

    protected PooledObject(ObjectPool<T> pool) {
        this.pool = pool;
    }

    @Override
    protected final void onReleased() {
        recycle();
    }

    protected abstract void recycle();
}
