/*
 * Confirm listener of the sticker-link input dialog. It calls the activity's hideImm, sends the
 * current sticker image with the typed text as the link through LiveManager.sendSticker, then
 * closes the dialog.
 */
package com.cyrotec.app.mass.live.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.mass.live.manager.LiveManager;
import com.cyrotec.app.plugin.common.ui.dialog.InputDialogBuild;

public class LivePublisherActivity$8 implements InputDialogBuild.OnConfirmListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final LivePublisherActivity activity;

    LivePublisherActivity$8(LivePublisherActivity livePublisherActivity) {
        this.activity = livePublisherActivity;
    }

    @Override // com.cyrotec.app.plugin.common.ui.dialog.InputDialogBuild.OnConfirmListener
    public void onConfirm(InputDialogBuild inputDialogBuild, String str) {
        if (PatchProxy.proxy(new Object[]{inputDialogBuild, str}, this, changeQuickRedirect, false, 1865, new Class[]{InputDialogBuild.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        this.activity.hideImm();
        // The image is read from the activity at send time; the new link is saved locally only by
        // $8$1 on success, not here.
        LiveManager.sendSticker(this.activity, this.activity.sticker.image, str, new LivePublisherActivity$8$1(this, str));
        // The dialog closes as soon as the request is issued, without waiting for the result.
        inputDialogBuild.dismiss();
    }
}
