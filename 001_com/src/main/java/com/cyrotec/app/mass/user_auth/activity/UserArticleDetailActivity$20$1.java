/*
 * Confirm-button handler of the delete dialog. It closes the dialog and then starts the update
 * through updateDynamic on the activity.
 */
package com.cyrotec.app.mass.user_auth.activity;

import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class UserArticleDetailActivity$20$1 implements DialogInterface.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final UserArticleDetailActivity$20 this$1;

    UserArticleDetailActivity$20$1(UserArticleDetailActivity$20 this$1) {
        this.this$1 = this$1;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
        if (!PatchProxy.proxy(new Object[]{dialog, Integer.valueOf(which)}, this, changeQuickRedirect, false, 8974, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
            dialog.dismiss();
            // this$1 is the delete click listener that built the dialog, and its this$0 is the
            // activity. The dialog is dismissed before the request starts.
            this.this$1.this$0.updateDynamic();
        }
    }
}
