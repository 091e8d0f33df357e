/*
 * Reports that a popup is now showing: when the DialogPlus is shown, the shared PopupTaskManager
 * gets onStatChanged(true).
 */
package com.cyrotec.app.mass.ymt_main.view;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.plugin.common.manager.PopupTaskManager;
import com.cyrotec.app.plugin.common.view.DialogPlus;

public class FocusDialog$1 implements DialogPlus.OnShowingListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final FocusDialog dialog;

    FocusDialog$1(final FocusDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onShowing(final DialogPlus dialog) {
        // A supported PatchProxy result means a patch has already handled the call, so the status
        // update is skipped.
        if (PatchProxy.proxy(new Object[]{dialog}, this, com.cyrotec.app.mass.ymt_main.view.FocusDialog$1.changeQuickRedirect, false, 15603, new Class[] { DialogPlus.class }, Void.TYPE).isSupported) {
            return;
        }
        PopupTaskManager.getInstance().onStatChanged(true);
    }
}
