/*
 * Runnable that turns off swipeRefreshLayout's refreshing indicator if it is still showing; it
 * reads the layout without a null check, so the layout must exist when it runs.
 */
package com.cyrotec.app.mass.user_auth.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DynamicDBCacheFragment$8 implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final DynamicDBCacheFragment fragment;

    DynamicDBCacheFragment$8(DynamicDBCacheFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9809, new Class[0], void.class).isSupported) {
            return;
        }
        if (fragment.swipeRefreshLayout.isRefreshing()) {
            fragment.swipeRefreshLayout.setRefreshing(false);
        }
    }
}
