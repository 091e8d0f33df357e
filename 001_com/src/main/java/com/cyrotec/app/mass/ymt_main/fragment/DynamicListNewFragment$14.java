/*
 * Receives the Boolean outcome of a batch-add step through SimpleEventCallback. It cancels any
 * still-active batchAddSubscription and then hands the outcome to DynamicListNewFragment$14$1 on
 * the UI thread. The entries list is carried along for the insert request made there.
 */
package com.cyrotec.app.mass.ymt_main.fragment;

import android.app.Activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.plugin.common.interfaces.SimpleEventCallback;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.List;

public class DynamicListNewFragment$14 extends SimpleEventCallback {
    public static ChangeQuickRedirect changeQuickRedirect;

    final DynamicListNewFragment fragment;
    final List entries;


    DynamicListNewFragment$14(DynamicListNewFragment fragment, List entries) {
        this.fragment = fragment;
        this.entries = entries;
    }

    @Override
    public void onCallback(Object arg) {
        // A non-Boolean argument fails this cast.
        handleResult((Boolean) arg);
    }

    public void handleResult(final Boolean success) {
        if (PatchProxy.proxy(new Object[]{success}, this, changeQuickRedirect, false, 14345, new Class[]{Boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null context means the fragment is no longer attached, so the result is dropped.
        if (fragment.getContext() == null) {
            return;
        }
        // The subscription is unsubscribed and cleared so it cannot deliver again. Any Throwable
        // from this is logged, and processing continues.
        if (fragment.batchAddSubscription != null && !fragment.batchAddSubscription.isUnsubscribed()) {
            try {
                fragment.batchAddSubscription.unsubscribe();
                fragment.batchAddSubscription = null;
            } catch (Throwable e) {
                LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/fragment/DynamicListNewFragment$14");
            }
        }
        ((Activity) fragment.getContext()).runOnUiThread(new DynamicListNewFragment$14$1(this, success));
    }
}
