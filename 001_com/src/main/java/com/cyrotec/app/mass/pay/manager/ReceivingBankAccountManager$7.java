/*
 * Callback for requestReceivingBankAccounts. It posts the number of returned accounts, or 0 when
 * there are none, as an onGetReceivingBankCountResult event. It then accepts the full list only if
 * at least one entry has flags equal to FLAG_COLLECTION. An accepted list replaces the manager's
 * list after its default and last accounts are cleared, followed by the update broadcast. Empty or
 * non-collection results send the empty-response broadcast instead, and failures are passed
 * unchanged to the superclass.
 */
package com.cyrotec.app.mass.pay.manager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.pay.api.PaymentApi;
import com.cyrotec.app.mass.pay.apiEntity.MyReceivingBankAccountEntity;
import com.cyrotec.app.router.YMTIntent;
import com.cyrotec.app.rxbus.RxEvents;

import org.apache.http.Header;

public class ReceivingBankAccountManager$7 extends APICallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final ReceivingBankAccountManager manager;

    ReceivingBankAccountManager$7(ReceivingBankAccountManager manager) {
        this.manager = manager;
    }

    @Override
    public void completedResponse(IAPIRequest request, IAPIResponse response) {
        if (PatchProxy.proxy(new Object[]{request, response}, this, changeQuickRedirect, false, 3408, new Class[]{IAPIRequest.class, IAPIResponse.class}, Void.TYPE).isSupported) {
            return;
        }
        // The response is cast directly, so this callback must only be paired with
        // GetReceivingBankAccountRequest.
        PaymentApi.GetReceivingBankAccountResponse receivingBankAccountResponse = (PaymentApi.GetReceivingBankAccountResponse) response;
        if (receivingBankAccountResponse == null || receivingBankAccountResponse.payload == null ||
                receivingBankAccountResponse.payload.result == null || receivingBankAccountResponse
                .payload.result.size() == 0) {
            LocalBroadcastManager.getInstance(BaseYMTApp.getApp()).sendBroadcast(new YMTIntent(ReceivingBankAccountManager
                    .ACTION_UPDATED_COLLECTION_BANK_ACCOUNT_EMPTY_RESPONSE));
            RxEvents.getInstance().post("onGetReceivingBankCountResult",0);
            return;
        }
        // The count is posted before the collection check. For example, a list of two
        // non-collection accounts still reports 2 even though it is then rejected.
        RxEvents.getInstance().post("onGetReceivingBankCountResult",receivingBankAccountResponse.payload.result.size());
        boolean is_collection_account = false;
        // One matching entry is enough; the whole list, including non-collection entries, is
        // stored below.
        for (MyReceivingBankAccountEntity entity : receivingBankAccountResponse.payload.result) {
            if (entity.getFlags() == ReceivingBankAccountManager.FLAG_COLLECTION) {
                is_collection_account = true;
                break;
            }
        }
        // When the list is rejected, the previously stored list and its default and last accounts
        // stay as they were.
        if(!is_collection_account){
            LocalBroadcastManager.getInstance(BaseYMTApp.getApp()).sendBroadcast(new YMTIntent(ReceivingBankAccountManager
                    .ACTION_UPDATED_COLLECTION_BANK_ACCOUNT_EMPTY_RESPONSE));
            return;
        }

        this.manager.defaultAccount = null;
        this.manager.lastAccount = null;
        this.manager.setBankAccountList(receivingBankAccountResponse
                .payload.result);
        LocalBroadcastManager.getInstance(BaseYMTApp.getApp()).sendBroadcast(new YMTIntent(ReceivingBankAccountManager
                .ACTION_UPDATED_COLLECTION_BANK_ACCOUNT_RESPONSE));
    }

    @Override
    public void failedResponse(int code, String message, Header[] headers) {
        if (PatchProxy.proxy(new Object[]{new Integer(code), message, headers}, this, changeQuickRedirect, false, 3409, new Class[]{Integer.TYPE, String.class, Header[].class}, Void.TYPE).isSupported) {
            return;
        }
        super.failedResponse(code, message, headers);
    }
}
