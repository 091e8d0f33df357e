/*
 * Runnable wrapper whose only work, after the PatchProxy check, is calling
 * WeexFragment.dismissWeexLoading, so that call can be posted as a task.
 */
package com.cyrotec.app.mass.weex.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class WeexFragment$8 implements Runnable {

    public static ChangeQuickRedirect changeQuickRedirect;
    final WeexFragment fragment;

    WeexFragment$8(WeexFragment weexFragment) {
        this.fragment = weexFragment;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11865, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.fragment.dismissWeexLoading();
    }
}
