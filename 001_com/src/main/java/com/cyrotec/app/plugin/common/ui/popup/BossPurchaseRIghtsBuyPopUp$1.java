/*
 * Dismiss listener for the purchase-rights popup. It clears the shared static
 * BossPurchaseRIghtsBuyPopUp.currentInstance once the window closes. The Robust patch check runs
 * first and can replace that step.
 */
package com.cyrotec.app.plugin.common.ui.popup;

import android.widget.PopupWindow;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BossPurchaseRIghtsBuyPopUp$1 implements PopupWindow.OnDismissListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onDismiss() {
        // Robust patch hook: if an installed patch reports the call as supported, the patch has
        // handled it and the original body is skipped.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19604, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        BossPurchaseRIghtsBuyPopUp.currentInstance = null;
    }

    /**
     * Owning popup passed in by the constructor.
     */
    final com.cyrotec.app.plugin.common.ui.popup.BossPurchaseRIghtsBuyPopUp popUp;

    BossPurchaseRIghtsBuyPopUp$1(com.cyrotec.app.plugin.common.ui.popup.BossPurchaseRIghtsBuyPopUp popupWindow) {
        popUp = popupWindow;
    }
}
