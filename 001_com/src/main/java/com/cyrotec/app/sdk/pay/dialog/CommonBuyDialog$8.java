/*
 * Price-keyboard listener for typing a split payment amount. Key presses hide the hint. Text
 * changes mirror the input into amountEdit, swap the pay-all and clear views, and cap the input at
 * the unpaid remainder. Confirm checks the minimum and then hands the SplitInfo, carrying the
 * typed price, to the OnCompleteListener.
 */
package com.cyrotec.app.sdk.pay.dialog;

import android.text.TextUtils;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.plugin.common.entity.SplitInfo;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.sdk.pay.ymtinternal.util.StringUtil;

public class CommonBuyDialog$8
        implements com.cyrotec.app.sdk.pay.view.YmtPriceKeyboardView.TextChangeListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final CommonBuyDialog dialog;
    final SplitInfo info;
    final CommonBuyDialog.OnCompleteListener listener;

    CommonBuyDialog$8(CommonBuyDialog dialog, SplitInfo info, CommonBuyDialog.OnCompleteListener listener) {
        this.dialog = dialog;
        this.info = info;
        this.listener = listener;
    }

    @Override
    public void onKeyPressed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26642, new Class[0], Void.TYPE).isSupported) {
            return;
        } else {
            dialog.hintText.setVisibility(View.GONE);
            return;
        }
    }

    @Override
    public void onTextChanged(String s) {
        if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 26640, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // With empty input the pay-all shortcut comes back, the clear button hides and amountEdit
        // is emptied.
        if (TextUtils.isEmpty(s)) {
            dialog.payAllView.setVisibility(View.VISIBLE);
            dialog.clearAmountView.setVisibility(View.GONE);
            dialog.amountEdit.setText("");
        } else {
            dialog.payAllView.setVisibility(View.GONE);
            dialog.clearAmountView.setVisibility(View.VISIBLE);
            // The amount is capped at total_amt - paid_amt. For example, with total 10000 and 4000
            // paid, input that parses to 7000 raises a toast and the keyboard is reset to the
            // formatted 6000.
            if (dialog.splitInfo != null && StringUtil.parseAmount(s) > dialog.splitInfo.total_amt - info.paid_amt) {
                ToastUtil.show("\u8F93\u5165\u91D1\u989D\u4E0D\u8981\u8D85\u8FC7\u672A\u4ED8\u91D1\u989D\u54E6");
                dialog.priceKeyboard.setEditable(new StringBuffer(StringUtil.formatPrice(dialog.splitInfo.total_amt - info.paid_amt)));
            } else {
                // Only input within the cap is copied into amountEdit. Capped input is replaced
                // through the keyboard instead.
                dialog.amountEdit.setText(s);
            }
            // Moves the cursor to the end of amountEdit's current text.
            dialog.amountEdit.setSelection(dialog.amountEdit.getText().length(), dialog.amountEdit.getText().length());
        }
    }

    @Override
    public void onConfirm(String s) {
        if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 26641, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Empty text or a missing info both show the prompt toast, but only a null info stops
        // here. With info present and empty text, the check goes on to the minimum test.
        if (TextUtils.isEmpty(s) || info == null) {
            ToastUtil.show("\u8BF7\u8F93\u5165\u62C6\u5355\u91D1\u989D");
            if (info == null) {
                return;
            }
        }
        // Input below current_min_amt never completes. For example, a minimum of 100 with input
        // that parses to 50 shows toast_text if it has one and resets the keyboard to the
        // formatted 100.
        if (StringUtil.parseAmount(s) < info.current_min_amt) {
            if (!TextUtils.isEmpty(info.toast_text)) ToastUtil.show(info.toast_text);
            dialog.priceKeyboard.setEditable(new StringBuffer(StringUtil.formatPrice(info.current_min_amt)));
        } else if (!TextUtils.isEmpty(s)) {
            // The typed text is stored on info before the listener receives it.
            info.setCurrentPrice(s);
            listener.OnCompleteListener(info);
        }
    }
}
