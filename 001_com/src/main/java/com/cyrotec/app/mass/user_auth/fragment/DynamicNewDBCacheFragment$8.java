/*
 * Runnable that stops the pull-to-refresh spinner if it is still showing.
 */
package com.cyrotec.app.mass.user_auth.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DynamicNewDBCacheFragment$8 implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final DynamicNewDBCacheFragment fragment;

    DynamicNewDBCacheFragment$8(DynamicNewDBCacheFragment dynamicNewDBCacheFragment) {
        this.fragment = dynamicNewDBCacheFragment;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9984, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The isRefreshing check makes a run harmless when the spinner is already stopped.
        if (this.fragment.refreshLayout.isRefreshing()) {
            this.fragment.refreshLayout.setRefreshing(false);
        }
    }
}
