/*
 * Background loader for the universal bank list, started by getUniversalBankList when neither
 * memory nor storage holds a non-empty list. Unlike the payment list loader it shows no dialog.
 * requestUniversalBankList already fills the manager's list and storage, so the post-execute step
 * only sets the memory list again from the same response.
 */
package com.cyrotec.app.pay;

import android.os.AsyncTask;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrotec.app.pay.api.PaymentApi;

public class PaymentManager$2 extends AsyncTask<Void, Void, PaymentApi.UniversalBankListResponse> {
    PaymentManager$2(PaymentManager manager) {
        this.manager = manager;
    }

    public PaymentApi.UniversalBankListResponse doInBackground(Void... voids) {
        return fetchUniversalBankListInBackground(voids);
    }

    public void onPostExecute(PaymentApi.UniversalBankListResponse response) {
        onUniversalBankListLoaded(response);
    }

    public PaymentApi.UniversalBankListResponse fetchUniversalBankListInBackground(Void... voids) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{voids}, this, patchRedirect, false, 1847, new Class[]{Void[].class}, PaymentApi.UniversalBankListResponse.class);
        // Blocks on the network on the background thread; a null result means the request failed.
        return proxyResult.isSupported ? (PaymentApi.UniversalBankListResponse) proxyResult.result : PaymentManager.getInstance().requestUniversalBankList();
    }

    public void onUniversalBankListLoaded(PaymentApi.UniversalBankListResponse response) {
        if (PatchProxy.proxy(new Object[]{response}, this, patchRedirect, false, 1848, new Class[]{PaymentApi.UniversalBankListResponse.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null response leaves the manager's list untouched, so while it is still empty the next
        // getUniversalBankList call starts another load.
        if (response != null) {
            manager.universalBankList = response.getResult();
        }
    }

    final PaymentManager manager;
    public static ChangeQuickRedirect patchRedirect;

    @Override
    public void onPreExecute() {

    }
}
