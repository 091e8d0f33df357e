/*
 * Callback for the asynchronous payment bank list refresh started by refreshPaymentBankList. On
 * success it discards the stored and in-memory lists and drops the saved user choice when the new
 * list no longer holds it. It then stores the new response as JSON, with callbackId as the bank
 * version. A failed response changes nothing, and completedResponse is empty.
 */
package com.cyrotec.app.pay;

import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.pay.api.PaymentApi;
import com.cyrotec.app.pay.apiEntity.YmtPaymentBankInfoEntity;

public class PaymentManager$3 implements IAPICallback {
    PaymentManager$3(PaymentManager owner, long callbackId) {
        this.owner = owner;
        this.callbackId = callbackId;
    }

    public void receivedResponse(IAPIRequest request, DataResponse response) {
        if (PatchProxy.proxy(new Object[]{request, response}, this, patchRedirect, false, 1849, new Class[]{IAPIRequest.class, DataResponse.class}, Void.TYPE).isSupported) {
            return;
        }
        if (response.success) {
            PayPreference.getPayInstance().clearBankData();
            // The memory list stays null afterwards, so the next getPaymentBankList call parses
            // the JSON stored below.
            owner.paymentBankList = null;//清空内存缓存
            PaymentApi.PaymentBankListResponse paymentBankListResponse = (PaymentApi.PaymentBankListResponse) response.responseData;
            YmtPaymentBankInfoEntity selectedBank = owner.getSelectedBank();
            if (selectedBank != null && paymentBankListResponse.getResult() != null) {
                // Membership relies on the entity's equals; when the new result list is null the
                // choice is kept.
                if (!paymentBankListResponse.getResult().contains(selectedBank)) {
                    owner.saveSelectedBank(null);//删掉用户选择的银行卡
                }
            }
            // The local is always a Gson, so the instrumented toJson branch is the one taken.
            Gson gson = new Gson();
            owner.savePaymentBankCache(!(gson instanceof Gson) ? gson.toJson(paymentBankListResponse)
                    : NBSGsonInstrumentation.toJson(gson, paymentBankListResponse), callbackId);
        }
    }

    public void completedResponse(IAPIRequest request, DataResponse response) {
    }

    final PaymentManager owner;
    final long callbackId;
    public static ChangeQuickRedirect patchRedirect;
}
