/*
 * Adapter for receiving bank account entities built on YmtBaseAdapter. It keeps the activity it
 * was created with and a compact flag, and its getView returns whatever recycled view it is given.
 * A private helper cuts an account number down to its last four characters for display.
 */
package com.cyrotec.app.mass.pay.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrotec.app.mass.pay.apiEntity.MyReceivingBankAccountEntity;
import com.cyrotec.app.plugin.common.adapter.YmtBaseAdapter;

import java.util.List;

public class ReceivingBankAccountAdapter extends YmtBaseAdapter<MyReceivingBankAccountEntity> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Activity activity;
    private boolean isCompact;

    public ReceivingBankAccountAdapter(Activity context, List<MyReceivingBankAccountEntity> list,boolean isCompact) {
        super(list, context);
        activity = context;
        this.isCompact = isCompact;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        return view;
    }

    /**
     * 显示最后四位数字
     */
    private String lastFourDigits(String number) {
        // Robust hot-patch hook: when a patch claims this method, the patch's result is returned
        // in place of the body below.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{number}, this, changeQuickRedirect, false, 3187, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (TextUtils.isEmpty(number)) {
            return "";
        }
        // Example: "6222123456789" has a trimmed length of 13, so substring(9) gives "6789".
        // Numbers shorter than four characters are returned whole.
        if (number.trim().length() >= 4) {
            return number.substring(number.trim().length() - 4);
        } else {
            return number;
        }
    }
}
