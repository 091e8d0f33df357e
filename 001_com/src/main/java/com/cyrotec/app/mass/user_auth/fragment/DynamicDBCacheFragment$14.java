/*
 * Receives the Boolean result of a follow dialog as an untyped callback. It drops any running
 * batchAddSubscription, then moves to the UI thread to send the follow request through
 * DynamicDBCacheFragment$14$1. Results arriving after the fragment has lost its context are
 * discarded.
 */
package com.cyrotec.app.mass.user_auth.fragment;

import android.app.Activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.plugin.common.interfaces.SimpleEventCallback;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.List;

public class DynamicDBCacheFragment$14 extends SimpleEventCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final DynamicDBCacheFragment fragment;
    final List list;

    DynamicDBCacheFragment$14(DynamicDBCacheFragment fragment, List list) {
        super();
        this.fragment = fragment;
        this.list = list;
    }

    @Override
    public void onCallback(Object result) {
        // A non-Boolean result fails this cast with ClassCastException.
        onResult(((java.lang.Boolean) result));
    }

    public void onResult(Boolean result) {
        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 9800, new Class[]{Boolean.class}, void.class).isSupported) {
            return;
        }
        // With no context, nothing runs: the subscription is kept, the dialog stays open and no
        // request is sent.
        if (fragment.getContext() == null) {
            return;
        }
        // The field is set to null only if unsubscribe returns normally; any Throwable is logged
        // and swallowed, and the UI step still runs. The context must be an Activity for the
        // runOnUiThread call after this block.
        if (fragment.batchAddSubscription != null && !fragment.batchAddSubscription.isUnsubscribed()) {
            try {
                fragment.batchAddSubscription.unsubscribe();
                fragment.batchAddSubscription=null;
            } catch (Throwable e) {
                LocalLog.log(e,"com/cyrotec/app/mass/user_auth/fragment/DynamicDBCacheFragment$14");
            }
        }
        ((Activity) fragment.getContext()).runOnUiThread(new DynamicDBCacheFragment$14$1(this, result));
    }
}
