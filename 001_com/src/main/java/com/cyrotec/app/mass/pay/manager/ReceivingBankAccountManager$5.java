/*
 * Callback for reloadBankAccounts. Like the load callback, it replaces the manager's list with the
 * single returned card. It does not check the collection flag, and it broadcasts itself only when
 * the card detail is missing. A successful replacement relies on the broadcasts sent by
 * setBankAccountList's default and last account scans, and a failed request produces no broadcast
 * at all.
 */
package com.cyrotec.app.mass.pay.manager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.pay.api.PaymentApi;
import com.cyrotec.app.mass.pay.apiEntity.MyReceivingBankAccountEntity;
import com.cyrotec.app.router.YMTIntent;

import java.util.ArrayList;

public class ReceivingBankAccountManager$5 implements IAPICallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final ReceivingBankAccountManager manager;

    ReceivingBankAccountManager$5(ReceivingBankAccountManager manager) {
        this.manager = manager;
    }

    @Override
    public void receivedResponse(IAPIRequest request, DataResponse response) {
    }

    @Override
    public void completedResponse(IAPIRequest request, DataResponse response) {
        if (PatchProxy.proxy(new Object[]{request, response}, this, changeQuickRedirect, false, 3406, new Class[]{IAPIRequest.class, DataResponse.class}, Void.TYPE).isSupported) {
            return;
        }
        if ((request instanceof PaymentApi.GetBankAccountRequest)
                && response != null && response.success
                && response.responseData != null) {
            PaymentApi.GetBankAccountResponse res = (PaymentApi.GetBankAccountResponse) response.responseData;
            // This missing-data case is the only one where this callback notifies listeners of an
            // empty result.
            if (res == null || res.data == null || res.data.bankcard_detail == null) {
                LocalBroadcastManager.getInstance(BaseYMTApp.getApp()).sendBroadcast(new YMTIntent(ReceivingBankAccountManager.ACTION_UPDATED_COLLECTION_BANK_ACCOUNT_EMPTY_RESPONSE));
                return;
            }
            MyReceivingBankAccountEntity entity = res.data.bankcard_detail;
            // Reset so that an account absent from the new one-element list cannot remain as the
            // default or last account.
            this.manager.defaultAccount = null;
            this.manager.lastAccount = null;
            ArrayList<MyReceivingBankAccountEntity> list = new ArrayList();
            list.add(entity);
            this.manager.setBankAccountList(list);
        }
    }
}
