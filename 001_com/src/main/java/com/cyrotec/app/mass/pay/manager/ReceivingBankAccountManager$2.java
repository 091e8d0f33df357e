/*
 * Positive-button handler for the same confirmation dialog. It captures the activity, account and
 * list position when constructed. When clicked and tracked, it hands them to setDefaultAccount,
 * which sends the server request. Closing the dialog is left to the platform's default button
 * handling.
 */
package com.cyrotec.app.mass.pay.manager;

import android.app.Activity;
import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.mass.pay.apiEntity.MyReceivingBankAccountEntity;

public class ReceivingBankAccountManager$2 implements DialogInterface.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final ReceivingBankAccountManager manager;
    final Activity activity;
    final MyReceivingBankAccountEntity entity;
    /**
     * The list position is passed through unchanged; setDefaultAccount receives it, but the
     * request it sends uses only the account's card id.
     */
    final int position;

    ReceivingBankAccountManager$2(ReceivingBankAccountManager manager, Activity activity, MyReceivingBankAccountEntity myReceivingBankAccountEntity, int i) {
        this.manager = manager;
        this.activity = activity;
        this.entity = myReceivingBankAccountEntity;
        this.position = i;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
        if (PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 3403, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        this.manager.setDefaultAccount(this.activity, this.entity,
                this.position);
    }
}
