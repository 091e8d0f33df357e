/*
 * Loads the payment bank list off the main thread when PaymentManager has no usable cached copy. A
 * progress dialog goes up before the work, the blocking request runs in the background, and the
 * result is written into the owning manager's memory list and into PayPreference. The AsyncTask
 * callbacks only delegate to the named methods, and those first let the static patch hook answer
 * and skip their body if it does.
 */
package com.cyrotec.app.pay;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.pay.api.PaymentApi;
import com.cyrotec.app.plugin.common.util.DialogHelper;

public class PaymentManager$1 extends AsyncTask<Void, Void, PaymentApi.PaymentBankListResponse> {
    PaymentManager$1(PaymentManager manager) {
        this.owner = manager;
    }

    public void onPreExecute() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1844, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        DialogHelper.showProgressDialog(BaseYMTApp.getApp().getCurrentActivity());
    }

    public PaymentApi.PaymentBankListResponse doInBackground(Void... params) {
        return fetchPaymentBankListInBackground(params);
    }

    public void onPostExecute(PaymentApi.PaymentBankListResponse response) {
        onPaymentBankListLoaded(response);
    }

    public PaymentApi.PaymentBankListResponse fetchPaymentBankListInBackground(Void... params) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{params}, this, patchRedirect, false, 1845, new Class[]{Void[].class}, PaymentApi.PaymentBankListResponse.class);
        // Runs on the background thread; requestPaymentBankList blocks on the network and yields
        // null when the request fails.
        return proxyResult.isSupported ? (PaymentApi.PaymentBankListResponse) proxyResult.result : PaymentManager.getInstance().requestPaymentBankList();
    }

    public void onPaymentBankListLoaded(PaymentApi.PaymentBankListResponse response) {
        if (PatchProxy.proxy(new Object[]{response}, this, patchRedirect, false, 1846, new Class[]{PaymentApi.PaymentBankListResponse.class}, Void.TYPE).isSupported) {
            return;
        } else {
            // The dialog is dismissed on both success and failure; a response is kept in memory
            // and in storage.
            DialogHelper.dismissDialog();
            if (response != null) {
                owner.paymentBankList = response.getResult();
                // The whole response is stored as JSON, which getPaymentBankList later parses
                // back; unlike the refresh path, no bank version is written here.
                PayPreference.getPayInstance().setBankInfo(new Gson().toJson(response));
            }
        }
    }

    final PaymentManager owner;
    public static ChangeQuickRedirect patchRedirect;
}
