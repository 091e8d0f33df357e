/*
 * Dialog button handler that discards all recorded clips, resets the time label to zero seconds,
 * reports a cancelled result, and closes both the dialog and the hosting activity.
 */
package com.cyrotec.app.sdk.media.tool.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.sdk.media.tool.view.RecordBottomDialog;

public class DeleteAndExitListener implements RecordBottomDialog.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final ShootVideoFragment shootFragment;

    DeleteAndExitListener(ShootVideoFragment shootVideoFragment) {
        this.shootFragment = shootVideoFragment;
    }

    public void onClick(RecordBottomDialog dailog, String button) {
        if (PatchProxy.proxy(new Object[]{dailog, button}, this, changeQuickRedirect, false, 25884, new Class[]{RecordBottomDialog.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        this.shootFragment.mRecorder.deleteAllPart();
        this.shootFragment.mRecordTimeTxt.setText("0秒");
        // 0 is Activity.RESULT_CANCELED, so the caller learns that no recording was kept. It is
        // set before finish() so that the result is delivered.
        this.shootFragment.getActivity().setResult(0);
        dailog.dismiss();
        this.shootFragment.getActivity().finish();
    }
}
