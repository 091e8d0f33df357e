/*
 * Callback for refreshUniversalBankList. On success it replaces the manager's in-memory universal
 * list, stores the response as JSON and records callbackId as the stored data version. The work is
 * done in completedResponse, while receivedResponse is empty, and a failed response changes
 * nothing.
 */
package com.cyrotec.app.pay;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.pay.api.PaymentApi;

public class PaymentManager$4 implements IAPICallback {
    PaymentManager$4(PaymentManager owner, long callbackId) {
        this.owner = owner;
        this.callbackId = callbackId;
    }

    public void receivedResponse(IAPIRequest request, DataResponse response) {
    }

    public void completedResponse(IAPIRequest request, DataResponse response) {
        if (PatchProxy.proxy(new Object[]{request, response}, this, patchRedirect, false, 1850, new Class[]{IAPIRequest.class, DataResponse.class}, Void.TYPE).isSupported) {
            return;
        }
        if (response.success) {
            PaymentApi.UniversalBankListResponse response1 = (PaymentApi.UniversalBankListResponse) response.responseData;
            // A null result leaves universalBankList null, which getUniversalBankList treats as a
            // miss and loads again.
            owner.universalBankList = response1.getResult();
            owner.saveUniversalBankCache(response1);
            PayPreference.getPayInstance().setUniversalBankDataVersion(callbackId);
        }
    }

    final PaymentManager owner;
    final long callbackId;
    public static ChangeQuickRedirect patchRedirect;
}
