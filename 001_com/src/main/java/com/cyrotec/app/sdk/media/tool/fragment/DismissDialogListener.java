/*
 * Dialog button handler that only closes the dialog and leaves the fragment and any recording
 * untouched. It stores the fragment reference but never uses it.
 */
package com.cyrotec.app.sdk.media.tool.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.sdk.media.tool.view.RecordBottomDialog;

public class DismissDialogListener implements RecordBottomDialog.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final ShootVideoFragment shootFragment;

    DismissDialogListener(ShootVideoFragment shootVideoFragment) {
        this.shootFragment = shootVideoFragment;
    }

    public void onClick(RecordBottomDialog dailog, String button) {
        // When a Robust patch claims this call, the method returns here without dismissing the
        // dialog.
        if (PatchProxy.proxy(new Object[]{dailog, button}, this, changeQuickRedirect, false, 25882, new Class[]{RecordBottomDialog.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        dailog.dismiss();
    }
}
