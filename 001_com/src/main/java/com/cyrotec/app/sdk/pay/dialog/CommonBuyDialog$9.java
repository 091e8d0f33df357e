/*
 * Price-keyboard listener for the pay-all mode. Typed text is ignored, a key press hides the hint,
 * and confirm always settles the full unpaid remainder.
 */
package com.cyrotec.app.sdk.pay.dialog;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.plugin.common.entity.SplitInfo;

public class CommonBuyDialog$9
        implements com.cyrotec.app.sdk.pay.view.YmtPriceKeyboardView.TextChangeListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final CommonBuyDialog dialog;
    final SplitInfo info;
    final CommonBuyDialog.OnCompleteListener listener;

    CommonBuyDialog$9(CommonBuyDialog dialog, SplitInfo info, CommonBuyDialog.OnCompleteListener listener) {
        this.dialog = dialog;
        this.info = info;
        this.listener = listener;
    }

    @Override
    public void onKeyPressed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26644, new Class[0], Void.TYPE).isSupported) {
            return;
        } else {
            // Only the hint is hidden; the typed text is not tracked in this mode.
            dialog.hintText.setVisibility(View.GONE);
            return;
        }
    }

    @Override
    public void onTextChanged(String s) {
    }

    @Override
    public void onConfirm(String s) {
        if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 26643, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Without the dialog's splitInfo, confirm does nothing and the listener is never called.
        if (dialog.splitInfo != null) {
            // The confirmed text s is ignored. With total 10000 and 2500 paid, cur_price becomes
            // 7500.
            info.cur_price = dialog.splitInfo.total_amt - info.paid_amt;
            listener.OnCompleteListener(info);
        }
    }
}
