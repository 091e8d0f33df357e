/*
 * Callback for the set-default-account request. On a response whose status is 0, it shows a
 * success toast, records the account as the manager's default and refreshes the account list. The
 * refresh happens in place when the current screen is the list activity; otherwise the list
 * activity is brought to the front and the current one is finished. Any other outcome, including a
 * null payload, shows a failure toast and leaves the manager's state untouched.
 */
package com.cyrotec.app.mass.pay.manager;

import android.app.Activity;
import android.content.Intent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.pay.activity.ReceivingBankAccountListActivity;
import com.cyrotec.app.mass.pay.api.PaymentApi;
import com.cyrotec.app.mass.pay.apiEntity.MyReceivingBankAccountEntity;
import com.cyrotec.app.plugin.common.util.ToastUtil;

public class ReceivingBankAccountManager$3 implements IAPICallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final ReceivingBankAccountManager manager;
    final MyReceivingBankAccountEntity entity;
    final Activity activity;

    ReceivingBankAccountManager$3(ReceivingBankAccountManager manager, MyReceivingBankAccountEntity myReceivingBankAccountEntity, Activity activity) {
        this.manager = manager;
        this.entity = myReceivingBankAccountEntity;
        this.activity = activity;
    }

    @Override
    public void receivedResponse(IAPIRequest request, DataResponse response) {
        if (PatchProxy.proxy(new Object[]{request, response}, this, changeQuickRedirect, false, 3404, new Class[]{IAPIRequest.class, DataResponse.class}, Void.TYPE).isSupported) {
            return;
        }
        // The cast assumes this callback is paired with a SetDefaultBankAccountRequest, as
        // setDefaultAccount does; any other response type would throw ClassCastException.
        PaymentApi.SetDefaultBankAccountResponse res = (PaymentApi.SetDefaultBankAccountResponse) response.responseData;
        if (res != null && res.getStatus() == 0) {
            ToastUtil.showInCenter(BaseYMTApp.getApp().getString(2131689811));
            this.manager.defaultAccount = this.entity;
            if (this.activity instanceof ReceivingBankAccountListActivity) {
                ((ReceivingBankAccountListActivity) this.activity).loadAccounts();
            } else {
                Intent intent = ReceivingBankAccountListActivity.createIntent(this.activity);
                // REORDER_TO_FRONT reuses an existing list activity instead of stacking a second
                // copy, and finish then removes the calling page so pressing back does not return
                // to it.
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                this.activity.startActivity(intent);
                this.activity.finish();
            }
        } else {
            ToastUtil.showInCenter(BaseYMTApp.getApp().getString(2131691433));
        }
    }

    /**
     * Empty; all the work happens in receivedResponse.
     */
    @Override
    public void completedResponse(IAPIRequest request, DataResponse response) {
    }
}
