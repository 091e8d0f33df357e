/*
 * Receives the user's confirm result through SimpleEventCallback and first cancels the fragment's
 * pending Rx subscription. It then passes the result and the captured items to
 * DynamicNewDBCacheFragment$13$1 on the UI thread. That class dismisses the dialog and sends the
 * collect request.
 */
package com.cyrotec.app.mass.user_auth.fragment;

import android.app.Activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.plugin.common.interfaces.SimpleEventCallback;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.List;

public class DynamicNewDBCacheFragment$13 extends SimpleEventCallback {

    public static ChangeQuickRedirect changeQuickRedirect;

    final DynamicNewDBCacheFragment fragment;

    final List items;

    DynamicNewDBCacheFragment$13(DynamicNewDBCacheFragment fragment, List items) {
        this.fragment = fragment;
        this.items = items;
    }

    @Override
    public void onCallback(Object object) {
        // A non-Boolean payload throws ClassCastException; null reaches handleConfirm unchanged.
        handleConfirm((Boolean) object);
    }

    public void handleConfirm(Boolean success) {
        // When PatchProxy reports the call as supported, the subscription is left as it is and
        // nothing is posted.
        if (PatchProxy.proxy(new Object[]{success}, this, changeQuickRedirect, false, 9975, new Class[]{Boolean.class}, Void.TYPE).isSupported) {
            return;
        }

        // The subscription is cancelled only if it exists and is still active. The field is nulled
        // only after unsubscribe returns. Any throwable is logged and swallowed, so the UI step
        // below still runs.
        if (fragment.subscription != null && !fragment.subscription.isUnsubscribed()) {
            try {
                fragment.subscription.unsubscribe();
                fragment.subscription = null;
            } catch (Throwable throwable) {LocalLog.log(throwable, "com/cyrotec/app/mass/user_auth/fragment/DynamicNewDBCacheFragment$13");
            }
        }

        // If the fragment has no context, nothing runs: the dialog stays up and no request is
        // sent. The context is cast to Activity to reach runOnUiThread.
        if (fragment.getContext() != null) {
            ((Activity) fragment.getContext()).runOnUiThread(new DynamicNewDBCacheFragment$13$1(this, success));
        }
    }
}
