/*
 * Runnable that stops the fragment's refresh spinner when refreshLayout exists and is still
 * refreshing. Otherwise it does nothing, so running it more than once does no harm.
 */
package com.cyrotec.app.mass.ymt_main.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DynamicListNewFragment$3 implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final DynamicListNewFragment fragment;

    DynamicListNewFragment$3(DynamicListNewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14349, new Class[0], Void.TYPE).isSupported && this.fragment.refreshLayout != null && this.fragment.refreshLayout.isRefreshing()) {
            this.fragment.refreshLayout.setRefreshing(false);
        }
    }
}
