/*
 * Cancel-button handler of the delete dialog. It only closes the dialog, so the post is left in
 * place.
 */
package com.cyrotec.app.mass.user_auth.activity;

import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class UserArticleDetailActivity$20$2 implements DialogInterface.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final UserArticleDetailActivity$20 this$1;

    UserArticleDetailActivity$20$2(UserArticleDetailActivity$20 this$1) {
        this.this$1 = this$1;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog click is tracked before the patch check, so it is recorded even when a patch
        // replaces the body.
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
        if (!PatchProxy.proxy(new Object[]{dialog, Integer.valueOf(which)}, this, changeQuickRedirect, false, 8975, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
            dialog.dismiss();
        }
    }
}
