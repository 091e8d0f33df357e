/*
 * Carries the records collected on the loader thread back to refreshData, which it calls on the UI
 * thread.
 */
package com.cyrotec.app.mass.fragment;

class CrashListFragment$2$1 implements Runnable {
    final CrashListFragment$2 thread;

    CrashListFragment$2$1(CrashListFragment$2 thread) {
        this.thread = thread;
    }

    public void run() {
        thread.fragment.refreshData(thread.isRefresh, thread.entities);
    }
}
