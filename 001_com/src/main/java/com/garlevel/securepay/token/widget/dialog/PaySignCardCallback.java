/*
 * Adding a card stops the countdown and opens PaySignActivity. A pick compares by reference: a
 * different card object is shown and cancels the countdown, which hides the tip, and the same
 * object does nothing.
 */
package com.garlevel.securepay.token.widget.dialog;

import android.content.Intent;

import com.garlevel.securepay.token.activity.PaySignActivity;
import com.garlevel.securepay.token.model.BankCard;

/*
 *点击银行卡回调接口
 */
class PaySignCardCallback implements CardSelectCallback {

    final BankListDialog owner;

    PaySignCardCallback(BankListDialog owner) {
        this.owner = owner;
    }

    /**
     * 跳转签约页面
     */
    @Override
    public void onAddCard() {
        owner.stopCountdown();
        Intent intent = new Intent(owner.context, PaySignActivity.class);
        owner.context.startActivity(intent);
    }

    /**
     * 从列表中选择银行卡
     *
     * @param bankCard 用户选择到的银行卡
     */
    @Override
    public void onCardSelected(BankCard bankCard) {
        if (owner.selectedCard != bankCard) {
            BankListDialog.selectCard(owner, bankCard);
            owner.cancelCountdown();
        }
    }
}
