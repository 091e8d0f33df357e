/*
 * Error handler for the list request. On any Throwable it stops the refresh spinner if one is
 * showing and clears the fragment's loading flag.
 */
package com.cyrotec.app.mass.user_auth.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;

public class DynamicNewDBCacheFragment$4 implements Action1<Throwable> {
    public static ChangeQuickRedirect changeQuickRedirect;
    final DynamicNewDBCacheFragment fragment;

    DynamicNewDBCacheFragment$4(DynamicNewDBCacheFragment dynamicNewDBCacheFragment) {
        this.fragment = dynamicNewDBCacheFragment;
    }

    @Override
    public void call(Throwable th) {
        if (PatchProxy.proxy(new Object[]{th}, this, changeQuickRedirect, false, 9980, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
            return;
        }
        // The null check lets this run even when refreshLayout is not set. Only the flag is reset
        // then.
        if (this.fragment.refreshLayout != null && this.fragment.refreshLayout.isRefreshing()) {
            this.fragment.refreshLayout.setRefreshing(false);
        }
        this.fragment.loading = false;
    }
}
