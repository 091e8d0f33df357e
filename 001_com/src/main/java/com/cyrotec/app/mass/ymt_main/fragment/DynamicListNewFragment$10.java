/*
 * A Runnable that ends the pull-to-refresh spinner if it is still showing. The null and
 * isRefreshing checks make it harmless to run late or after refreshing has already stopped.
 */
package com.cyrotec.app.mass.ymt_main.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DynamicListNewFragment$10 implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;

    final DynamicListNewFragment fragment;


    DynamicListNewFragment$10(DynamicListNewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // If PatchProxy reports that the redirect in changeQuickRedirect supports run, the body is
        // skipped.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14339, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (fragment.refreshLayout != null && fragment.refreshLayout.isRefreshing()) {
            fragment.refreshLayout.setRefreshing(false);
        }
    }
}
