package com.aliyun.common.pool;

/**
 * Takes back objects for reuse.
 */
public interface ObjectPool<T> {
    void release(T object);
}
