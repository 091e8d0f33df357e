/*
 * Finishes a card deletion request started from BankcardManageActivity. On success it removes the
 * deleted card from the shared PaymentSession card list and redraws the activity's list, while
 * failures are left to the superclass.
 */
package com.garlevel.securepay.token.activity;

import android.content.Context;

import com.garlevel.securepay.token.model.BankCard;
import com.garlevel.securepay.token.model.PaymentSession;
import com.garlevel.securepay.token.task.CardRequestTask;

import java.util.List;

import org.json.JSONObject;

class BankcardManageDeleteCallback extends CardRequestTask {

    final BankcardManageActivity activity;
    final BankCard card;

    BankcardManageDeleteCallback(BankcardManageActivity a, Context ctx, String title,
                                 BankCard c) {
        super(ctx, title);
        activity = a;
        card = c;
    }

    @Override
    public void onFail(JSONObject jobj) {
        super.onFail(jobj);
    }

    @Override
    public void onSuccess(JSONObject result) {
        List<BankCard> cards = PaymentSession.getCards();
        if (cards != null) {
            for (int i = 0; i < cards.size(); i++) {
                // Cards are matched by getPhone, not by identity. Only the first match is removed,
                // and the break stops the loop before the indices shift. With a null list or no
                // match, nothing is refreshed.
                if (cards.get(i).getPhone().equals(card.getPhone())) {
                    PaymentSession.getCards().remove(i);
                    activity.refreshCards();
                    break;
                }
            }
        }
    }

}
