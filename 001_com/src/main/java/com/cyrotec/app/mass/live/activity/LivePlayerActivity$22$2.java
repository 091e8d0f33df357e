/*
 * Runnable posted to the UI thread when the speed test reports an error. It shows the poor-network
 * toast, hides the lianmai loading view and resets the lianmai state.
 */
package com.cyrotec.app.mass.live.activity;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.plugin.common.util.ToastUtil;

public class LivePlayerActivity$22$2 implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final LivePlayerActivity$22 callback;

    LivePlayerActivity$22$2(LivePlayerActivity$22 callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1748, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ToastUtil.showLongTimeInCenter("网络状态差，请检查网络后再申请连麦");
        // Same cleanup as the failing branch of LivePlayerActivity$22$1 and the timeout runnable
        // LivePlayerActivity$22$3.
        callback.activity.findViewById(R.id.lianmai_loading).setVisibility(View.GONE);
        callback.activity.resetLianmaiState();
    }
}
