/*
 * Carries one layout inflation request: its resource id, key, and resulting view. The cancelled
 * and inflating flags are read and written under the object's own lock, so every thread sees the
 * latest value.
 */
package com.cyrotec.app.mass.ymt_main.entity;

import android.view.View;

public class AsyncInflateItem {
    public int layoutResId;

    /**
     * Null until assigned, since the constructor does not set it.
     */
    public View inflatedView;

    public String inflateKey;
    /**
     * Only ever set to true; no method clears it.
     */
    private boolean cancelled;
    private boolean inflating;

    public boolean isCancelled() {
        synchronized (this) {
            return cancelled;
        }
    }

    public void setCancelled() {
        synchronized (this) {
            cancelled = true;
        }
    }

    public boolean isInflating() {
        synchronized (this) {
            return inflating;
        }
    }

    public void setInflating(boolean inflating) {
        synchronized (this) {
            this.inflating = inflating;
        }
    }

    public AsyncInflateItem(String inflateKey, int layoutResId) {
        this.layoutResId = layoutResId;
        this.inflateKey = inflateKey;
    }
}
