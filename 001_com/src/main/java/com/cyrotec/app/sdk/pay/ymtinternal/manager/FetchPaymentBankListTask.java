/*
 * Loads the payment bank list on a background thread and shows the host activity's progress dialog
 * while the request runs. On success it stores the result in the given PaymentManager's
 * paymentBankInfoList field. PaymentManager.getPaymentBankList starts this task when neither
 * memory nor the preference cache has a non-empty list.
 */
package com.cyrotec.app.sdk.pay.ymtinternal.manager;

import android.os.AsyncTask;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.sdk.pay.fragment.PaymentInfoBankListFragment;
import com.cyrotec.app.sdk.pay.ymtinternal.api.PaymentApi;

@NBSInstrumented
class FetchPaymentBankListTask extends AsyncTask<Void, Void, PaymentApi.PaymentBankListResponse> {

    final PaymentInfoBankListFragment payInfoFragment;
	final PaymentManager manager;

    FetchPaymentBankListTask(PaymentManager manager, PaymentInfoBankListFragment fragment) {
		this.manager = manager;
        payInfoFragment = fragment;
    }

    @Override
    protected void onPreExecute() {
        // The fragment may be null, and then no dialog is shown; its activity is cast to
        // YmtPluginActivity, so the fragment must be hosted by one.
        if (payInfoFragment != null) {
            ((YmtPluginActivity) payInfoFragment.getActivity()).showProgressDialog();
        }
    }

    @Override
    @Nullable
    protected PaymentApi.PaymentBankListResponse doInBackground(Void... params) {
        return PaymentManager.getInstance().fetchPaymentBankList();
    }

    @Override
    protected void onPostExecute(PaymentApi.PaymentBankListResponse paymentBankListResponse) {
        // The activity is checked here because the fragment may have been detached while the
        // request ran.
        if (payInfoFragment != null && payInfoFragment.getActivity() != null) {
            ((YmtPluginActivity) payInfoFragment.getActivity()).dismissProgressDialog();
        }

        // Null means the request failed or returned an error status, and the previous list stays
        // in place.
        if (paymentBankListResponse != null) {
            manager.paymentBankInfoList = paymentBankListResponse.getResult();
        }
    }
}
