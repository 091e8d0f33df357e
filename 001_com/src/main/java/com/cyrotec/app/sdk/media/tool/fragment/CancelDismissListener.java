/*
 * Dialog button handler that asks the shooting fragment to cancel and then closes the dialog that
 * raised the click. The button label is not consulted, so any button wired to this listener
 * behaves the same way.
 */
package com.cyrotec.app.sdk.media.tool.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.sdk.media.tool.view.RecordBottomDialog;

public class CancelDismissListener implements RecordBottomDialog.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final ShootVideoFragment shootFragment;

    CancelDismissListener(ShootVideoFragment shootVideoFragment) {
        this.shootFragment = shootVideoFragment;
    }

    public void onClick(RecordBottomDialog dailog, String button) {
        // When a Robust patch claims this method, the patched code handles the click and the body
        // below is skipped.
        if (PatchProxy.proxy(new Object[]{dailog, button}, this, changeQuickRedirect, false, 25883, new Class[]{RecordBottomDialog.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        this.shootFragment.cancel();
        dailog.dismiss();
    }
}
