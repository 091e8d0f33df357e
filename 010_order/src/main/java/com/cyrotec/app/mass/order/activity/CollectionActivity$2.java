/*
 * Registered by initPageViews when no preset card was passed. On the
 * "updated_collection_bank_account" broadcast it shows the current collection account and stores
 * its id in bankcardId, leaving the header tip hidden. It then unregisters itself, so it reacts
 * only once.
 */
package com.cyrotec.app.mass.order.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cyrotec.app.mass.order.entity.MyReceivingBankAccountEntity;
import com.cyrotec.app.mass.order.manager.ReceivingBankAccountManager;

class CollectionActivity$2 extends BroadcastReceiver {
    final CollectionActivity activity;

    CollectionActivity$2(CollectionActivity collectionactivity) {
        super();
        activity = collectionactivity;
    }

    public void onReceive(Context context, Intent intent) {
        if(intent == null)
            return;
        if(!"updated_collection_bank_account".equals(intent.getAction()))
        {
            return;
        } else
        {
            //银行卡数据已更新
            MyReceivingBankAccountEntity myreceivingbankaccountentity = ReceivingBankAccountManager.getInstance().getCollectionAccount();
            // With no account yet, bankcardId keeps its earlier value, so confirmCollection may
            // still stop with its choose-a-card toast.
            if(myreceivingbankaccountentity != null)
            {
                CollectionActivity.accessShowBankInfo(activity, myreceivingbankaccountentity.getBank_id(), myreceivingbankaccountentity.getBankcard_no());
                activity.bankcardId = myreceivingbankaccountentity.getBankcard_id();
            }
            if(activity.bankUpdateReceiver != null)
                LocalBroadcastManager.getInstance(activity.getApplicationContext()).unregisterReceiver(activity.bankUpdateReceiver);
        }
    }
}
