/*
 * Fetches the universal bank list on a background thread and, on success, writes it into the
 * manager's universalBankList field; fetchUniversalBankList has already written the same response
 * to the preference cache. PaymentManager.getUniversalBankList starts this task when neither
 * memory nor the cache has a usable list.
 */
package com.cyrotec.app.sdk.pay.ymtinternal.manager;

import android.os.AsyncTask;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.sdk.pay.ymtinternal.api.PaymentApi;

@NBSInstrumented
class FetchUniversalBankListTask extends AsyncTask<Void, Void, PaymentApi.UniversalBankListResponse> {

    final PaymentManager manager;

    FetchUniversalBankListTask(PaymentManager manager) {
		this.manager = manager;
    }

    @Override
    @Nullable
    protected PaymentApi.UniversalBankListResponse doInBackground(Void... params) {
        return PaymentManager.getInstance().fetchUniversalBankList();
    }

    @Override
    protected void onPostExecute(PaymentApi.UniversalBankListResponse response) {
        // A null response means failure, and the field is left unchanged.
        if (response != null) {
            manager.universalBankList = response.getResult();
        }
    }
}
