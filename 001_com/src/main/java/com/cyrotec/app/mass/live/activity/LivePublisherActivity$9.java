/*
 * Cancel listener of the sticker-link input dialog. It only calls the activity's hideImm, sending
 * nothing and leaving the sticker and its target URL unchanged.
 */
package com.cyrotec.app.mass.live.activity;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.plugin.common.ui.dialog.InputDialogBuild;

public class LivePublisherActivity$9 implements InputDialogBuild.OnCancelListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final LivePublisherActivity activity;

    LivePublisherActivity$9(LivePublisherActivity livePublisherActivity) {
        this.activity = livePublisherActivity;
    }

    @Override // com.cyrotec.app.plugin.common.ui.dialog.InputDialogBuild.OnCancelListener
    public void onCancel(View view) {
        // If a Robust hot patch is installed for this method, the patch runs instead and hideImm
        // is not called from here.
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1867, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        this.activity.hideImm();
    }
}
