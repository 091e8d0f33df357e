/*
 * Reads the dialog's pendingShareTarget. For target 3 or 4 it shows the share mask and builds a
 * share through ShareManager.ShareBuilder from the dialog's context, targetId and shareUrl. Any
 * other value leaves the dialog unchanged.
 */
package com.cyrotec.app.mass.user_auth.view;

import android.app.Activity;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.plugin.common.manager.ShareManager;

public class BusinessShareDialog$2 implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final BusinessShareDialog dialog;

    BusinessShareDialog$2(BusinessShareDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10867, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // No case matches 0, so this test only skips the switch; removing it alone would not
        // change behaviour.
        if (dialog.pendingShareTarget != 0) {
            switch (dialog.pendingShareTarget) {
                case 3:
                    dialog.shareMaskView.setVisibility(View.VISIBLE);
                    ShareManager.ShareBuilder builder = new ShareManager.ShareBuilder();
                    // The context is cast to Activity, so a non-Activity context throws
                    // ClassCastException here. Target 3 uses share type 32 and style 1, and a
                    // targetId of 42 gives the arg "id=42".
                    builder.setActivity((Activity) dialog.context).setShare_target(3).setShare_type(32)
                            .setArg("id=" + String.valueOf(dialog.targetId))
                            .setShare_url(dialog.shareUrl)
                            .setShare_style(1)
                            .build().getShareUrl();
                    break;
                case 4:
                    dialog.shareMaskView.setVisibility(View.VISIBLE);
                    ShareManager.ShareBuilder circleBuilder = new ShareManager.ShareBuilder();
                    // Built the same way as target 3, but with share type 31 and style 2.
                    circleBuilder.setActivity((Activity) dialog.context).setShare_target(4).setShare_type(31)
                            .setArg("id=" + String.valueOf(dialog.targetId))
                            .setShare_url(dialog.shareUrl)
                            .setShare_style(2)
                            .build().getShareUrl();
                    break;
            }
        }
    }
}
