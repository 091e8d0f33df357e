/*
 * Runnable that retries rendering an already-downloaded Weex script once the Weex SDK may be
 * ready. It clears the fragment's pending-retry flag and retry counter, then renders the script if
 * WXSDKEngine is initialized, or passes it back to WeexFragment.retryRender if not.
 */
package com.cyrotec.app.mass.weex.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.common.WXRenderStrategy;
import com.cyrotec.app.log.util.LogUtil;

public class WeexFragment$5 implements Runnable {

    public static ChangeQuickRedirect changeQuickRedirect;
    final WeexFragment fragment;
    final String script;

    WeexFragment$5(WeexFragment weexFragment, String str) {
        this.fragment = weexFragment;
        this.script = str;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11859, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Both retry fields are reset before the SDK check, so a run that finds the SDK still
        // uninitialized calls retryRender with the counter at zero.
        this.fragment.retryPending.set(false);
        this.fragment.retryCount = 0;
        if (WXSDKEngine.isInitialized()) {
            LogUtil.d("retryWhenSDKInited render");
            // A null pageConfig renders with an empty URL instead of failing. APPEND_ASYNC matches
            // the strategy used when the network response is rendered directly.
            this.fragment.weexInstance.render(this.fragment.pageConfig == null ? "" : this.fragment.pageConfig.url, this.script, this.fragment.options, null, WXRenderStrategy.APPEND_ASYNC);
            return;
        }
        LogUtil.d("retryWhenSDKInited retry");
        WeexFragment.retryRender(this.fragment, this.script);
    }
}
