/*
 * Error handler for the Rx list request: it stops the refresh indicator and releases the loading
 * flag.
 */
package com.cyrotec.app.mass.user_auth.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;

public class DynamicDBCacheFragment$4 implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    final DynamicDBCacheFragment fragment;

    DynamicDBCacheFragment$4(DynamicDBCacheFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Object object) {
        onError((Throwable) object);
    }

    public void onError(Throwable throwable) {
        if (PatchProxy.proxy(new Object[]{throwable}, this, changeQuickRedirect, false, 9805, new Class[]{Throwable.class}, void.class).isSupported) {
            return;
        }
        if (fragment.swipeRefreshLayout != null && fragment.swipeRefreshLayout.isRefreshing()) {
            fragment.swipeRefreshLayout.setRefreshing(false);
        }
        // Cleared even when the layout is null, so the scroll listener can start another load
        // afterwards.
        fragment.loading = false;
    }
}
