/*
 * Listens for the deduct-rights popup closing and clears the static
 * BossPurchaseRIghtsDeductPopUp.currentPopUp reference, unless a hot patch attached through
 * changeQuickRedirect handles the call instead.
 */
package com.cyrotec.app.plugin.common.ui.popup;

import android.widget.PopupWindow;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BossPurchaseRIghtsDeductPopUp$1 implements PopupWindow.OnDismissListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final BossPurchaseRIghtsDeductPopUp popUp;

    BossPurchaseRIghtsDeductPopUp$1(BossPurchaseRIghtsDeductPopUp popUp) {
        this.popUp = popUp;
    }

    @Override
    public void onDismiss() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19619, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Nulling the shared static drops the class-level reference to the popup that just closed.
        BossPurchaseRIghtsDeductPopUp.currentPopUp = null;
    }
}
