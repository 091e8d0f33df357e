/*
 * Describes one layout to inflate off the UI thread, found by its key; the loading and done flags
 * are read and written under the item's own monitor because the worker thread and the UI thread
 * both touch them.
 */
package com.cyrotec.app.mass.supply.manager;

import android.view.View;

/**
 * 异步inflate的item
 */
public class AsyncInflateItem {
    private boolean loading;
    private boolean done;
    public int layoutResId;
    /**
     * Written by the worker thread without locking; stays null if inflation failed or was skipped.
     */
    public View view;
    public String key;

    /**
     * @param key        唯一标识
     * @param layoutResId 布局中的layoutResId
     */
    public AsyncInflateItem(String key, int layoutResId) {
        this.layoutResId = layoutResId;
        this.key = key;
    }

    public boolean isDone() {
        synchronized (this) {
            return done;
        }
    }

    public boolean isLoading() {
        synchronized (this) {
            return loading;
        }
    }

    public void markDone() {
        synchronized (this) {
            done = true;
        }
    }

    public void setLoading(boolean loading) {
        synchronized (this) {
            this.loading = loading;
        }
    }
}
