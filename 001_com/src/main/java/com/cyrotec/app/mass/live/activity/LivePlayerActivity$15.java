/*
 * Dismiss listener that, once an earlier dialog closes, offers the co-streaming invite in a
 * reject/accept confirm dialog. This happens only when the video protocol has been accepted in
 * TxVideoPreferences; otherwise the invite is neither shown nor answered.
 */
package com.cyrotec.app.mass.live.activity;

import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.mass.live.TxVideoPreferences;
import com.cyrotec.app.mass.live.apiEntity.LiveLinkInfo;
import com.cyrotec.app.plugin.common.manager.PopupViewManager;

public class LivePlayerActivity$15 implements DialogInterface.OnDismissListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final LivePlayerActivity activity; 

    final LiveLinkInfo info;

    LivePlayerActivity$15(LivePlayerActivity activity, LiveLinkInfo info) {
        this.activity = activity;
        this.info = info;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (PatchProxy.proxy(new Object[]{dialog}, this, changeQuickRedirect, false, 1728, new Class[]{DialogInterface.class}, Void.TYPE).isSupported) {
            return;
        }
        if (TxVideoPreferences.getInstance().isProtocolAccept()) {
            // setCancelable(false) keeps the dialog open until one of its two buttons is pressed,
            // so the back key or a touch outside cannot close it with the invite unanswered.
            PopupViewManager.getInstance().showConfirmDialog(activity, "连麦邀请", "主播邀请与您连麦", false, "拒绝", new LivePlayerActivity$15$1(this), "同意", new LivePlayerActivity$15$2(this)).setCancelable(false);
        }
    }
}
