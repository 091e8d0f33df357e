/*
 * Error callback for the list request. It stops the refresh spinner if one is running and then
 * sets the fragment's isLoading flag to false.
 */
package com.cyrotec.app.mass.ymt_main.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;

public class DynamicListNewFragment$5 implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    final DynamicListNewFragment fragment;

    DynamicListNewFragment$5(DynamicListNewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Object error) {
        this.handleError((Throwable) error);
    }

    public void handleError(Throwable throwable) {
        if (!PatchProxy.proxy(new Object[]{throwable}, this, changeQuickRedirect, false, 14351, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
            if (this.fragment.refreshLayout != null && this.fragment.refreshLayout.isRefreshing()) {
                this.fragment.refreshLayout.setRefreshing(false);
            }

            // isLoading is cleared whether or not a spinner was showing, so a failed request does
            // not leave the loading state set.
            this.fragment.isLoading = false;
        }
    }
}
