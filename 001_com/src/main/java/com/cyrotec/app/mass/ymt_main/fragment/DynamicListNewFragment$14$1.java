/*
 * Runs on the UI thread after the batch-add confirmation returns. It always dismisses the progress
 * dialog. When the result is true, it disables batchAddButton and sends the entries in an
 * insertNewCollectRequest, whose reply DynamicListNewFragment$14$1$1 handles.
 */
package com.cyrotec.app.mass.ymt_main.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.mass.ymt_main.api.UserInfoApi;
import com.cyrotec.app.plugin.common.YmtPluginActivity;

public class DynamicListNewFragment$14$1 implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;

    final DynamicListNewFragment$14 parent;
    final Boolean success;


    DynamicListNewFragment$14$1(DynamicListNewFragment$14 parent, Boolean success) {
        this.parent = parent;
        this.success = success;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14346, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The context is cast to YmtPluginActivity to reach dismissProgressDialog.
        if (parent.fragment.getContext() != null) {
            ((YmtPluginActivity) parent.fragment.getContext()).dismissProgressDialog();
        }
        if (success) {
            if (parent.fragment.batchAddButton != null) {
                // The button is disabled while the request is in flight. The response callback
                // turns it back on only when the answer is missing or an error.
                parent.fragment.batchAddButton.setEnabled(false);
            }
            parent.fragment.api.fetch(new UserInfoApi.insertNewCollectRequest(parent.entries), new DynamicListNewFragment$14$1$1(this));
        }
    }
}
