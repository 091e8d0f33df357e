/*
 * Reuses objects through an unbounded, thread-safe queue: acquire takes a pooled object or builds
 * one with create, and release hands it back. Objects implementing Initable get init on every
 * acquire, new or reused, and those implementing Resetable get reset on every release.
 */
package com.cyrotec.app.component.pools;

import java.util.concurrent.ConcurrentLinkedQueue;

public abstract class ObjectPool<T, R> {
    protected ConcurrentLinkedQueue<T> pool = new ConcurrentLinkedQueue<T>();

    public void clear() {
        pool.clear();
    }

    public T acquire(R params) {
        T t = pool.poll();
        if (t == null) {
            t = create(params);
        }
        if (t instanceof Initable) {
            ((Initable) t).init(params);
        }
        return t;
    }

    protected abstract T create(R params);

    public void release(T t) {
        // ConcurrentLinkedQueue does not accept null elements, so a null argument is skipped here.
        if (t != null) {
            if (t instanceof Resetable) {
                ((Resetable) t).reset();
            }

            pool.offer(t);
        }
    }

    public interface Initable<R> {
        void init(R params);
    }

    public interface Resetable {
        void reset();
    }
}
