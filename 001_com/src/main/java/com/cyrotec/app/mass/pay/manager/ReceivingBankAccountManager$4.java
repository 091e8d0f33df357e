/*
 * Callback for loadBankAccounts. It accepts only a successful GetBankAccountRequest response whose
 * bank card detail has flags equal to FLAG_COLLECTION. That single card replaces the manager's
 * account list, after the default and last accounts are reset so setBankAccountList can pick them
 * again from the new list. Every other outcome (a failed request, missing data or a non-collection
 * card) broadcasts the empty-response action locally. Each path through the body therefore ends
 * with one of the two result broadcasts.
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

public class ReceivingBankAccountManager$4 implements IAPICallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final ReceivingBankAccountManager manager;

    ReceivingBankAccountManager$4(ReceivingBankAccountManager manager) {
        this.manager = manager;
    }

    /**
     * Unused; the result is handled in completedResponse.
     */
    @Override
    public void receivedResponse(IAPIRequest request, DataResponse response) {
    }

    @Override
    public void completedResponse(IAPIRequest request, DataResponse response) {
        if (PatchProxy.proxy(new Object[]{request, response}, this, changeQuickRedirect, false, 3405, new Class[]{IAPIRequest.class, DataResponse.class}, Void.TYPE).isSupported) {
            return;
        }
        if ((request instanceof PaymentApi.GetBankAccountRequest)
                && response != null && response.success
                && response.responseData != null) {
            PaymentApi.GetBankAccountResponse res = (PaymentApi.GetBankAccountResponse) response.responseData;
            if (res == null || res.data == null || res.data.bankcard_detail == null) {
                LocalBroadcastManager.getInstance(BaseYMTApp.getApp()).sendBroadcast(new YMTIntent("updated_collection_bank_account_empty_response"));
                return;
            }
            MyReceivingBankAccountEntity entity = res.data.bankcard_detail;
            boolean is_collection_account = false;
            // Example: a card with flags 3 passes. Any other flags value ends at the check below
            // with the empty broadcast, and the previously stored list stays in place.
            if (entity.getFlags() == ReceivingBankAccountManager.FLAG_COLLECTION) {
                is_collection_account = true;
            }
            if (!is_collection_account){
                LocalBroadcastManager.getInstance(BaseYMTApp.getApp()).sendBroadcast(new YMTIntent("updated_collection_bank_account_empty_response"));
                return;
            }

            // These are cleared first because updateDefaultAccount and updateLastAccount only
            // assign when they find a match. Without this, a stale account from an earlier list
            // would survive.
            this.manager.defaultAccount = null;
            this.manager.lastAccount = null;
            ArrayList<MyReceivingBankAccountEntity> list = new ArrayList();
            list.add(res.data.bankcard_detail);
            this.manager.setBankAccountList(list);
            LocalBroadcastManager.getInstance(BaseYMTApp.getApp()).sendBroadcast(new YMTIntent("updated_collection_bank_account_response"));
        } else {
            LocalBroadcastManager.getInstance(BaseYMTApp.getApp()).sendBroadcast(new YMTIntent("updated_collection_bank_account_empty_response"));
        }
    }
}
