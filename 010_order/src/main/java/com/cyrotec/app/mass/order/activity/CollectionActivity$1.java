/*
 * Waits for the local "updated_collection_bank_account" broadcast after a card passed in by the
 * intent was not found locally. It then shows the current collection account, adopts that
 * account's id as the activity's bankcardId and reveals the header tip. It unregisters itself
 * after the first matching broadcast, so it acts only once.
 */
package com.cyrotec.app.mass.order.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.view.View;

import com.cyrotec.app.mass.order.entity.MyReceivingBankAccountEntity;
import com.cyrotec.app.mass.order.manager.ReceivingBankAccountManager;

class CollectionActivity$1 extends BroadcastReceiver {
    final CollectionActivity activity;

    CollectionActivity$1(CollectionActivity collectionactivity) {
        super();
        activity = collectionactivity;
    }

    public void onReceive(Context context, Intent intent) {
        if(intent == null)
            return;
        // Any other action is ignored and leaves the receiver registered.
        if(!"updated_collection_bank_account".equals(intent.getAction()))
        {
            return;
        } else
        {
            //找不到旧的收款银行卡，使用最新的
            MyReceivingBankAccountEntity myreceivingbankaccountentity = ReceivingBankAccountManager.getInstance().getCollectionAccount();
            if(myreceivingbankaccountentity != null)
            {
                CollectionActivity.accessShowBankInfo(activity, myreceivingbankaccountentity.getBank_id(), myreceivingbankaccountentity.getBankcard_no());
                activity.bankcardId = myreceivingbankaccountentity.getBankcard_id();
                activity.headerTipView.setVisibility(View.VISIBLE);
                // headerTipText was already formatted in initPageViews from the bank tail text
                // shown before this card, so the tip wording does not pick up the card shown here.
                activity.headerTipView.setText(activity.headerTipText);
            }
            // The field holds this same receiver, so this removes it after its first matching
            // broadcast.
            if(activity.bankUpdateReceiver != null)
                LocalBroadcastManager.getInstance(activity.getApplicationContext()).unregisterReceiver(activity.bankUpdateReceiver);
        }
    }
}
