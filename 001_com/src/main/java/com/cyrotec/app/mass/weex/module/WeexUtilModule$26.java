/*
 * Rx action that forwards each Integer it receives, unchanged, to the Weex script callback.
 */
package com.cyrotec.app.mass.weex.module;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.taobao.weex.bridge.JSCallback;

import rx.functions.Action1;

public class WeexUtilModule$26 implements Action1<Integer> {
    public static ChangeQuickRedirect changeQuickRedirect;
    final WeexUtilModule module;
    final JSCallback callback;

    WeexUtilModule$26(WeexUtilModule module, JSCallback callback) {
        this.module = module;
        this.callback = callback;
    }

    @Override
    public void call(Integer integer) {
        // The patch guard runs before the forward, so a patch that supports this call takes over
        // the invoke entirely.
        if (PatchProxy.proxy(new Object[]{integer}, this, changeQuickRedirect, false, 12192, new Class[]{Integer.class}, Void.TYPE).isSupported)
            return;
        callback.invoke(integer);
    }
}
