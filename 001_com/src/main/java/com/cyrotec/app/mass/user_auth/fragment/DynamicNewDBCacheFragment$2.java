/*
 * Stops the fragment's refresh spinner if it is still showing.
 */
package com.cyrotec.app.mass.user_auth.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DynamicNewDBCacheFragment$2 implements Runnable {

    public static ChangeQuickRedirect changeQuickRedirect;

    final DynamicNewDBCacheFragment fragment;

    DynamicNewDBCacheFragment$2(DynamicNewDBCacheFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9978, new Class[0], Void.TYPE).isSupported) {
            // When PatchProxy reports the call as supported, the spinner is left alone.
            return;
        }

        // The isRefreshing check makes this a no-op when another path has already cleared the
        // spinner.
        if (fragment.refreshLayout.isRefreshing()) {
            fragment.refreshLayout.setRefreshing(false);
        }
    }
}
