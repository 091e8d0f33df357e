/*
 * Refreshes the universal bank list on a background thread after getUniversalBankList has already
 * answered from the preference cache, so the cached list is replaced by the server's copy. On
 * success fetchUniversalBankList updates both the cache and the field, and onPostExecute then sets
 * the field again on the main thread.
 */
package com.cyrotec.app.sdk.pay.ymtinternal.manager;

import android.os.AsyncTask;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.sdk.pay.ymtinternal.api.PaymentApi;

@NBSInstrumented
class RefreshUniversalBankListTask extends AsyncTask<Void, Void, PaymentApi.UniversalBankListResponse> {

    final PaymentManager manager;

    RefreshUniversalBankListTask(PaymentManager manager) {
		this.manager = manager;
    }

    @Override
    @Nullable
    protected PaymentApi.UniversalBankListResponse doInBackground(Void... params) {
        return PaymentManager.getInstance().fetchUniversalBankList();
    }

    @Override
    protected void onPostExecute(PaymentApi.UniversalBankListResponse universalBankListResponse) {
        // A null response leaves the list loaded from the cache in place.
        if (universalBankListResponse != null) {
            manager.universalBankList = universalBankListResponse.getResult();
        }
    }
}
