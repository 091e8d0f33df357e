package com.garlevel.securepay.token.util;

import android.app.AlertDialog;
import android.content.Context;

import com.garlevel.securepay.token.model.BankInfo;

import java.util.List;

/**
 * Shows the supported banks in a list dialog.
 */
public class BankListHelper {
    private final Context context;
    private final List<BankInfo> banks;

    public BankListHelper(Context context, List<BankInfo> banks) {
        this.context = context;
        this.banks = banks;
    }

    public void show() {
        String[] names = new String[banks.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = banks.get(i).getBankName();
        }
        new AlertDialog.Builder(context).setTitle("支持银行").setItems(names, null)
                .setNegativeButton("关闭", null).show();
    }
}
